// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.model;

// T is the render state type; the stand-in keeps it open.
public class HumanoidModel<T> {
}

// Stand-in for Forge (Minecraft 1.21.4), not the real class.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class AddFramePassEvent extends Event {
    public final List<Pass> passes = new ArrayList<>();

    public Pass createPass(ResourceLocation name) {
        Pass pass = new Pass(name);
        passes.add(pass);
        return pass;
    }

    public void runPasses() {
        for (Pass pass : passes) {
            if (pass.task != null) {
                pass.task.run();
            }
        }
    }

    public static final class Pass {
        public final ResourceLocation name;
        private Runnable task;

        Pass(ResourceLocation name) {
            this.name = name;
        }

        public void executes(Runnable task) {
            this.task = task;
        }
    }
}

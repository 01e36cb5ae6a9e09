// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.AddFramePassEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

// The host creates one with new Minecraft(gameDirectory, width, height) (it becomes getInstance()),
// sets player and level, then drives it with tick() and runFrame().
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final Window window;
    private final RenderTarget mainRenderTarget;
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ResourceManager resourceManager = ResourceManager.classpath();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Entity cameraEntity;

    public Minecraft(File gameDirectory, int width, int height) {
        this.gameDirectory = gameDirectory;
        this.window = new Window(width, height);
        this.mainRenderTarget = new RenderTarget(width, height);
        instance = this;
    }

    /**
     * Builds a default instance when none exists, unlike Minecraft, whose getInstance just returns
     * the one its constructor set.
     */
    public static Minecraft getInstance() {
        if (instance == null) {
            new Minecraft(new File("run"), 854, 480);
        }
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    /**
     * Partial tick is always 1.0 in this stub, so interpolation lands on the current tick; in
     * Minecraft it varies per frame.
     */
    public DeltaTracker getDeltaTracker() {
        return DeltaTracker.ONE;
    }

    /**
     * Falls back to player when unset; Minecraft returns its camera field as is.
     */
    public Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public void setCameraEntity(Entity entity) {
        cameraEntity = entity;
    }

    /**
     * Only stores and inits the new screen; Minecraft also removes the old one and opens a title
     * screen when given null with no level.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs queued tasks, then ClientTickEvent START, the local player's tick, ClientTickEvent END. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (player != null && level != null) {
            player.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: renderLevel, then AddFramePassEvent and its passes, then the open screen. Records go to renderBuffers(). */
    public void runFrame() {
        renderBuffers.bufferSource().clear();
        if (level != null && player != null) {
            gameRenderer.renderLevel(getDeltaTracker());
            AddFramePassEvent passes = new AddFramePassEvent();
            MinecraftForge.EVENT_BUS.post(passes);
            passes.runPasses();
        }
        if (screen != null) {
            screen.render(new GuiGraphics(this, renderBuffers.bufferSource()), 0, 0, 1.0F);
        }
    }
}

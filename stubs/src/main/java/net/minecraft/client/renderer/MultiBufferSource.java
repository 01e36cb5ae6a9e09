// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Records every getBuffer call as a Draw and every GuiGraphics call as a GuiOp. */
    class BufferSource implements MultiBufferSource {
        public final List<Draw> draws = new ArrayList<>();
        public final List<GuiGraphics.GuiOp> gui = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // Each call makes a new Draw, while Minecraft's buffer source hands back one builder
            // per render type until the batch ends.
            Draw draw = new Draw(type);
            draws.add(draw);
            return draw;
        }

        public void clear() {
            draws.clear();
            gui.clear();
        }
    }

    final class Draw implements VertexConsumer {
        public final RenderType type;
        public final List<Vector3f> positions = new ArrayList<>();
        public final List<Integer> lights = new ArrayList<>();

        public Draw(RenderType type) {
            this.type = type;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            positions.add(new Vector3f(x, y, z));
            lights.add(0);
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            if (!lights.isEmpty()) {
                lights.set(lights.size() - 1, light);
            }
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }
}

// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.gui;

import java.util.function.Function;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

// Records each call as a GuiOp in the buffer source's gui list; blit also draws a quad.
public class GuiGraphics {
    private final MultiBufferSource.BufferSource bufferSource;
    private final PoseStack pose = new PoseStack();

    /** kind: "text" (text = the string), "fill" (x, y, w, h, color), "blit" (text = texture id). */
    public record GuiOp(String kind, String text, int x, int y, int width, int height, int color) {
    }

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    /**
     * Records an op and writes no glyph vertices, while Minecraft renders the text into the
     * buffers with a drop shadow.
     */
    public int drawString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        bufferSource.gui.add(new GuiOp("text", string, x, y, font.width(string), font.lineHeight, color));
        return x + font.width(string);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text.getString()) / 2, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        bufferSource.gui.add(new GuiOp("fill", "", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color));
    }

    public void blit(Function<ResourceLocation, RenderType> renderType, ResourceLocation texture, int x, int y, float u, float v,
            int width, int height, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        bufferSource.gui.add(new GuiOp("blit", texture.toString(), x, y, width, height, -1));
        VertexConsumer consumer = bufferSource.getBuffer(renderType.apply(texture));
        Matrix4f matrix = pose.last().pose();
        float u0 = u / textureWidth;
        float u1 = (u + uWidth) / textureWidth;
        float v0 = v / textureHeight;
        float v1 = (v + vHeight) / textureHeight;
        consumer.addVertex(matrix, x, y, 0).setUv(u0, v0).setColor(255, 255, 255, 255);
        consumer.addVertex(matrix, x, y + height, 0).setUv(u0, v1).setColor(255, 255, 255, 255);
        consumer.addVertex(matrix, x + width, y + height, 0).setUv(u1, v1).setColor(255, 255, 255, 255);
        consumer.addVertex(matrix, x + width, y, 0).setUv(u1, v0).setColor(255, 255, 255, 255);
    }

    /**
     * Does nothing; Minecraft's flush draws the buffered batches.
     */
    public void flush() {
    }
}

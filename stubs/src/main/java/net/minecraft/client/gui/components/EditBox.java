// Stand-in for Minecraft 1.21.4 (game), not the real class.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
        }
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }

    public String getValue() {
        return value;
    }

    /** Typing at the end of the text: cut to the room left, then kept only if the filter accepts it. */
    public void insertText(String text) {
        // Minecraft first strips characters not allowed in chat; this stub keeps them.
        String typed = text.substring(0, Math.min(text.length(), Math.max(0, maxLength - value.length())));
        String next = value + typed;
        if (filter.test(next)) {
            value = next;
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, Component.literal(value), x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}

/*
 * Builds a settings screen for photo quality where the player picks a preset, toggles a grayscale
 * filter, or types a custom width, height and packet size in megabytes. Each button writes through
 * PhotoQualitySettings and calls save at once. The preset buttons and the custom save then call
 * rebuildWidgets, which reruns init, so the widgets are recreated from freshly loaded settings.
 * render draws the title, a summary line and the field labels over the widgets, all placed
 * relative to layoutTop, and closing returns to the screen that opened this one.
 */
package ru.dalbera.photoscreen.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import ru.dalbera.photoscreen.client.PhotoQualitySettings;

public class PhotoSettingsScreen extends Screen {
    /**
     * Screen that onClose switches back to.
     */
    private final Screen parent;
    /**
     * Reassigned on every init, so saveCustom always reads the boxes currently on screen.
     */
    private EditBox widthBox;
    private EditBox heightBox;
    private EditBox packetLimitBox;

    public PhotoSettingsScreen(Screen parent) {
        super(Component.translatable("screen.photoscreen.settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Runs on every init, including each rebuildWidgets, so buttons and boxes are built from
        // stored values rather than left-over field text.
        PhotoQualitySettings.load();
        int x = width / 2;
        // Grid: two 150-wide columns at x-154 and x+4 leave an 8-pixel gap and span 308 pixels
        // centred on x; rows sit at y, y+24, y+50, y+92 and y+122.
        int y = layoutTop();

        addRenderableWidget(Button.builder(Component.translatable("screen.photoscreen.low"), button ->
                applyPreset(PhotoQualitySettings.QualityMode.LOW)).bounds(x - 154, y, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.photoscreen.medium"), button ->
                applyPreset(PhotoQualitySettings.QualityMode.MEDIUM)).bounds(x + 4, y, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.photoscreen.high"), button ->
                applyPreset(PhotoQualitySettings.QualityMode.HIGH)).bounds(x - 154, y + 24, 150, 20).build());
        // Unlike the presets, this only switches the mode and rebuilds nothing, so numbers typed
        // but not yet saved stay in the boxes.
        addRenderableWidget(Button.builder(Component.translatable("screen.photoscreen.custom"), button -> {
            PhotoQualitySettings.setMode(PhotoQualitySettings.QualityMode.CUSTOM);
            PhotoQualitySettings.save();
        }).bounds(x + 4, y + 24, 150, 20).build());
        // The toggle relabels itself in place because only this widget's text changes.
        addRenderableWidget(Button.builder(grayscaleLabel(), button -> {
            PhotoQualitySettings.setGrayscaleFilter(!PhotoQualitySettings.grayscaleFilter());
            PhotoQualitySettings.save();
            button.setMessage(grayscaleLabel());
        }).bounds(x - 154, y + 50, 308, 20).build());

        // Three 94-wide boxes at x-154, x-47 and x+60 end at x-60, x+47 and x+154, leaving
        // 13-pixel gaps.
        widthBox = addTextBox(x - 154, y + 92, 94, Integer.toString(PhotoQualitySettings.customWidth()));
        heightBox = addTextBox(x - 47, y + 92, 94, Integer.toString(PhotoQualitySettings.customHeight()));
        // The limit is stored in bytes but shown in whole megabytes, and integer division drops
        // any remainder. For example, 3145728 bytes shows "3".
        packetLimitBox = addTextBox(x + 60, y + 92, 94,
                Integer.toString(PhotoQualitySettings.customPacketLimit() / (1024 * 1024)));

        addRenderableWidget(Button.builder(Component.translatable("screen.photoscreen.save_custom"), button -> saveCustom())
                .bounds(x - 154, y + 122, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(x + 4, y + 122, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The base render draws the background and the widgets; the text goes on top of them.
        super.render(graphics, mouseX, mouseY, partialTick);
        int y = layoutTop();
        // With a screen height of 480, layoutTop is 144, so the title lands at 110, the summary at
        // 124, the labels at 222 and the note at 308.
        graphics.drawCenteredString(font, title, width / 2, y - 34, 0xFFFFFF);
        graphics.drawCenteredString(font,
                Component.translatable("screen.photoscreen.current", PhotoQualitySettings.summary()),
                width / 2, y - 20, 0xA0FFA0);

        int labelY = y + 78;
        graphics.drawString(font, Component.translatable("screen.photoscreen.width"), width / 2 - 154, labelY, 0xD0D0D0);
        graphics.drawString(font, Component.translatable("screen.photoscreen.height"), width / 2 - 47, labelY, 0xD0D0D0);
        graphics.drawString(font, Component.translatable("screen.photoscreen.packet_mb"), width / 2 + 60, labelY, 0xD0D0D0);

        graphics.drawCenteredString(font, Component.translatable("screen.photoscreen.note"),
                width / 2, y + 164, 0xA0A0A0);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    private EditBox addTextBox(int x, int y, int width, String value) {
        EditBox box = new EditBox(font, x, y, width, 20, Component.empty());
        // Accepts only an empty string or plain digits, so signs and letters can't be typed;
        // setValue is checked against this filter too.
        box.setFilter(text -> text.isEmpty() || text.matches("[0-9]+"));
        // Eight digits cap input at 99999999, below Integer.MAX_VALUE, so parse can't overflow.
        box.setMaxLength(8);
        box.setValue(value);
        addRenderableWidget(box);
        return box;
    }

    private void applyPreset(PhotoQualitySettings.QualityMode mode) {
        PhotoQualitySettings.setMode(mode);
        PhotoQualitySettings.save();
        // rebuildWidgets clears the widgets and calls init again, which reloads the settings and
        // refills the boxes with the preset's values.
        rebuildWidgets();
    }

    private void saveCustom() {
        // An empty box makes parse fall back to the stored value, so clearing a field leaves that
        // setting unchanged.
        int customWidth = parse(widthBox.getValue(), PhotoQualitySettings.customWidth());
        int customHeight = parse(heightBox.getValue(), PhotoQualitySettings.customHeight());
        int packetMb = parse(packetLimitBox.getValue(), PhotoQualitySettings.customPacketLimit() / (1024 * 1024));
        int maxPacketLimitMb = 16;
        // Only the packet size is clamped here: 0 becomes 1 (1048576 bytes) and 40 becomes 16
        // (16777216 bytes), which still fits in an int.
        int packetLimit = PhotoQualitySettings.clamp(packetMb, 1, maxPacketLimitMb) * 1024 * 1024;
        PhotoQualitySettings.setCustom(customWidth, customHeight, packetLimit);
        // Saving custom numbers also switches the mode to CUSTOM.
        PhotoQualitySettings.setMode(PhotoQualitySettings.QualityMode.CUSTOM);
        PhotoQualitySettings.save();
        rebuildWidgets();
    }

    private static Component grayscaleLabel() {
        return Component.translatable(PhotoQualitySettings.grayscaleFilter()
                ? "screen.photoscreen.grayscale_on" : "screen.photoscreen.grayscale_off");
    }

    private int layoutTop() {
        // Puts the top button row 96 pixels above the vertical centre.
        return height / 2 - 96;
    }

    /**
     * Given the box filter, the only text Integer.parseInt rejects here is the empty string.
     */
    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }
}

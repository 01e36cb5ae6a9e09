/*
 * Shows the same preset, grayscale and custom-size controls, but every read and write goes to
 * PhotoTrapQualitySettings, and the footer shows the trap note. Each click saves immediately.
 * Presets and the custom save rebuild the widgets by rerunning init, which reloads the trap
 * settings before any widget reads them. render paints the heading, the current summary and the
 * column labels above the widgets, and closing returns to the parent screen.
 */
package ru.dalbera.photoscreen.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import ru.dalbera.photoscreen.client.PhotoTrapQualitySettings;

public class PhotoTrapSettingsScreen extends Screen {
    /**
     * Restored by onClose, which the Done button and the Escape key both reach.
     */
    private final Screen parent;
    /**
     * Replaced on each init, so saveCustom reads the boxes currently on screen.
     */
    private EditBox widthBox;
    private EditBox heightBox;
    private EditBox packetLimitBox;

    public PhotoTrapSettingsScreen(Screen parent) {
        super(Component.translatable("screen.photoscreen.trap_settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Reloaded on every init, including rebuilds after a save, so the fields show stored trap
        // values.
        PhotoTrapQualitySettings.load();
        int x = width / 2;
        // Rows at y, y+24, y+50, y+92 and y+122; the two 150-wide columns at x-154 and x+4 make a
        // 308-pixel band centred on x.
        int y = layoutTop();

        addRenderableWidget(Button.builder(Component.translatable("screen.photoscreen.low"), button ->
                applyPreset(PhotoTrapQualitySettings.QualityMode.LOW)).bounds(x - 154, y, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.photoscreen.medium"), button ->
                applyPreset(PhotoTrapQualitySettings.QualityMode.MEDIUM)).bounds(x + 4, y, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.photoscreen.high"), button ->
                applyPreset(PhotoTrapQualitySettings.QualityMode.HIGH)).bounds(x - 154, y + 24, 150, 20).build());
        // Only sets the mode and saves; the boxes are not refreshed, so unsaved typed values
        // remain visible.
        addRenderableWidget(Button.builder(Component.translatable("screen.photoscreen.custom"), button -> {
            PhotoTrapQualitySettings.setMode(PhotoTrapQualitySettings.QualityMode.CUSTOM);
            PhotoTrapQualitySettings.save();
        }).bounds(x + 4, y + 24, 150, 20).build());
        // Updates only its own label after flipping the flag, without a rebuild.
        addRenderableWidget(Button.builder(grayscaleLabel(), button -> {
            PhotoTrapQualitySettings.setGrayscaleFilter(!PhotoTrapQualitySettings.grayscaleFilter());
            PhotoTrapQualitySettings.save();
            button.setMessage(grayscaleLabel());
        }).bounds(x - 154, y + 50, 308, 20).build());

        // The boxes are 94 wide at x-154, x-47 and x+60, separated by 13 pixels.
        widthBox = addTextBox(x - 154, y + 92, 94, Integer.toString(PhotoTrapQualitySettings.customWidth()));
        heightBox = addTextBox(x - 47, y + 92, 94, Integer.toString(PhotoTrapQualitySettings.customHeight()));
        // Bytes are shown as whole megabytes, with the fraction truncated. For example, 1572864
        // bytes shows "1".
        packetLimitBox = addTextBox(x + 60, y + 92, 94,
                Integer.toString(PhotoTrapQualitySettings.customPacketLimit() / (1024 * 1024)));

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
        // For a height of 300, layoutTop is 54: the heading is at 20, the summary at 34 and the
        // note at 218.
        graphics.drawCenteredString(font, title, width / 2, y - 34, 0xFFFFFF);
        graphics.drawCenteredString(font,
                Component.translatable("screen.photoscreen.current", PhotoTrapQualitySettings.summary()),
                width / 2, y - 20, 0xA0FFA0);

        int labelY = y + 78;
        graphics.drawString(font, Component.translatable("screen.photoscreen.width"), width / 2 - 154, labelY, 0xD0D0D0);
        graphics.drawString(font, Component.translatable("screen.photoscreen.height"), width / 2 - 47, labelY, 0xD0D0D0);
        graphics.drawString(font, Component.translatable("screen.photoscreen.packet_mb"), width / 2 + 60, labelY, 0xD0D0D0);

        graphics.drawCenteredString(font, Component.translatable("screen.photoscreen.trap_note"),
                width / 2, y + 164, 0xA0A0A0);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    private EditBox addTextBox(int x, int y, int width, String value) {
        EditBox box = new EditBox(font, x, y, width, 20, Component.empty());
        // Only an empty value or digits get through, so the boxes never hold a minus sign or
        // letters.
        box.setFilter(text -> text.isEmpty() || text.matches("[0-9]+"));
        // At most eight digits, so parseInt stays within int range.
        box.setMaxLength(8);
        box.setValue(value);
        addRenderableWidget(box);
        return box;
    }

    private void applyPreset(PhotoTrapQualitySettings.QualityMode mode) {
        PhotoTrapQualitySettings.setMode(mode);
        PhotoTrapQualitySettings.save();
        // Recreates every widget through init so the boxes show the chosen preset's stored
        // numbers.
        rebuildWidgets();
    }

    private void saveCustom() {
        // A cleared box keeps the current stored width; the same holds for the height and the
        // packet size.
        int customWidth = parse(widthBox.getValue(), PhotoTrapQualitySettings.customWidth());
        int customHeight = parse(heightBox.getValue(), PhotoTrapQualitySettings.customHeight());
        int packetMb = parse(packetLimitBox.getValue(), PhotoTrapQualitySettings.customPacketLimit() / (1024 * 1024));
        int maxPacketLimitMb = 16;
        // The typed megabytes are limited to 1..16 before conversion to bytes. For example, "0"
        // gives 1048576 and "99" gives 16777216.
        int packetLimit = PhotoTrapQualitySettings.clamp(packetMb, 1, maxPacketLimitMb) * 1024 * 1024;
        PhotoTrapQualitySettings.setCustom(customWidth, customHeight, packetLimit);
        // The custom values are applied by forcing CUSTOM mode.
        PhotoTrapQualitySettings.setMode(PhotoTrapQualitySettings.QualityMode.CUSTOM);
        PhotoTrapQualitySettings.save();
        rebuildWidgets();
    }

    private static Component grayscaleLabel() {
        return Component.translatable(PhotoTrapQualitySettings.grayscaleFilter()
                ? "screen.photoscreen.grayscale_on" : "screen.photoscreen.grayscale_off");
    }

    private int layoutTop() {
        // Puts the first button row 96 pixels above screen centre.
        return height / 2 - 96;
    }

    /**
     * Falls back when Integer.parseInt throws, which with the digit filter happens only for empty
     * text.
     */
    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }
}

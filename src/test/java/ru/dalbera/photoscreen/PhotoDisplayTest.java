/*
 * Drives the client through the host to check how photos and the camera are drawn. A photo is
 * taken the way a player takes one; its texture, held-card rendering, item-model rendering, aiming
 * overlay, zoom, shot flash and first-person camera hiding are then observed through the host's
 * recorded draws, GUI ops and field-of-view value. Each test gets a fresh host in the class-wide
 * temporary game directory, with the scene painted red on the left and blue on the right, so photo
 * pixels reveal which side they came from. Timings are counted in host ticks, so the numbers
 * passed to run() are part of what is tested.
 */
package ru.dalbera.photoscreen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.dalbera.photoscreen.client.renderer.PhotoItemRenderer;
import ru.dalbera.photoscreen.client.renderer.PhotoTextureCache;
import ru.dalbera.photoscreen.registry.ModDataComponents;
import ru.dalbera.photoscreen.registry.ModItems;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.renderer.GeoItemRenderer;

import standin.Host;

/** Photos show their picture, and the camera's view while aiming. */
class PhotoDisplayTest {
    /**
     * Packed in the ABGR order NativeImage uses, which is why RED has its red channel in the low
     * byte.
     */
    private static final int RED = 0xFF0000FF;
    private static final int BLUE = 0xFFFF0000;
    /**
     * Static so it grows across tests: each setUp moves game time 10,000 ticks past the previous
     * test's world, so time-based client state left from an earlier world does not look recent.
     */
    private static long startTime;

    @TempDir
    static Path gameDirectory;

    private Host host;
    private ItemStack camera;
    private MultiBufferSource.BufferSource buffers;

    @BeforeEach
    void setUp() {
        host = new Host(PhotoScreenMod.class, gameDirectory.toFile());
        host.level.setGameTime(startTime += 10_000L);
        // Pixels left of column 427 are red, the rest blue.
        host.paint((x, y) -> x < 427 ? RED : BLUE);
        camera = new ItemStack(ModItems.CAMERA.get());
        host.hold(camera);
        buffers = host.minecraft.renderBuffers().bufferSource();
        // ClientEvents' zoom and flash outlive a world: let them run out.
        host.run(6);
    }

    /** Takes a photo with the camera, as a player does, and returns it. */
    private ItemStack takePhoto() {
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get()));
        // Order matters: start using the camera to aim, wait two ticks, press attack to shoot,
        // give it 12 ticks, then stop aiming and let six ticks pass.
        host.useItem();
        host.run(2);
        host.pressAttack();
        host.run(12);
        host.releaseUse();
        host.run(6);
        // The result is the first main-inventory stack that is a PHOTO; orElseThrow fails the test
        // if none was produced.
        return host.player.getInventory().items.stream().filter(s -> s.is(ModItems.PHOTO.get())).findFirst().orElseThrow();
    }

    /**
     * Both the stack and its tag are copied before the edit, so the original photo and the texture
     * already cached for it stay untouched.
     */
    private static ItemStack edited(ItemStack photo, Consumer<CompoundTag> edit) {
        ItemStack copy = photo.copy();
        CompoundTag tag = copy.get(ModDataComponents.PHOTO_TAG.get()).copy();
        edit.accept(tag);
        copy.set(ModDataComponents.PHOTO_TAG.get(), tag);
        return copy;
    }

    /**
     * The cast expects photo textures to be registered as DynamicTexture and throws
     * ClassCastException otherwise.
     */
    private NativeImage texture(ResourceLocation location) {
        return ((DynamicTexture) host.minecraft.getTextureManager().getTexture(location)).getPixels();
    }

    @Test
    void decodesEachPhotoOnceIntoARegisteredTexture() throws Exception {
        ItemStack photo = takePhoto();
        // The location is built from the tag's PhotoId: PhotoId p gives
        // photoscreen:dynamic/photo/p.
        ResourceLocation plain = PhotoTextureCache.getTexture(photo);
        assertEquals("photoscreen:dynamic/photo/" + photo.get(ModDataComponents.PHOTO_TAG.get()).getString("PhotoId"), plain.toString());
        NativeImage image = texture(plain);
        assertEquals(List.of(640, 680), List.of(image.getWidth(), image.getHeight()));
        // A second lookup returns the same location and the same pixel object, so the PNG is
        // decoded only once per photo.
        assertSame(plain, PhotoTextureCache.getTexture(photo));
        assertSame(image, texture(plain));

        // Golden: the photo shows through the gold frame's window, the frame covers the rest.
        ResourceLocation gold = PhotoTextureCache.getTexture(edited(photo, tag -> tag.putBoolean("GoldenPhoto", true)));
        assertEquals(plain + "_gold", gold.toString());
        NativeImage golden = texture(gold);
        // These ints widen to float for JUnit's delta overload, so the pixel must be within
        // 0x010101 of the colour as a number, not channel by channel; (150,250) lies in the window
        // on the red half, (490,250) on the blue half.
        assertEquals(RED, golden.getPixel(150, 250), 0x010101);
        assertEquals(BLUE, golden.getPixel(490, 250), 0x010101);
        try (var stream = host.minecraft.getResourceManager().getResource(
                ResourceLocation.fromNamespaceAndPath("photoscreen", "textures/gui/gui_gold.png")).orElseThrow().open();
                NativeImage frame = NativeImage.read(stream)) {
            // (320,640) lies on the frame itself, and its pixel must equal the gold frame
            // texture's pixel at (40,80) made fully opaque.
            assertEquals(frame.getPixel(40, 80) | 0xFF000000, golden.getPixel(320, 640));
        }

        // A photo whose bytes fail to decode, and a photo stack with no tag at all, both fall back
        // to the plain frame texture instead of a dynamic one.
        ResourceLocation empty = ResourceLocation.fromNamespaceAndPath("photoscreen", "textures/gui/photo_frame.png");
        assertEquals(empty, PhotoTextureCache.getTexture(edited(photo, tag -> {
            tag.putString("PhotoId", "bad");
            tag.putByteArray("PhotoPng", new byte[3]);
        })));
        assertEquals(empty, PhotoTextureCache.getTexture(new ItemStack(ModItems.PHOTO.get())));
        // Only the plain and gold textures were registered; the failing photos added nothing to
        // the texture manager.
        assertEquals(2, host.minecraft.getTextureManager().textures.size());
    }

    @Test
    void holdingAPhotoDrawsTheCardAndTheArmInsteadOfTheHand() {
        boolean[] handDrawn = {false};
        // Swaps the hand-item renderer for one that only sets a flag, so the test can see whether
        // the ordinary hand path ran.
        host.minecraft.gameRenderer.handItemRenderer = (player, hand, stack, pose, source, light) -> handDrawn[0] = true;
        host.minecraft.runFrame();
        assertTrue(handDrawn[0]);

        ItemStack photo = takePhoto();
        host.hold(photo);
        handDrawn[0] = false;
        host.minecraft.runFrame();
        // With a photo held, the hand path is skipped and exactly two draws appear: a four-vertex
        // quad textured with the photo, then one using the player's skin texture for the arm.
        assertFalse(handDrawn[0]);
        assertEquals(2, buffers.draws.size());
        assertEquals(RenderType.entityCutoutNoCull(PhotoTextureCache.getTexture(photo)), buffers.draws.get(0).type);
        assertEquals(4, buffers.draws.get(0).positions.size());
        assertEquals(host.localPlayer.getSkin().texture(), buffers.draws.get(1).type.texture());
    }

    @Test
    void theItemModelDrawsThePhotoCardPerDisplayContext() throws Exception {
        ItemStack photo = takePhoto();
        // Looks up the special renderer registered under photoscreen:photo, using the entity model
        // set, and checks it is the photo renderer.
        var renderer = SpecialModelRenderers.forItem(ResourceLocation.fromNamespaceAndPath("photoscreen", "photo"),
                host.minecraft.getEntityRenderDispatcher().modelSet);
        assertInstanceOf(PhotoItemRenderer.class, renderer);
        // Packed light 7 is passed to both renders; only the GUI draw keeps it.
        SpecialModelRenderers.render(renderer, photo, ItemDisplayContext.GUI, new PoseStack(), buffers, 7);
        SpecialModelRenderers.render(renderer, photo, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), buffers, 7);
        MultiBufferSource.Draw gui = buffers.draws.get(0);
        MultiBufferSource.Draw hand = buffers.draws.get(1);
        assertEquals(RenderType.entityCutoutNoCull(PhotoTextureCache.getTexture(photo)), gui.type);
        // GUI: 0.82 wide x 1.02, lit as given; first person: raised to 0.92, full-bright.
        assertEquals(0.836F, gui.positions.get(1).x - gui.positions.get(0).x, 0.001F);
        assertEquals(7, gui.lights.get(0));
        // Vertices 0 and 2 are opposite corners, so y0 + y2 is twice the card's vertical centre:
        // the first-person card is centred at 0.92.
        assertEquals(2 * 0.92F, hand.positions.get(0).y + hand.positions.get(2).y, 0.001F);
        assertEquals(LightTexture.FULL_BRIGHT, hand.lights.get(0));
    }

    @Test
    void aimingTheCameraShowsTheOverlayAndZoomsIn() {
        host.useItem();
        // For 12 ticks of aiming nothing is drawn on the GUI and the FOV stays at 70; on the 13th
        // tick the overlay appears as a fill followed by a blit of camera_overlay.png.
        host.run(12);
        assertTrue(buffers.gui.isEmpty());
        assertEquals(70.0D, host.minecraft.gameRenderer.fov, 1.0E-6D);
        host.run(1);
        assertEquals(List.of("fill", "blit"), buffers.gui.stream().map(GuiGraphics.GuiOp::kind).toList());
        assertEquals("photoscreen:textures/gui/camera_overlay.png", buffers.gui.get(1).text());
        host.run(2);
        // The zoom eases in: two ticks later the FOV is about 65.1, and three ticks after that it
        // settles at 70 / 1.15, about 60.87.
        assertEquals(65.1D, host.minecraft.gameRenderer.fov, 0.05D);
        host.run(3);
        assertEquals(70.0D / 1.15D, host.minecraft.gameRenderer.fov, 1.0E-3D);

        host.releaseUse();
        // Releasing use clears the overlay and returns the FOV to 70 within six ticks.
        host.run(6);
        assertTrue(buffers.gui.isEmpty());
        assertEquals(70.0D, host.minecraft.gameRenderer.fov, 1.0E-6D);
    }

    @Test
    void aShotFlashesWhiteAndFades() {
        host.give(new ItemStack(ModItems.EMPTY_PHOTO.get()));
        host.useItem();
        host.pressAttack();
        host.minecraft.runFrame();
        // The flash is drawn in the same frame as the shot as a full-screen white fill with alpha
        // 0xDC (220); one tick later alpha is 0xBE (190), and after five more ticks nothing is
        // drawn.
        assertEquals(List.of(new GuiGraphics.GuiOp("fill", "", 0, 0, 427, 240, 0xDCFFFFFF)), buffers.gui);
        host.run(1);
        assertEquals(0xBEFFFFFF, buffers.gui.get(0).color());
        host.run(5);
        assertTrue(buffers.gui.isEmpty());
    }

    @Test
    void theFirstPersonCameraIsHiddenAfterTwelveTicksOfUse() {
        // The camera's GeckoLib renderer records its last call, whose collapsed flag tells whether
        // the model was hidden.
        GeoItemRenderer<?> renderer = GeoRenderProvider.of(camera.getItem()).getGeoItemRenderer();
        host.useItem();
        host.run(11);
        // At 11 ticks of use the first-person model is still drawn; at 12 it collapses, while
        // third-person rendering in the same tick stays visible.
        renderer.renderByItem(camera, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), buffers, 0, 0);
        assertFalse(renderer.lastCall().collapsed());
        host.run(1);
        renderer.renderByItem(camera, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, new PoseStack(), buffers, 0, 0);
        assertTrue(renderer.lastCall().collapsed());
        renderer.renderByItem(camera, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, new PoseStack(), buffers, 0, 0);
        assertFalse(renderer.lastCall().collapsed());
    }
}

/*
 * Captures the world as rendered on screen, crops and resamples it into the window of a framed
 * photo, draws a frame texture over it, and encodes the result as JPEG bytes. There are three
 * routes: an immediate capture from the player's own view; an immediate trap capture that moves
 * the player to a lens point, renders, and restores everything in a finally block; and a two-step
 * trap capture. In the two-step route, beginTrapCaptureFrame switches the view to an invisible
 * armor stand, and a later finishTrapCaptureFrameAsync or cancelTrapCaptureFrame reads back the
 * frame and restores the view. Rendering and readback run on the calling thread, while resampling
 * and encoding run on the background executor. Every failure path yields an empty byte array
 * rather than an exception.
 */
package ru.dalbera.photoscreen.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.stb.STBIWriteCallback;
import org.lwjgl.stb.STBImage;
import org.lwjgl.stb.STBImageWrite;
import org.lwjgl.system.MemoryUtil;

public final class PhotoCaptureClient {
	private static final ResourceLocation PHOTO_FRAME = ResourceLocation.fromNamespaceAndPath("photoscreen", "textures/gui/photo_frame.png");

	private static final int JPEG_QUALITY = 82;
	private static final int PAPER_RED = 217;
	private static final int PAPER_GREEN = 207;
	private static final int PAPER_BLUE = 178;
	/**
	 * The BASE_* values place the photo window inside an 80×85 reference photo, and the scaled*
	 * helpers apply the same ratios to the configured size. For example, a 320×340 photo gets a
	 * 272×204 window at (24, 28).
	 */
	private static final int BASE_PHOTO_WIDTH = 80;
	private static final int BASE_PHOTO_HEIGHT = 85;
	private static final int BASE_WINDOW_X = 6;
	private static final int BASE_WINDOW_Y = 7;
	private static final int BASE_WINDOW_WIDTH = 68;
	private static final int BASE_WINDOW_HEIGHT = 51;
	/**
	 * Holds the state saved by beginTrapCaptureFrame until the capture is finished or cancelled.
	 * While it is non-null, the camera and the player are displaced and another begin is refused.
	 */
	private static TrapCaptureFrame activeTrapCaptureFrame;

	private PhotoCaptureClient() {
	}

	/**
	 * An empty array results if the frame texture is missing or JPEG writing fails. The settings
	 * are read before the hand-off, so the background task uses the values that were current at
	 * capture time.
	 */
	public static CompletableFuture<byte[]> captureFramedPhotoAsync() {
		Minecraft minecraft = Minecraft.getInstance();
		byte[] frameBytes = loadFrameBytes(minecraft);
		if (frameBytes.length == 0) {
			return CompletableFuture.completedFuture(new byte[0]);
		}

		NativeImage screen = captureCleanWorld(minecraft);
		int width = PhotoQualitySettings.width();
		int height = PhotoQualitySettings.height();
		boolean grayscale = PhotoQualitySettings.grayscaleFilter();

		return CompletableFuture.supplyAsync(() -> {
			// The try-with-resources frees the native screen image once the photo is built or
			// encoding throws.
			try (screen) {
				return buildFramedPhoto(screen, frameBytes, width, height, grayscale);
			} catch (IOException exception) {
				return new byte[0];
			}
		}, Util.backgroundExecutor());
	}

	/**
	 * This renders once from the lens point and restores the camera before returning. It yields an
	 * empty array when there is no level or frame texture, or when captureTrapWorld returns null
	 * because there is no player.
	 */
	public static CompletableFuture<byte[]> captureTrapFramedPhotoAsync(BlockPos pos, Direction facing) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.level == null) {
			return CompletableFuture.completedFuture(new byte[0]);
		}

		byte[] frameBytes = loadFrameBytes(minecraft);
		if (frameBytes.length == 0) {
			return CompletableFuture.completedFuture(new byte[0]);
		}

		NativeImage screen = captureTrapWorld(minecraft, pos, facing);
		if (screen == null) {
			return CompletableFuture.completedFuture(new byte[0]);
		}
		int width = PhotoTrapQualitySettings.width();
		int height = PhotoTrapQualitySettings.height();
		boolean grayscale = PhotoTrapQualitySettings.grayscaleFilter();

		return CompletableFuture.supplyAsync(() -> {
			try (screen) {
				return buildFramedPhoto(screen, frameBytes, width, height, grayscale);
			} catch (IOException exception) {
				return new byte[0];
			}
		}, Util.backgroundExecutor());
	}

	/**
	 * The window is filled first and the frame drawn over it, so frame pixels with nonzero alpha
	 * overwrite any window pixels beneath them.
	 */
	private static byte[] buildFramedPhoto(NativeImage screen, byte[] frameBytes, int width, int height, boolean grayscale) throws IOException {
		try (InputStream stream = new ByteArrayInputStream(frameBytes);
				NativeImage frame = NativeImage.read(stream);
				NativeImage result = new NativeImage(width, height, true)) {
			fillPhotoWindow(screen, result, grayscale);
			overlayFrame(frame, result);
			return encodeJpeg(result);
		}
	}

	/**
	 * Returns false, changing nothing, when a capture frame is already active, when there is no
	 * level or player, or when the frame texture can't be read. On success, the next rendered
	 * frame shows the trap view, and finishTrapCaptureFrameAsync or cancelTrapCaptureFrame must
	 * follow to restore the camera, the player and the options.
	 */
	public static boolean beginTrapCaptureFrame(BlockPos pos, Direction facing) {
		Minecraft minecraft = Minecraft.getInstance();
		if (activeTrapCaptureFrame != null || minecraft.level == null || minecraft.player == null) {
			return false;
		}

		byte[] frameBytes = loadFrameBytes(minecraft);
		if (frameBytes.length == 0) {
			return false;
		}

		LocalPlayer player = minecraft.player;
		Entity previousCamera = minecraft.getCameraEntity();
		PlayerRenderState previousPlayerState = PlayerRenderState.capture(player);
		boolean previousHideGui = minecraft.options.hideGui;
		CameraType previousCameraType = minecraft.options.getCameraType();

		// The lens sits 0.72 blocks out from the block centre, 0.22 past the face, and 0.05 up.
		// For example, block (10, 64, 10) facing north (0, 0, -1) gives a lens at (10.5, 64.55,
		// 9.78).
		Vec3 forward = Vec3.atLowerCornerOf(new Vec3i(facing.getStepX(), facing.getStepY(), facing.getStepZ()));
		Vec3 lens = Vec3.atCenterOf(pos)
				.add(forward.scale(0.72D))
				.add(0.0D, 0.05D, 0.0D);
		TrapCameraEntity trapCamera = new TrapCameraEntity(minecraft.level);
		trapCamera.setup(lens, facing);

		// The player is moved to the lens as well, and its saved state is put back by
		// restoreTrapCaptureFrame or restoreTrapCapturePlayerBeforeEntities.
		movePlayerCamera(player, lens, facing);
		minecraft.setCameraEntity(trapCamera);
		minecraft.options.setCameraType(CameraType.FIRST_PERSON);
		minecraft.options.hideGui = true;
		minecraft.gameRenderer.setRenderHand(false);
		minecraft.levelRenderer.needsUpdate();
		activeTrapCaptureFrame = new TrapCaptureFrame(
				frameBytes,
				previousCamera,
				previousPlayerState,
				false,
				previousHideGui,
				previousCameraType);
		return true;
	}

	/**
	 * The main target is read as it stands, so the trap view must have been rendered since the
	 * begin call. The readback comes before the restore, so the pixels are taken while the trap
	 * camera is still set.
	 */
	public static CompletableFuture<byte[]> finishTrapCaptureFrameAsync() {
		Minecraft minecraft = Minecraft.getInstance();
		TrapCaptureFrame frame = activeTrapCaptureFrame;
		if (frame == null) {
			return CompletableFuture.completedFuture(new byte[0]);
		}
		// The state is cleared first, so a repeated call completes empty instead of restoring
		// twice.
		activeTrapCaptureFrame = null;

		NativeImage screen = downloadTarget(minecraft.getMainRenderTarget());
		restoreTrapCaptureFrame(minecraft, frame);
		int width = PhotoTrapQualitySettings.width();
		int height = PhotoTrapQualitySettings.height();
		boolean grayscale = PhotoTrapQualitySettings.grayscaleFilter();
		return CompletableFuture.supplyAsync(() -> {
			try (screen) {
				return buildFramedPhoto(screen, frame.frameBytes(), width, height, grayscale);
			} catch (IOException exception) {
				return new byte[0];
			}
		}, Util.backgroundExecutor());
	}

	public static void cancelTrapCaptureFrame() {
		Minecraft minecraft = Minecraft.getInstance();
		TrapCaptureFrame frame = activeTrapCaptureFrame;
		activeTrapCaptureFrame = null;
		if (frame != null) {
			restoreTrapCaptureFrame(minecraft, frame);
		}
	}

	public static boolean hasActiveTrapCaptureFrame() {
		return activeTrapCaptureFrame != null;
	}

	/**
	 * Puts the player back at its saved place while the trap camera stays active, at most once per
	 * capture frame. The updated flag tells restoreTrapCaptureFrame to skip the player restore.
	 */
	public static void restoreTrapCapturePlayerBeforeEntities() {
		Minecraft minecraft = Minecraft.getInstance();
		TrapCaptureFrame frame = activeTrapCaptureFrame;
		if (frame == null || frame.playerRestoredBeforeEntities() || minecraft.player == null) {
			return;
		}
		frame.previousPlayerState().restore(minecraft.player);
		activeTrapCaptureFrame = frame.withPlayerRestoredBeforeEntities();
	}

	/**
	 * Renders into the main target without clearing it and with the hand hidden. The hand is
	 * switched back on in the finally block even if rendering throws.
	 */
	private static NativeImage captureCleanWorld(Minecraft minecraft) {
		RenderTarget target = minecraft.getMainRenderTarget();
		minecraft.gameRenderer.setRenderHand(false);
		try {
			renderWorldToTarget(minecraft, target, false);
		} finally {
			minecraft.gameRenderer.setRenderHand(true);
		}
		return downloadTarget(target);
	}

	private static byte[] loadFrameBytes(Minecraft minecraft) {
		Optional<Resource> frameResource = minecraft.getResourceManager().getResource(PHOTO_FRAME);
		if (frameResource.isEmpty()) {
			return new byte[0];
		}
		try (InputStream stream = frameResource.get().open()) {
			return stream.readAllBytes();
		} catch (IOException exception) {
			return new byte[0];
		}
	}

	/**
	 * Returns null when there is no level or player. The camera entity is the moved player itself,
	 * not a separate entity.
	 */
	private static NativeImage captureTrapWorld(Minecraft minecraft, BlockPos pos, Direction facing) {
		if (minecraft.level == null) {
			return null;
		}

		LocalPlayer player = minecraft.player;
		if (player == null) {
			return null;
		}

		Entity previousCamera = minecraft.getCameraEntity();
		PlayerRenderState previousPlayerState = PlayerRenderState.capture(player);

		Vec3 forward = Vec3.atLowerCornerOf(new Vec3i(facing.getStepX(), facing.getStepY(), facing.getStepZ()));
		Vec3 lens = Vec3.atCenterOf(pos)
				.add(forward.scale(0.72D))
				.add(0.0D, 0.05D, 0.0D);

		RenderTarget target = minecraft.getMainRenderTarget();
		target.bindWrite(true);
		boolean previousHideGui = minecraft.options.hideGui;
		CameraType previousCameraType = minecraft.options.getCameraType();
		minecraft.gameRenderer.setRenderHand(false);
		movePlayerCamera(player, lens, facing);
		minecraft.setCameraEntity(player);
		minecraft.options.setCameraType(CameraType.FIRST_PERSON);
		minecraft.options.hideGui = true;
		try {
			// The target is cleared because the view differs from the one already in the buffer.
			renderWorldToTarget(minecraft, target, true);
			return downloadTarget(target);
		} finally {
			minecraft.setCameraEntity(previousCamera);
			previousPlayerState.restore(player);
			minecraft.options.setCameraType(previousCameraType);
			minecraft.gameRenderer.setRenderHand(true);
			minecraft.options.hideGui = previousHideGui;
			target.bindWrite(true);
			RenderSystem.viewport(0, 0, target.viewWidth, target.viewHeight);
		}
	}

	private static void renderWorldToTarget(Minecraft minecraft, RenderTarget target, boolean clear) {
		target.bindWrite(true);
		RenderSystem.viewport(0, 0, target.viewWidth, target.viewHeight);
		if (clear) {
			target.clear();
		}
		minecraft.gameRenderer.renderLevel(minecraft.getDeltaTracker());
	}

	/**
	 * The readback is flipped because OpenGL textures store rows bottom-up, while image rows run
	 * top-down.
	 */
	private static NativeImage downloadTarget(RenderTarget target) {
		NativeImage screen = new NativeImage(target.width, target.height, false);
		RenderSystem.bindTexture(target.getColorTextureId());
		screen.downloadTexture(0, true);
		screen.flipY();
		return screen;
	}

	/**
	 * Places the entity so that its eyes, not its feet, are at eyePosition, facing the given
	 * direction with zero pitch.
	 */
	private static void movePlayerCamera(LocalPlayer player, Vec3 eyePosition, Direction facing) {
		float yRot = facing.toYRot();
		float xRot = 0.0F;
		player.absMoveTo(eyePosition.x, eyePosition.y - player.getEyeHeight(), eyePosition.z, yRot, xRot);
		// The previous-tick position and rotations are set equal to the new ones, so partial-tick
		// interpolation draws the view at the lens instead of sweeping from the old spot.
		player.setOldPosAndRot();
		player.yHeadRot = yRot;
		player.yHeadRotO = yRot;
		player.yBodyRot = yRot;
		player.yBodyRotO = yRot;
	}

	private static void restoreTrapCaptureFrame(Minecraft minecraft, TrapCaptureFrame frame) {
		minecraft.setCameraEntity(frame.previousCamera());
		// The player restore is skipped if restoreTrapCapturePlayerBeforeEntities already did it
		// for this frame.
		if (minecraft.player != null && !frame.playerRestoredBeforeEntities()) {
			frame.previousPlayerState().restore(minecraft.player);
		}
		minecraft.options.setCameraType(frame.previousCameraType());
		minecraft.options.hideGui = frame.previousHideGui();
		minecraft.gameRenderer.setRenderHand(true);
		RenderTarget target = minecraft.getMainRenderTarget();
		target.bindWrite(true);
		RenderSystem.viewport(0, 0, target.viewWidth, target.viewHeight);
	}

	/**
	 * Flattens the image to packed RGB over the paper colour, then has STB write a JPEG through a
	 * callback into a growing byte array. It throws IOException if STB reports failure.
	 */
	private static byte[] encodeJpeg(NativeImage image) throws IOException {
		int width = image.getWidth();
		int height = image.getHeight();
		// The off-heap buffer holds 3 bytes per pixel, and the outer finally frees it on every
		// path.
		ByteBuffer pixels = MemoryUtil.memAlloc(width * height * 3);
		try {
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int color = image.getPixel(x, y);
					int alpha = alpha(color);
					pixels.put((byte) composite(red(color), alpha, PAPER_RED));
					pixels.put((byte) composite(green(color), alpha, PAPER_GREEN));
					pixels.put((byte) composite(blue(color), alpha, PAPER_BLUE));
				}
			}
			// Flipping resets the position to 0 so that STB reads the pixels from the start.
			pixels.flip();

			ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(1024, width * height / 4));
			// STB hands out the encoded output in chunks, and each chunk is copied from native
			// memory into the Java stream as it arrives.
			STBIWriteCallback callback = STBIWriteCallback.create((context, data, size) -> {
				ByteBuffer bytes = STBIWriteCallback.getData(data, size);
				byte[] chunk = new byte[size];
				bytes.get(chunk);
				output.write(chunk, 0, size);
			});
			try {
				int written = STBImageWrite.stbi_write_jpg_to_func(callback, 0L, width, height, 3, pixels, JPEG_QUALITY);
				if (written == 0) {
					throw new IOException("Could not write JPEG image: " + STBImage.stbi_failure_reason());
				}
			} finally {
				// The callback is native, so it is freed explicitly whether the write succeeds or
				// fails.
				callback.free();
			}
			return output.toByteArray();
		} finally {
			MemoryUtil.memFree(pixels);
		}
	}

	/**
	 * Centre-crops the screen to the window's aspect ratio, then bilinearly resamples that crop
	 * into the window, optionally desaturating each pixel.
	 */
	private static void fillPhotoWindow(NativeImage screen, NativeImage result, boolean grayscale) {
		int windowX = scaledX(result.getWidth());
		int windowY = scaledY(result.getHeight());
		int windowWidth = scaledWidth(result.getWidth());
		int windowHeight = scaledHeight(result.getHeight());

		float targetAspect = (float) windowWidth / windowHeight;
		int cropWidth = screen.getWidth();
		// The full screen width is tried first, and the code falls back to the full height when
		// the crop would be too tall. For example, a 272×204 window on a 1920×1080 screen gives
		// 1440 rows, which is too many, so the crop becomes 1440×1080 at (240, 0).
		int cropHeight = Math.round(cropWidth / targetAspect);
		if (cropHeight > screen.getHeight()) {
			cropHeight = screen.getHeight();
			cropWidth = Math.round(cropHeight * targetAspect);
		}

		int cropX = (screen.getWidth() - cropWidth) / 2;
		int cropY = (screen.getHeight() - cropHeight) / 2;

		for (int y = 0; y < windowHeight; y++) {
			for (int x = 0; x < windowWidth; x++) {
				// Pixel centres are mapped to pixel centres, so the crop edges line up with the
				// window edges at any scale.
				float sourceX = cropX + (x + 0.5F) * cropWidth / windowWidth - 0.5F;
				float sourceY = cropY + (y + 0.5F) * cropHeight / windowHeight - 0.5F;
				int color = sampleBilinear(screen, sourceX, sourceY);
				if (grayscale) {
					color = grayscale(color);
				}
				result.setPixel(windowX + x, windowY + y, color);
			}
		}
	}

	/**
	 * Stretches the frame over the whole result by nearest-neighbour sampling. Only frame pixels
	 * with nonzero alpha are written, and they replace the result pixel without blending.
	 */
	private static void overlayFrame(NativeImage frame, NativeImage result) {
		for (int y = 0; y < result.getHeight(); y++) {
			for (int x = 0; x < result.getWidth(); x++) {
				// The min() keeps the index inside the frame if rounding reaches its width or
				// height.
				int sourceX = Math.min(frame.getWidth() - 1, x * frame.getWidth() / result.getWidth());
				int sourceY = Math.min(frame.getHeight() - 1, y * frame.getHeight() / result.getHeight());
				int color = frame.getPixel(sourceX, sourceY);
				if (alpha(color) > 0) {
					result.setPixel(x, y, color);
				}
			}
		}
	}

	/**
	 * The scaled* helpers round to the nearest pixel and never return below 0 for an offset or
	 * below 1 for a size.
	 */
	private static int scaledX(int photoWidth) {
		return Math.max(0, Math.round(photoWidth * ((float) BASE_WINDOW_X / BASE_PHOTO_WIDTH)));
	}

	private static int scaledY(int photoHeight) {
		return Math.max(0, Math.round(photoHeight * ((float) BASE_WINDOW_Y / BASE_PHOTO_HEIGHT)));
	}

	private static int scaledWidth(int photoWidth) {
		return Math.max(1, Math.round(photoWidth * ((float) BASE_WINDOW_WIDTH / BASE_PHOTO_WIDTH)));
	}

	private static int scaledHeight(int photoHeight) {
		return Math.max(1, Math.round(photoHeight * ((float) BASE_WINDOW_HEIGHT / BASE_PHOTO_HEIGHT)));
	}

	/**
	 * Edge samples clamp to the border pixels. For example, x = -0.25 gives x0 = 0, x1 = 1 and a
	 * weight clamped from -0.25 to 0, so the result is pixel 0.
	 */
	private static int sampleBilinear(NativeImage image, float x, float y) {
		int x0 = clamp((int) Math.floor(x), 0, image.getWidth() - 1);
		int y0 = clamp((int) Math.floor(y), 0, image.getHeight() - 1);
		int x1 = clamp(x0 + 1, 0, image.getWidth() - 1);
		int y1 = clamp(y0 + 1, 0, image.getHeight() - 1);

		float tx = clamp(x - x0, 0.0F, 1.0F);
		float ty = clamp(y - y0, 0.0F, 1.0F);

		int c00 = image.getPixel(x0, y0);
		int c10 = image.getPixel(x1, y0);
		int c01 = image.getPixel(x0, y1);
		int c11 = image.getPixel(x1, y1);

		int red = bilerp(red(c00), red(c10), red(c01), red(c11), tx, ty);
		int green = bilerp(green(c00), green(c10), green(c01), green(c11), tx, ty);
		int blue = bilerp(blue(c00), blue(c10), blue(c01), blue(c11), tx, ty);
		int alpha = bilerp(alpha(c00), alpha(c10), alpha(c01), alpha(c11), tx, ty);
		return pack(red, green, blue, alpha);
	}

	/**
	 * Interpolates along x in both rows, then between the two rows along y, and rounds to the
	 * nearest integer.
	 */
	private static int bilerp(int c00, int c10, int c01, int c11, float tx, float ty) {
		float top = c00 + (c10 - c00) * tx;
		float bottom = c01 + (c11 - c01) * tx;
		return Math.round(top + (bottom - top) * ty);
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Uses 30/59/11 luma weights, then keeps a quarter of the original colour. For example, pure
	 * red (255, 0, 0) gives gray 76 and a result of (120, 57, 57).
	 */
	private static int grayscale(int color) {
		int red = red(color);
		int green = green(color);
		int blue = blue(color);
		int gray = (red * 30 + green * 59 + blue * 11) / 100;
		red = mix(red, gray);
		green = mix(green, gray);
		blue = mix(blue, gray);
		return pack(red, green, blue, alpha(color));
	}

	private static int mix(int original, int gray) {
		return (original * 25 + gray * 75) / 100;
	}

	/**
	 * Alpha-blends a channel over the paper colour, with +127 rounding the division by 255. For
	 * example, a colour of 0 at alpha 128 over paper red 217 gives 108.
	 */
	private static int composite(int color, int alpha, int background) {
		if (alpha >= 255) {
			return color;
		}
		if (alpha <= 0) {
			return background;
		}
		return (color * alpha + background * (255 - alpha) + 127) / 255;
	}

	/**
	 * Packed colours keep red in the low byte, then green, blue, and alpha in the high byte, and
	 * pack() puts them back in that order.
	 */
	private static int red(int color) {
		return color & 0xFF;
	}

	private static int green(int color) {
		return (color >> 8) & 0xFF;
	}

	private static int blue(int color) {
		return (color >> 16) & 0xFF;
	}

	private static int alpha(int color) {
		return (color >> 24) & 0xFF;
	}

	private static int pack(int red, int green, int blue, int alpha) {
		return (alpha << 24) | (blue << 16) | (green << 8) | red;
	}

	/**
	 * An immutable snapshot of the state that must be put back after a two-step trap capture, plus
	 * the frame texture bytes read at begin time.
	 */
	private record TrapCaptureFrame(
			byte[] frameBytes,
			Entity previousCamera,
			PlayerRenderState previousPlayerState,
			boolean playerRestoredBeforeEntities,
			boolean previousHideGui,
			CameraType previousCameraType) {
		private TrapCaptureFrame withPlayerRestoredBeforeEntities() {
			return new TrapCaptureFrame(
					this.frameBytes,
					this.previousCamera,
					this.previousPlayerState,
					true,
					this.previousHideGui,
					this.previousCameraType);
		}
	}

	/**
	 * An invisible armor stand with physics off, used only as the camera entity during a two-step
	 * trap capture.
	 */
	private static final class TrapCameraEntity extends ArmorStand {
		private TrapCameraEntity(Level level) {
			super(EntityType.ARMOR_STAND, level);
			this.noPhysics = true;
			this.setInvisible(true);
		}

		/**
		 * Mirrors movePlayerCamera: the eyes are placed at the position, and the previous-tick
		 * values are matched so the view does not interpolate.
		 */
		private void setup(Vec3 position, Direction facing) {
			float yRot = facing.toYRot();
			float xRot = 0.0F;
			this.absMoveTo(position.x, position.y - this.getEyeHeight(), position.z, yRot, xRot);
			this.setOldPosAndRot();
			this.yHeadRot = yRot;
			this.yHeadRotO = yRot;
			this.yBodyRot = yRot;
			this.yBodyRotO = yRot;
		}
	}

	/**
	 * Copies the position, previous-tick positions and rotations that interpolation reads, so the
	 * player can be put back exactly after being moved to a lens.
	 */
	private record PlayerRenderState(
			double x,
			double y,
			double z,
			double xo,
			double yo,
			double zo,
			double xOld,
			double yOld,
			double zOld,
			float yRot,
			float xRot,
			float yRotO,
			float xRotO,
			float yHeadRot,
			float yHeadRotO,
			float yBodyRot,
			float yBodyRotO) {
		private static PlayerRenderState capture(LocalPlayer player) {
			return new PlayerRenderState(
					player.getX(),
					player.getY(),
					player.getZ(),
					player.xo,
					player.yo,
					player.zo,
					player.xOld,
					player.yOld,
					player.zOld,
					player.getYRot(),
					player.getXRot(),
					player.yRotO,
					player.xRotO,
					player.yHeadRot,
					player.yHeadRotO,
					player.yBodyRot,
					player.yBodyRotO);
		}

		private void restore(LocalPlayer player) {
			// After absMoveTo, every saved previous-tick field is written back, so interpolation
			// resumes from the captured values.
			player.absMoveTo(this.x, this.y, this.z, this.yRot, this.xRot);
			player.xo = this.xo;
			player.yo = this.yo;
			player.zo = this.zo;
			player.xOld = this.xOld;
			player.yOld = this.yOld;
			player.zOld = this.zOld;
			player.yRotO = this.yRotO;
			player.xRotO = this.xRotO;
			player.yHeadRot = this.yHeadRot;
			player.yHeadRotO = this.yHeadRotO;
			player.yBodyRot = this.yBodyRot;
			player.yBodyRotO = this.yBodyRotO;
		}
	}
}

/*
 * Turns the photo bytes stored on an item stack into a registered client texture, and caches the
 * texture location per photo id and gold variant. getTexture decodes the image and, for golden
 * photos, passes it to buildGoldenPhoto. That method loads a gold frame and finds its opaque
 * bounds and inner transparent window. It may repaint older frame art, then scales the photo's
 * picture area into that window, draws the frame on top and bleeds colour into transparent pixels.
 * The remaining helpers do rectangle arithmetic, flood fill, bilinear sampling and per-channel
 * colour access.
 */
package ru.dalbera.photoscreen.client.renderer;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.item.ItemStack;

import ru.dalbera.photoscreen.item.PhotoItem;

public final class PhotoTextureCache {
    private static final ResourceLocation EMPTY_PHOTO =
            ResourceLocation.fromNamespaceAndPath("photoscreen", "textures/gui/photo_frame.png");
    private static final ResourceLocation GOLD_FRAME =
            ResourceLocation.fromNamespaceAndPath("photoscreen", "textures/gui/gui_gold.png");
    /**
     * Maps a cache key (the lower-cased photo id, plus "_gold" for golden stacks) to its
     * registered texture location; this class only ever adds entries and never removes them.
     */
    private static final Map<String, ResourceLocation> CACHE = new HashMap<>();
    /**
     * Size of the reference photo layout. A frame image of exactly this size counts as current art
     * and any other size as legacy; the window constants below are measured in this coordinate
     * space.
     */
    private static final int BASE_PHOTO_WIDTH = 80;
    private static final int BASE_PHOTO_HEIGHT = 85;
    /**
     * Picture area inside the reference layout. It is also the fallback window when the frame has
     * no enclosed transparent region.
     */
    private static final int BASE_WINDOW_X = 6;
    private static final int BASE_WINDOW_Y = 7;
    private static final int BASE_WINDOW_WIDTH = 68;
    private static final int BASE_WINDOW_HEIGHT = 51;
    /**
     * Growth applied to the detected frame window and insets applied to the frame's opaque bounds;
     * at zero they only clamp the rectangles to the image.
     */
    private static final int GOLD_WINDOW_EXPAND = 0;
    private static final int GOLD_FRAME_CROP_INSET_X = 0;
    private static final int GOLD_FRAME_CROP_INSET_Y = 0;
    /**
     * Extra pixels added to the right and bottom of the photo's target window, so the picture runs
     * under the frame on those two sides.
     */
    private static final int GOLD_PHOTO_RIGHT_OVERLAP = 2;
    private static final int GOLD_PHOTO_BOTTOM_OVERLAP = 2;
    /**
     * Target colour that the edge pixels of a legacy frame are blended toward.
     */
    private static final int GOLD_EDGE_RED = 0x7E;
    private static final int GOLD_EDGE_GREEN = 0x5B;
    private static final int GOLD_EDGE_BLUE = 0x1C;

    private PhotoTextureCache() {
    }

    /**
     * Stacks with no photo bytes get the placeholder texture without touching the cache. Otherwise
     * the key is built first and a cache hit returns at once, so decoding and registration happen
     * once per key.
     */
    public static ResourceLocation getTexture(ItemStack stack) {
        byte[] data = PhotoItem.getPhotoData(stack);
        if (data.length == 0) {
            return EMPTY_PHOTO;
        }

        boolean golden = PhotoItem.isGolden(stack);
        // Golden and plain copies of the same photo get separate keys because their textures
        // differ; the id is lower-cased since it becomes part of a resource path.
        String id = PhotoItem.getPhotoId(stack).toLowerCase(Locale.ROOT) + (golden ? "_gold" : "");
        ResourceLocation cached = CACHE.get(id);
        if (cached != null) {
            return cached;
        }

        try {
            NativeImage source = NativeImage.read(new ByteArrayInputStream(data));
            NativeImage image = source;
            if (golden) {
                image = buildGoldenPhoto(source);
                // buildGoldenPhoto returns the source itself when the frame resource is missing.
                // Closing only when a new image came back avoids freeing the pixels the texture is
                // about to use.
                if (image != source) {
                    source.close();
                }
            }
            DynamicTexture texture = new DynamicTexture(image);
            // Blur is on for plain photos and off for golden ones, so the frame's pixel art stays
            // sharp; mipmapping is off in both cases.
            texture.setFilter(!golden, false);
            ResourceLocation location = ResourceLocation.fromNamespaceAndPath("photoscreen", "dynamic/photo/" + id);
            // The texture manager keeps the texture under this location, while the cache stores
            // only the location.
            Minecraft.getInstance().getTextureManager().register(location, texture);
            CACHE.put(id, location);
            return location;
        } catch (IOException exception) {
            return EMPTY_PHOTO;
        }
    }

    /**
     * The result has the photo's own size, with the frame stretched to fill it. Order matters: the
     * window is found before legacy repainting clears its bounding box. The photo is copied before
     * the frame is overlaid so the frame covers the photo's edges, and bleeding runs last over the
     * finished image.
     */
    private static NativeImage buildGoldenPhoto(NativeImage source) throws IOException {
        Optional<Resource> frameResource = Minecraft.getInstance().getResourceManager().getResource(GOLD_FRAME);
        if (frameResource.isEmpty()) {
            return source;
        }

        // The stream and the decoded frame are both closed when this block exits; the returned
        // result is a separate image that the caller takes over.
        try (InputStream stream = frameResource.get().open(); NativeImage frame = NativeImage.read(stream)) {
            NativeImage result = new NativeImage(source.getWidth(), source.getHeight(), true);
            // The new image is zero-filled so that pixels covered by neither the photo nor the
            // frame stay fully transparent.
            clear(result);

            Rect frameBounds = shrinkRect(findOpaqueBounds(frame), GOLD_FRAME_CROP_INSET_X, GOLD_FRAME_CROP_INSET_Y);
            Rect frameSourceWindow = expandRect(findInnerTransparentWindow(frame), GOLD_WINDOW_EXPAND, frame.getWidth(), frame.getHeight());
            // For frames not at the reference size, the window's whole bounding box is wiped to
            // transparent and the pixels next to transparency are recoloured toward the gold edge
            // tone.
            if (isLegacyGoldenFrame(frame)) {
                clearRect(frame, frameSourceWindow);
                softenBrightFrameEdges(frame);
                softenDarkFrameEdges(frame);
            }

            // The photo's own picture area is copied, found with the reference proportions and
            // trimmed inward. For an 80x85 photo the window is (6,7,68,51); the insets are max(4,
            // round(2.38))=4 and max(4, round(2.295))=4, giving (10,11,60,43).
            Rect sourceWindow = insetSourceWindow(normalPhotoWindow(source.getWidth(), source.getHeight()));
            // The window is moved into the frame's opaque-bounds coordinates and scaled from those
            // bounds to the result size. This matches how overlayFrame stretches the same bounds
            // over the whole result, so the photo lands under the frame's hole.
            Rect croppedFrameWindow = relativeRect(frameSourceWindow, frameBounds);
            Rect frameWindow = scaleRect(croppedFrameWindow, frameBounds.width(), frameBounds.height(), result.getWidth(), result.getHeight());
            Rect stretchedFrameWindow = expandRectEdges(frameWindow, 0, 0, GOLD_PHOTO_RIGHT_OVERLAP, GOLD_PHOTO_BOTTOM_OVERLAP, result.getWidth(), result.getHeight());
            copyScaled(source, sourceWindow, result, stretchedFrameWindow);
            overlayFrame(frame, frameBounds, result);
            bleedTransparentEdges(result);
            return result;
        }
    }

    /**
     * Any frame whose size differs from 80x85 gets the legacy repainting.
     */
    private static boolean isLegacyGoldenFrame(NativeImage frame) {
        return frame.getWidth() != BASE_PHOTO_WIDTH || frame.getHeight() != BASE_PHOTO_HEIGHT;
    }

    /**
     * Scales the reference window in proportion to the given image size. A 160x170 image gives
     * (12,14,136,102); the position is floored at 0 and the size at 1.
     */
    private static Rect normalPhotoWindow(int width, int height) {
        return new Rect(
                Math.max(0, Math.round(width * ((float) BASE_WINDOW_X / BASE_PHOTO_WIDTH))),
                Math.max(0, Math.round(height * ((float) BASE_WINDOW_Y / BASE_PHOTO_HEIGHT))),
                Math.max(1, Math.round(width * ((float) BASE_WINDOW_WIDTH / BASE_PHOTO_WIDTH))),
                Math.max(1, Math.round(height * ((float) BASE_WINDOW_HEIGHT / BASE_PHOTO_HEIGHT)))
        );
    }

    /**
     * Trims each side by 3.5% of the width and 4.5% of the height, but never by less than 4
     * pixels. The size is floored at 1, so a very small window shrinks to a one-pixel strip while
     * its origin still moves by the full inset.
     */
    private static Rect insetSourceWindow(Rect rect) {
        int insetX = Math.max(4, Math.round(rect.width() * 0.035F));
        int insetY = Math.max(4, Math.round(rect.height() * 0.045F));
        return new Rect(
                rect.x() + insetX,
                rect.y() + insetY,
                Math.max(1, rect.width() - insetX * 2),
                Math.max(1, rect.height() - insetY * 2)
        );
    }

    /**
     * Grows the rectangle by amount on every side, then clamps it. The origin stays inside the
     * image, and the right and bottom edges stay within the image and at least one pixel past the
     * origin, so the result is never empty.
     */
    private static Rect expandRect(Rect rect, int amount, int imageWidth, int imageHeight) {
        int x = clamp(rect.x() - amount, 0, imageWidth - 1);
        int y = clamp(rect.y() - amount, 0, imageHeight - 1);
        int right = clamp(rect.x() + rect.width() + amount, x + 1, imageWidth);
        int bottom = clamp(rect.y() + rect.height() + amount, y + 1, imageHeight);
        return new Rect(x, y, right - x, bottom - y);
    }

    /**
     * Moves each edge inward by the given amounts and keeps width and height at least 1; the
     * result is not clamped to any image.
     */
    private static Rect shrinkRect(Rect rect, int amountX, int amountY) {
        int x = rect.x() + amountX;
        int y = rect.y() + amountY;
        int right = Math.max(x + 1, rect.x() + rect.width() - amountX);
        int bottom = Math.max(y + 1, rect.y() + rect.height() - amountY);
        return new Rect(x, y, right - x, bottom - y);
    }

    /**
     * Rewrites rect relative to the top-left of bounds and clips it to bounds. A rect lying wholly
     * outside bounds still yields a one-pixel rectangle at the nearest edge.
     */
    private static Rect relativeRect(Rect rect, Rect bounds) {
        int x = clamp(rect.x() - bounds.x(), 0, bounds.width() - 1);
        int y = clamp(rect.y() - bounds.y(), 0, bounds.height() - 1);
        int right = clamp(rect.x() + rect.width() - bounds.x(), x + 1, bounds.width());
        int bottom = clamp(rect.y() + rect.height() - bounds.y(), y + 1, bounds.height());
        return new Rect(x, y, right - x, bottom - y);
    }

    /**
     * Same clamping as expandRect, but with a separate growth amount for each side.
     */
    private static Rect expandRectEdges(Rect rect, int left, int top, int right, int bottom, int imageWidth, int imageHeight) {
        int x = clamp(rect.x() - left, 0, imageWidth - 1);
        int y = clamp(rect.y() - top, 0, imageHeight - 1);
        int maxX = clamp(rect.x() + rect.width() + right, x + 1, imageWidth);
        int maxY = clamp(rect.y() + rect.height() + bottom, y + 1, imageHeight);
        return new Rect(x, y, maxX - x, maxY - y);
    }

    /**
     * Right and bottom are clipped to the image while left and top are used as given. The only
     * caller passes a rectangle from expandRect, whose origin is already clamped into the image.
     */
    private static void clearRect(NativeImage image, Rect rect) {
        int right = Math.min(image.getWidth(), rect.x() + rect.width());
        int bottom = Math.min(image.getHeight(), rect.y() + rect.height());
        for (int y = rect.y(); y < bottom; y++) {
            for (int x = rect.x(); x < right; x++) {
                image.setPixel(x, y, 0);
            }
        }
    }

    /**
     * Recolours light pixels that touch transparency and keeps their alpha. Example:
     * (0xC0,0xA0,0x60) passes isLightSeam, and its red becomes (192*25+75*126)/100 = 142.
     */
    private static void softenBrightFrameEdges(NativeImage frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // The transparency mask is built once, so each neighbour check is an array lookup.
        // Recolouring keeps alpha, so the mask stays true to the image throughout.
        boolean[] transparent = new boolean[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                transparent[y * width + x] = alpha(frame.getPixel(x, y)) == 0;
            }
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = frame.getPixel(x, y);
                if (alpha(color) == 0 || !isNearTransparent(transparent, width, height, x, y) || !isLightSeam(color)) {
                    continue;
                }
                // Blend 25% of the original colour with 75% of the gold edge colour
                int red = (red(color) * 25 + 75 * GOLD_EDGE_RED) / 100;
                int green = (green(color) * 25 + 75 * GOLD_EDGE_GREEN) / 100;
                int blue = (blue(color) * 25 + 75 * GOLD_EDGE_BLUE) / 100;
                frame.setPixel(x, y, pack(red, green, blue, alpha(color)));
            }
        }
    }

    /**
     * Checks the eight surrounding pixels; a neighbour outside the image counts as transparent, so
     * every pixel on the image border qualifies.
     */
    private static boolean isNearTransparent(boolean[] transparent, int width, int height, int x, int y) {
        for (int offsetY = -1; offsetY <= 1; offsetY++) {
            for (int offsetX = -1; offsetX <= 1; offsetX++) {
                if (offsetX == 0 && offsetY == 0) {
                    continue;
                }
                int targetX = x + offsetX;
                int targetY = y + offsetY;
                if (targetX < 0 || targetY < 0 || targetX >= width || targetY >= height || transparent[targetY * width + targetX]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A light seam has its brightest channel above 0x78 and each channel above its own floor. The
     * gap between brightest and darkest must stay below 0x78, which excludes strongly saturated
     * colours.
     */
    private static boolean isLightSeam(int color) {
        int brightest = Math.max(red(color), Math.max(green(color), blue(color)));
        int darkest = Math.min(red(color), Math.min(green(color), blue(color)));
        return brightest > 0x78
                && red(color) > 0x69
                && green(color) > 0x5F
                && blue(color) > 0x41
                && brightest - darkest < 0x78;
    }

    /**
     * Same pass as the bright one, but it targets dark pixels and blends harder. Example:
     * (0x30,0x20,0x10) becomes (110,79,25).
     */
    private static void softenDarkFrameEdges(NativeImage frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        boolean[] transparent = new boolean[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                transparent[y * width + x] = alpha(frame.getPixel(x, y)) == 0;
            }
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = frame.getPixel(x, y);
                if (alpha(color) == 0 || !isNearTransparent(transparent, width, height, x, y) || !isDarkOuterEdge(color)) {
                    continue;
                }
                // Blend 20% of the original colour with 80% of the gold edge colour
                int red = (red(color) * 20 + 80 * GOLD_EDGE_RED) / 100;
                int green = (green(color) * 20 + 80 * GOLD_EDGE_GREEN) / 100;
                int blue = (blue(color) * 20 + 80 * GOLD_EDGE_BLUE) / 100;
                frame.setPixel(x, y, pack(red, green, blue, alpha(color)));
            }
        }
    }

    /**
     * True only when all three channels are below their thresholds.
     */
    private static boolean isDarkOuterEdge(int color) {
        return red(color) < 0x5A && green(color) < 0x4B && blue(color) < 0x2D;
    }

    /**
     * Flood-fills 4-connected, fully transparent regions and returns the bounding box of the
     * largest region that does not touch the image border, that is, a hole enclosed by opaque
     * pixels. On a tie the region found first in row-major order wins, and with no such region the
     * base window is returned.
     */
    private static Rect findInnerTransparentWindow(NativeImage frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        boolean[] visited = new boolean[width * height];
        // visited ensures each pixel is queued at most once, so width*height entries cannot
        // overflow; head and tail restart for each region.
        int[] queue = new int[width * height];
        Rect best = new Rect(BASE_WINDOW_X, BASE_WINDOW_Y, BASE_WINDOW_WIDTH, BASE_WINDOW_HEIGHT);
        int bestArea = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int start = y * width + x;
                if (visited[start] || alpha(frame.getPixel(x, y)) != 0) {
                    continue;
                }

                int head = 0;
                int tail = 0;
                queue[tail++] = start;
                visited[start] = true;
                int minX = x;
                int maxX = x;
                int minY = y;
                int maxY = y;
                int area = 0;
                boolean touchesBorder = false;

                while (head < tail) {
                    int index = queue[head++];
                    int currentX = index % width;
                    int currentY = index / width;
                    area++;
                    minX = Math.min(minX, currentX);
                    maxX = Math.max(maxX, currentX);
                    minY = Math.min(minY, currentY);
                    maxY = Math.max(maxY, currentY);
                    // One border pixel disqualifies the whole region, so the transparent surround
                    // outside the frame is never chosen.
                    touchesBorder |= currentX == 0 || currentY == 0 || currentX == width - 1 || currentY == height - 1;

                    tail = visitTransparent(frame, visited, queue, tail, currentX + 1, currentY);
                    tail = visitTransparent(frame, visited, queue, tail, currentX - 1, currentY);
                    tail = visitTransparent(frame, visited, queue, tail, currentX, currentY + 1);
                    tail = visitTransparent(frame, visited, queue, tail, currentX, currentY - 1);
                }

                if (!touchesBorder && area > bestArea) {
                    bestArea = area;
                    best = new Rect(minX, minY, maxX - minX + 1, maxY - minY + 1);
                }
            }
        }

        return best;
    }

    /**
     * Bounding box of every pixel with nonzero alpha; a fully transparent image yields the whole
     * image.
     */
    private static Rect findOpaqueBounds(NativeImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int minX = width;
        int minY = height;
        int maxX = -1;
        int maxY = -1;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (alpha(image.getPixel(x, y)) != 0) {
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
        }

        if (maxX < minX || maxY < minY) {
            return new Rect(0, 0, width, height);
        }
        return new Rect(minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * Queues the neighbour if it is inside the image, unvisited and transparent. It is marked
     * visited when queued so it cannot be added twice, and the new tail is returned.
     */
    private static int visitTransparent(NativeImage image, boolean[] visited, int[] queue, int tail, int x, int y) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return tail;
        }

        int index = y * width + x;
        if (!visited[index] && alpha(image.getPixel(x, y)) == 0) {
            visited[index] = true;
            queue[tail++] = index;
        }
        return tail;
    }

    /**
     * Maps both edges proportionally from source to target size and rounds each, then clamps the
     * origin inside the target and the size to fit and at least 1. For example, (6,7,68,51) in
     * 80x85 scaled to 40x40 gives (3,3,34,24).
     */
    private static Rect scaleRect(Rect rect, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        int x = Math.round((float) (rect.x() * targetWidth) / sourceWidth);
        int y = Math.round((float) (rect.y() * targetHeight) / sourceHeight);
        int right = Math.round((float) ((rect.x() + rect.width()) * targetWidth) / sourceWidth);
        int bottom = Math.round((float) ((rect.y() + rect.height()) * targetHeight) / sourceHeight);
        int clampedX = clamp(x, 0, targetWidth - 1);
        int clampedY = clamp(y, 0, targetHeight - 1);
        return new Rect(
                clampedX,
                clampedY,
                Math.max(1, Math.min(targetWidth - clampedX, right - clampedX)),
                Math.max(1, Math.min(targetHeight - clampedY, bottom - clampedY))
        );
    }

    private static void clear(NativeImage image) {
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setPixel(x, y, 0);
            }
        }
    }

    /**
     * Gives each fully transparent pixel the average RGB of its opaque 8-neighbours and keeps
     * alpha at 0, so any sampling that blends in these pixels picks up nearby colour instead of
     * black. New values go to a separate array first so that filled pixels don't feed their
     * neighbours' averages.
     */
    private static void bleedTransparentEdges(NativeImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] replacement = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = image.getPixel(x, y);
                if (alpha(color) != 0) {
                    continue;
                }

                int red = 0;
                int green = 0;
                int blue = 0;
                int count = 0;
                for (int offsetY = -1; offsetY <= 1; offsetY++) {
                    for (int offsetX = -1; offsetX <= 1; offsetX++) {
                        int targetX = x + offsetX;
                        int targetY = y + offsetY;
                        if (targetX < 0 || targetY < 0 || targetX >= width || targetY >= height) {
                            continue;
                        }
                        int neighbor = image.getPixel(targetX, targetY);
                        if (alpha(neighbor) == 0) {
                            continue;
                        }
                        red += red(neighbor);
                        green += green(neighbor);
                        blue += blue(neighbor);
                        count++;
                    }
                }

                // A pixel with no opaque neighbour keeps its value. Zero in the array means no
                // replacement, so an average that packs to 0 (pure black) is skipped as well.
                if (count > 0) {
                    replacement[y * width + x] = pack(red / count, green / count, blue / count, 0);
                }
            }
        }

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = replacement[y * width + x];
                if (color != 0) {
                    image.setPixel(x, y, color);
                }
            }
        }
    }

    /**
     * Maps each target pixel's centre into sourceRect and samples it bilinearly. Copying 60 source
     * columns into 120 puts target x=0 at source offset 0.25-0.5 = -0.25, and sampleBilinear
     * clamps that to the edge. Target writes stay in bounds because expandRectEdges clamps the
     * target rectangle to the result.
     */
    private static void copyScaled(NativeImage source, Rect sourceRect, NativeImage target, Rect targetRect) {
        for (int y = 0; y < targetRect.height(); y++) {
            for (int x = 0; x < targetRect.width(); x++) {
                float sourceX = sourceRect.x() + (x + 0.5F) * sourceRect.width() / targetRect.width() - 0.5F;
                float sourceY = sourceRect.y() + (y + 0.5F) * sourceRect.height() / targetRect.height() - 0.5F;
                target.setPixel(targetRect.x() + x, targetRect.y() + y, sampleBilinear(source, sourceX, sourceY));
            }
        }
    }

    /**
     * Stretches sourceRect over the whole result with nearest-neighbour picks; integer division
     * selects the source pixel, and Math.min keeps the last column and row inside the rectangle.
     * Any frame pixel with nonzero alpha is written fully opaque over the photo, including
     * translucent ones.
     */
    private static void overlayFrame(NativeImage frame, Rect sourceRect, NativeImage result) {
        for (int y = 0; y < result.getHeight(); y++) {
            for (int x = 0; x < result.getWidth(); x++) {
                int sourceX = sourceRect.x() + Math.min(sourceRect.width() - 1, x * sourceRect.width() / result.getWidth());
                int sourceY = sourceRect.y() + Math.min(sourceRect.height() - 1, y * sourceRect.height() / result.getHeight());
                int color = frame.getPixel(sourceX, sourceY);
                if (alpha(color) > 0) {
                    result.setPixel(x, y, pack(red(color), green(color), blue(color), 0xFF));
                }
            }
        }
    }

    /**
     * Reads the four pixels around (x,y), clamping them to the image edges; the weights are
     * clamped to 0..1, so a negative coordinate returns the edge colour. All four channels, alpha
     * included, are interpolated.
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
     * Interpolates along x on the top and bottom rows, then along y between the two results;
     * 0,100,0,100 at tx=0.25, ty=0.5 gives 25.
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
     * The channel helpers treat a pixel int as red in the lowest byte, then green and blue, with
     * alpha in the highest byte; all reads and writes through NativeImage here use this layout.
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

    /**
     * Inverse of the channel helpers. Each caller passes channel values already within 0..255, so
     * no channel spills into another.
     */
    private static int pack(int red, int green, int blue, int alpha) {
        return (alpha << 24) | (blue << 16) | (green << 8) | red;
    }

    /**
     * Axis-aligned pixel rectangle given by its top-left corner plus width and height; the right
     * and bottom edges are exclusive.
     */
    private record Rect(int x, int y, int width, int height) {
    }
}

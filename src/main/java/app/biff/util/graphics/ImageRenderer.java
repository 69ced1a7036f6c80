package app.biff.util.graphics;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Rect;

/** Draws images onto a target image, each pixel blended over the target's (nearest pixel when scaled). */
public class ImageRenderer {
    public BitmapReader target;

    public ImageRenderer(BitmapReader target) {
        this.target = target;
    }

    public static ImageRenderer create(BitmapReader target) {
        return new ImageRenderer(target);
    }

    /** Draws the whole image scaled into the rectangle. */
    public void draw(BitmapReader image, Rect dest) {
        draw(image, new Bounds(dest.getX(), dest.getY(), dest.getWidth(), dest.getHeight()),
                new Bounds(0, 0, image.getWidth(), image.getHeight()), 2);
    }

    /** Draws the source part of the image scaled into dest (both in pixels, the unit given). */
    public void draw(BitmapReader image, Bounds dest, Bounds source, int unit) {
        if (image.pixels == null || target.pixels == null || dest.getWidth() <= 0 || dest.getHeight() <= 0) {
            return;
        }
        int x0 = Math.max(0, Math.round(dest.getX()));
        int y0 = Math.max(0, Math.round(dest.getY()));
        int x1 = Math.min(target.width, Math.round(dest.getX() + dest.getWidth()));
        int y1 = Math.min(target.height, Math.round(dest.getY() + dest.getHeight()));
        for (int y = y0; y < y1; y++) {
            int sy = (int) (source.getY() + (y - dest.getY()) * source.getHeight() / dest.getHeight());
            if (sy < 0 || sy >= image.height) {
                continue;
            }
            for (int x = x0; x < x1; x++) {
                int sx = (int) (source.getX() + (x - dest.getX()) * source.getWidth() / dest.getWidth());
                if (sx < 0 || sx >= image.width) {
                    continue;
                }
                int i = y * target.width + x;
                target.pixels[i] = over(image.pixels[sy * image.width + sx], target.pixels[i]);
            }
        }
    }

    /** Source over destination, both ARGB. */
    private static int over(int src, int dst) {
        int sa = src >>> 24;
        if (sa == 255) {
            return src;
        }
        if (sa == 0) {
            return dst;
        }
        int da = dst >>> 24;
        int oa = sa + da * (255 - sa) / 255;
        int r = ((src >> 16 & 0xFF) * sa + (dst >> 16 & 0xFF) * da * (255 - sa) / 255) / oa;
        int g = ((src >> 8 & 0xFF) * sa + (dst >> 8 & 0xFF) * da * (255 - sa) / 255) / oa;
        int b = ((src & 0xFF) * sa + (dst & 0xFF) * da * (255 - sa) / 255) / oa;
        return oa << 24 | r << 16 | g << 8 | b;
    }

    /** Ends drawing; the target keeps what was drawn. */
    public void close() {
        target = null;
    }
}

package app.chart.convert;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

/** Measures paths. */
public class PathConverter {

    private PathConverter() {
    }

    /** The smallest box holding every point of the path; empty for an empty path. */
    public static Bounds getBounds(Path path) {
        Point[] pts = path.getPoints();
        if (pts.length == 0) {
            return new Bounds();
        }
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (Point p : pts) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        return new Bounds(minX, minY, maxX - minX, maxY - minY);
    }

    public static Bounds convert(Path path) {
        return getBounds(path);
    }

    public static Bounds boundsOf(Path path) {
        return getBounds(path);
    }

    public static Bounds toBounds(Path path) {
        return getBounds(path);
    }

    public static Bounds fromPath(Path path) {
        return getBounds(path);
    }
    /** The face of a named font in the given style; null when no name is given. */
    public static app.chart.drawing.FontFace findFont(String name, int style) {
        return name == null || name.isEmpty() ? null : new app.chart.drawing.FontFace(name, style);
    }

    /** Width of one character in the face at the given size; rounded to whole units when pixel-fitted. */
    public static double charWidth(char c, app.chart.drawing.FontFace face, float size, boolean fitted) {
        return textWidth(String.valueOf(c), face, size, fitted);
    }

    /** Width of the text in the face at the given size (one unit a character without a face); rounded when pixel-fitted. */
    public static double textWidth(String text, app.chart.drawing.FontFace face, float size, boolean fitted) {
        double w = face == null ? text.length() : face.width(text, size);
        return fitted ? Math.round(w) : w;
    }

    /** {width, height} in pixels at dpi of the image the bytes hold, from the size its header declares; format64 marks the picture-store format 64 and measures the same way. */
    public static int[] measure(boolean format64, byte[] data, int dpi) {
        app.chart.drawing.ImageMetrics metrics = app.chart.drawing.ImageDecoders.readMetrics(data);
        return new int[] {(int) (metrics.getWidth() * dpi / 72.0 + 0.5), (int) (metrics.getHeight() * dpi / 72.0 + 0.5)};
    }
}

package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.AnchorType;
import app.chart.convert.PathConverter;
import app.chart.drawing.TextFont;

/** Extents of drawn text effects. */
public class TextBounds {
    /**
     * Moves outX[0] and outY[0] (the text origin) to the right and bottom edges of the path's
     * bounds; false when the path has no area.
     */
    public static boolean measurePath(Canvas3 canvas, Path path, float[] outX, float[] outY) {
        Bounds b = PathConverter.boundsOf(path);
        if (b == null || (b.getWidth() <= 0 && b.getHeight() <= 0))
            return false;
        outX[0] = b.getRight();
        outY[0] = b.getBottom();
        return true;
    }

    /**
     * The extent of count stacked outline passes, one unit each, added to base; false when there
     * are no passes.
     */
    public static boolean measureDepth(Canvas3 canvas, int count, float base, float[] extentX, float[] extentY) {
        if (count <= 0)
            return false;
        extentX[0] = base + count;
        extentY[0] = base + count;
        return true;
    }

    /**
     * The text's glyph extent from its origin, grown by count outline passes; false when the
     * glyphs have no area.
     */
    public static boolean measureText(Canvas3 canvas, TextFont font, int start, int end, String text, Offset offset, AnchorType anchor, float[] outX, float[] outY, int count) {
        Path path = new Path();
        path.setText(text, font, start, end, offset, anchor);
        outX[0] = offset.getX();
        outY[0] = offset.getY();
        if (!measurePath(canvas, path, outX, outY)) {
            return false;
        }
        float[] extentX = {0.0F};
        float[] extentY = {0.0F};
        if (measureDepth(canvas, count, 0.0F, extentX, extentY)) {
            outX[0] += extentX[0];
            outY[0] += extentY[0];
        }
        return true;
    }
}

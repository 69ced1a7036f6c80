package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.biff.util.graphics.AnchorType;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;

/** The drawing surface the chart painters draw on: paths and shapes with paints, a transform, a clip and render hints. */
public interface Canvas2 {

    GraphicsState save();

    void restore(GraphicsState state);

    GraphicsState saveState();

    void restoreState(GraphicsState state);

    void setFlag(int flag, boolean on);

    void setOption(int option, boolean on);

    void setHint(int hint, boolean on);

    void setRenderHint(int hint, boolean on);

    void setRenderingHint(int hint, boolean on);

    void setRenderMode(int mode, boolean on);

    void setSmoothingMode(int mode, boolean on);

    void setTextMode(int mode, boolean on);

    int getTextMode();

    int getKind();

    Color getFill();

    Bounds getViewBounds();

    void transform(Matrix m);

    void multiplyTransform(Matrix m);

    void concatTransform(Matrix m);

    void applyMatrix(Matrix m);

    void setTransform(Matrix m);

    void resetTransform();

    void translate(float dx, float dy);

    void rotate(float angle);

    void scale(float sx, float sy);

    void setClip(Rect clip);

    void fillPath(FillShape paint, Path path);

    void fill(FillShape paint, Path path);

    void fill(FillShape paint, Bounds bounds);

    void drawPath(FillShape paint, Path path);

    void draw(FillShape paint, Path path);

    void drawLine(FillShape paint, Point p1, Point p2);

    void drawCurve(FillShape paint, float x1, float y1, float x2, float y2, float x3, float y3);

    void drawPath(FillShape paint, Point[] points, int offset, int count, float baseLine);

    void drawShape(FillShape paint, Path path);

    void fillBounds(FillShape paint, Bounds bounds);

    void fillRect(FillShape paint, Bounds bounds);

    void fillRect(FillShape paint, Path path);

    void fillRect(FillShape paint, float x, float y, float width, float height);

    Size measureString(String text, Font font);

    void drawString(String text, Font font, SolidPaint paint, Bounds bounds);

    /** Lays out text in lines no wider than maxWidth with the format and returns the size it takes. */
    Size drawText(String text, Font font, int maxWidth, AnchorType format);

    /** The size the text takes laid out from a point, its lines as long as they need. */
    default Size measureText(String text, Font font, Point origin, AnchorType format) {
        return drawText(text, font, Integer.MAX_VALUE, format);
    }

    /** The size the text takes in lines no wider than maxWidth. */
    default Size measureString(String text, Font font, int maxWidth, AnchorType format) {
        return drawText(text, font, maxWidth, format);
    }

    /**
     * Draws the text in the bounds, placed by the format's alignment across and line alignment
     * down (0 near, 1 centre, 2 far).
     */
    default void drawString(String text, Font font, SolidPaint paint, Bounds bounds, AnchorType format) {
        Size size = drawText(text, font, (int) bounds.getWidth(), format);
        int across = format == null ? 0 : Math.min(format.alignment, 2);
        int down = format == null ? 0 : Math.min(format.lineAlignment, 2);
        float x = bounds.getX() + (bounds.getWidth() - size.getWidth()) * across / 2.0F;
        float y = bounds.getY() + (bounds.getHeight() - size.getHeight()) * down / 2.0F;
        drawString(text, font, paint, new Bounds(x, y, size.getWidth(), size.getHeight()));
    }

    default void drawString(String text, Font font, SolidPaint paint, Rect rect, AnchorType format) {
        drawString(text, font, paint, new Bounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), format);
    }
}

package app.chart.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.graphics.Matrix;
import app.chart.Color;

/** The drawing state of the page being replayed: mapping, transform, colours, modes and selected objects. */
public interface PageState {
    void setSize(Size size);

    /** Recomputes what depends on the window, viewport and mapping mode. */
    void update();

    Bounds getWindowBounds();

    void setWindowOrigin(Point origin);

    void setWindowExtent(Size extent);

    void setViewportExtent(Size extent);

    void setMapMode(int mode);

    /** The horizontal and vertical scale from the window to the viewport. */
    Size getScale();

    Matrix getTransform();

    void setWorldTransform(Matrix transform);

    void modifyWorldTransform(Matrix transform, int mode);

    Color getBackgroundColor();

    void setBackgroundColor(Color color);

    void setTextColor(Color color);

    void setBackgroundMode(int mode);

    void setPolyFillMode(int mode);

    void setStretchMode(int mode);

    void setRop2Mode(int mode);

    void setIcmMode(int mode);

    void setTextAlign(int align);

    void setTextScaleX(float scale);

    void setTextScaleY(float scale);

    long[] getGlyphSpacing();

    void setGlyphSpacing(long[] spacing);

    void selectObject(long index);
}

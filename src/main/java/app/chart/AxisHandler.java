/*
 * Joins ShapeFormatModel, Handle and LabelHandler with fill and line setters. Implementers must
 * supply mode, colour, visibility, dispose and getMode. Each other member is a default that throws
 * UnsupportedOperationException naming the method, so an implementer handling fill or line
 * sources, alternate colour, transparency, shadows or a fill helper must override it.
 */
package app.chart;

/** The geometry and fill settings of a shape (a chart frame border has only mode, colour and visibility). */
public interface AxisHandler extends ShapeFormatModel, Handle, LabelHandler {
    void setMode(int i);

    default void setFillSource(CellColor linked) {
        throw new UnsupportedOperationException("setFillSource");
    }

    default void setAltColor(Color c) {
        throw new UnsupportedOperationException("setAltColor");
    }

    default void setTransparent(boolean b) {
        throw new UnsupportedOperationException("setTransparent");
    }

    default void setLineSource(CellColor linked) {
        throw new UnsupportedOperationException("setLineSource");
    }

    void setColor(Color c);

    void setHidden(boolean b);

    default void setShadowVisible(boolean b) {
        throw new UnsupportedOperationException("setShadowVisible");
    }

    default StyleProvider getFillHelper() {
        throw new UnsupportedOperationException("getFillHelper");
    }

    void dispose();

    int getMode();
}

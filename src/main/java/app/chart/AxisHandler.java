package app.chart;

/** The geometry and fill settings of a shape. */
public interface AxisHandler extends ShapeFormatModel, Handle, LabelHandler {
    void setMode(int i);

    void setFillSource(CellColor linked);

    void setAltColor(Color c);

    void setTransparent(boolean b);

    void setLineSource(CellColor linked);

    void setColor(Color c);

    void setHidden(boolean b);

    void setShadowVisible(boolean b);

    StyleProvider getFillHelper();

    void dispose();

    int getMode();
}

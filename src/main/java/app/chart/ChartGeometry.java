package app.chart;

/** Layout of a text shape: its text frame fills the whole shape. */
public class ChartGeometry {
    /** The corners of the shape's 3-D plot box as the renderer recorded them (base face first, then the top face). */
    public static app.biff.util.geom.Point[] getCorners(Shape shape) {
        return (app.biff.util.geom.Point[]) shape.getLayout().pathPoints.toArray(new app.biff.util.geom.Point[0]);
    }

    public static void arrange(Shape shape) throws Exception {
        FrameLayout2 frame = shape.getTextFrame();
        frame.setOffsetX(0);
        frame.setOffsetY(0);
        frame.setWidth(shape.getWidth());
        frame.setHeight(shape.getHeight());
    }
}

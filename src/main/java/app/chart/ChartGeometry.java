package app.chart;

/** Layout of a text shape: its text frame fills the whole shape. */
public class ChartGeometry {
    public static void arrange(Shape shape) throws Exception {
        FrameLayout2 frame = shape.getTextFrame();
        frame.setOffsetX(0);
        frame.setOffsetY(0);
        frame.setWidth(shape.getWidth());
        frame.setHeight(shape.getHeight());
    }
}

package app.chart;

/** Axis value helpers of chart layout. */
public class NameMatcher {
    /** The inset of a chart frame's content, in points. */
    public static int margin = 8;

    /** Layout of a chart shape: its frame lies inside the shape, margin points from each edge. */
    public static void apply(Shape shape) throws Exception {
        FrameLayout2 frame = shape.getTextFrame();
        frame.setOffsetX(margin);
        frame.setOffsetY(margin);
        frame.setWidth(shape.getWidth() - 2 * margin);
        frame.setHeight(shape.getHeight() - 2 * margin);
    }

    /**
     * True for the horizontal bar chart types (6 to 11, ChartTypes): their values run across, so
     * their error bars are drawn horizontally whatever the series says.
     */
    public static boolean forcesHorizontal(int type) {
        return type >= 6 && type <= 11;
    }

    /** True when the axis has a range: its maximum lies above its minimum. */
    public static boolean hasValueRange(AxisConfig axis) {
        return axis.getMax() > axis.getMin();
    }

    /**
     * A category value as a number on the axis: numbers as they are, booleans as 1 or 0, text
     * that reads as a number as that number; anything else is NaN. settings is not used.
     */
    public static double toAxisValue(Object value, Object settings) {
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        if (value instanceof Boolean)
            return ((Boolean) value) ? 1 : 0;
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }
}

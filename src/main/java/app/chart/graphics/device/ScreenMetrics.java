package app.chart.graphics.device;

/** The screen that sheet sizes in pixels refer to: the logical 96 dots per inch of the format. */
public class ScreenMetrics {
    public static final float DPI = 96f;

    public static float getDpi() {
        return DPI;
    }
}

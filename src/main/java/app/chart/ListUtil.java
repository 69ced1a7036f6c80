package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Rect;

/** The body renderer of flat (2-D) charts: the plot area with its fill and border. */
public class ListUtil {

    public static void render(ChartContext2 chart) throws Exception {
        TextStyle plot = chart.getBoundsLayer();
        Rect r = plot.bounds;
        Bounds bounds = new Bounds(r.getLeft(), r.getTop(), r.getWidth(), r.getHeight());
        plot.getFill().refresh();
        plot.getBorder().refresh();
        if (chart.getCanvas() != null && !chart.isLayingOut()) {
            plot.getFill().drawTransform(bounds);
            plot.getBorder().draw(bounds);
        }
    }
}

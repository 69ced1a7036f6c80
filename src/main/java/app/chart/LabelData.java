package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;

/** What a data label was built from and where it was placed: the series values, its box and its text origin. */
public class LabelData {
    public DataLabelConfig config;
    public double[] values = new double[0];
    public Bounds bounds = Bounds.empty();
    public Point origin = Point.empty();

    public LabelData(DataLabelConfig config) {
        this.config = config;
    }

    /** Re-reads the values of the series' points when the label belongs to a series. */
    public void refresh() {
        if (config.owner instanceof ChartSeries) {
            DataPoints points = ((ChartSeries) config.owner).getChildren();
            values = new double[points.getCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = points.getPoint(i).getValue();
            }
        }
    }

    public double[] getValues() {
        return values;
    }

    public DataLabelConfig getFormat() {
        return config;
    }

    /** The text starts at the top-left corner of the placed box. */
    public void update() {
        origin = new Point(bounds.getX(), bounds.getY());
    }
}

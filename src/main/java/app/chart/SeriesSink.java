package app.chart;

import java.util.ArrayList;

/** Receives the values and labels of a series, and its display settings. */
public interface SeriesSink {
    void setWeight(double weight);

    void setRank(int rank);

    void addValues(ArrayList items);

    void addLabels(ArrayList items);

    void setHighlighted(boolean highlighted);

    /** The style of the series, which is also where it is drawn. */
    app.core.chart.Canvas2 getCanvas();

    void setScale(int scale);

    void setVisible(boolean visible);
}

package app.chart;

import app.biff.util.graphics.Font;
import app.chart.drawing.PathRenderer;

/**
 * An entry of a chart's legend: the series it stands for (kind 1, or 2 for the series'
 * trendline), its key (the series index), its font and colour, and whether it was deleted.
 */
public class SeriesItem implements ExprBuilder {
    public ChartContext2 chart;
    public PathRenderer legend;
    public int key;
    public int kind = 1;
    public Font font;
    public Color color;
    public boolean enabled = true;

    public SeriesItem(ChartContext2 chart, PathRenderer legend, int key) {
        this.chart = chart;
        this.legend = legend;
        this.key = key;
    }

    @Override
    public ExprResult getResult() {
        return new ExprResult();
    }

    @Override
    public void addRule(Font font) {
        this.font = font;
    }

    @Override
    public void addSetting(Color color) {
        this.color = color;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void dispose() {
    }

    public int getKey() {
        return key;
    }

    public int getKind() {
        return kind;
    }

    /** A deleted entry is not shown. */
    public boolean isHidden() {
        return !enabled;
    }

    /** The series the entry stands for. */
    public ChartSeries getData() {
        return chart.getItems().get(key);
    }
}

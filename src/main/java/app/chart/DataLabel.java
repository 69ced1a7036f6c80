package app.chart;

/** A line or fill format of a shape in a chart. */
public class DataLabel implements DataLabelModel {
    public ChartContext2 context;
    public ChartSeries owner;

    public DataLabel(ChartContext2 context, ChartSeries owner) {
        this.context = context;
        this.owner = owner;
    }

    public boolean visible = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

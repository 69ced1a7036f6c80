package app.chart;

public class ChartItemInfo extends ChartItem2 {
    public String caption;
    public String description;
    public String name;
    public int type = 0;

    /**
     * Returns the stored field, which is 0 until assigned.
     */
    @Override
    public int getType() {
        return this.type;
    }
}

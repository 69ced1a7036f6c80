package app.chart;

public class ChartItemInfo extends ChartItem2 {
    public String caption;
    public String description;
    public String name;
    public int type = 0;
    /** The further references records 0x0845 and 0x0848 carry. */
    public String auxReference;
    public String valueReference;

    /**
     * Returns the stored field, which is 0 until assigned.
     */
    @Override
    public int getType() {
        return this.type;
    }
}

package app.chart;

/** A text connection (type 6): its caption and the positions of its fields. */
public class QueryTable extends ChartItem3 {
    public String caption;
    public ColorModifierList<PositionData> positions;

    public QueryTable(ConnectionCollection owner) {
        super(owner);
    }
}

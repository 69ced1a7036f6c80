package app.chart;

/** The pie and doughnut chart group record, as ChartWriter writes it for types 35-36 and 44-48. */
public class MarkerRecord extends ChartTypeRecord {
    public MarkerRecord(ChartKind group) {
        super(group);
    }
}

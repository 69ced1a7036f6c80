package app.chart;

/** The owner of a conditional format's value list (CFVOs): the rule it belongs to. */
public class ChartOwner {
    public FormatCondition condition;

    public ChartOwner(FormatCondition condition) {
        this.condition = condition;
    }
}

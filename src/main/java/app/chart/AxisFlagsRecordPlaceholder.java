package app.chart;

public class AxisFlagsRecordPlaceholder {
}

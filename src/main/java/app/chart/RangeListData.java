package app.chart;

public class RangeListData {
}

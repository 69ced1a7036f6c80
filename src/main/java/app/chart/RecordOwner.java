package app.chart;

public class RecordOwner {
}

package app.chart;

public class QueuedItem {
}

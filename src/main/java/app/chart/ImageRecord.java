package app.chart;

public class ImageRecord {
}

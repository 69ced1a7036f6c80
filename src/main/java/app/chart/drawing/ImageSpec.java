package app.chart.drawing;

public class ImageSpec {
}

package app.chart;

public class PictureStrategy {
}

package app.chart;

public class ColorFormat {
}

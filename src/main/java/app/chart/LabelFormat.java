package app.chart;

public class LabelFormat {
}

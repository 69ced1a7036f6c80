package app.chart;

public class Icon {
}

package app.chart;

public class Selection {
}

package app.chart;

public class FillOwner {
}

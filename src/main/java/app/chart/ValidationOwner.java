package app.chart;

public class ValidationOwner {
}

package app.chart;

public class DataValidationCollection {
}

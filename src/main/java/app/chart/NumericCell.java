package app.chart;

public class NumericCell {
}

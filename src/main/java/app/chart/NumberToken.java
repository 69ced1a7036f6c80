package app.chart;

public class NumberToken {
}

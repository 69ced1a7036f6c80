package app.chart;

public class StringRecord3 {
}

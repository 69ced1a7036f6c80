package app.chart;

public class ParseBuffer {
}

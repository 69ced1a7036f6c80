package app.chart;

public class Header {
}

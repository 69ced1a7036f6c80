package app.chart;

public class HeaderFooterText {
}

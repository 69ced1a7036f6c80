package app.chart;

public class PageBreakList {
}

package app.chart;

public class StyleTable2 {
}

package app.chart;

public class FormatHost {
}

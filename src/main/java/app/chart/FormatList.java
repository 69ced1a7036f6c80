package app.chart;

public class FormatList {
}

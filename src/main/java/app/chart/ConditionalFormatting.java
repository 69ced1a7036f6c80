package app.chart;

public class ConditionalFormatting {
}

package app.chart;

public class SheetProtection {
}

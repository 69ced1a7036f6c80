package app.chart;

public class FormulaParser {
}

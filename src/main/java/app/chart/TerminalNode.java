package app.chart;

public class TerminalNode {
}

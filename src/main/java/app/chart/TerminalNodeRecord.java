package app.chart;

public class TerminalNodeRecord {
}

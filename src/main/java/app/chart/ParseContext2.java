package app.chart;

public class ParseContext2 {
}

package app.chart;

public class Anchor2 {
}

package app.chart;

public class ShadowInfo {
}

package app.chart;


public class ShadowStyle {
}

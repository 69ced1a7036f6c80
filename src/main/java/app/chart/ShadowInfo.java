package app.chart;

/** The four stored shadow values of a chart object, in their record order. */
public class ShadowInfo {
    public int first;
    public int second;
    public int third;
    public int fourth;
}

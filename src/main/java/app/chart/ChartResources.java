package app.chart;

/** Resources shared while printing sheets and charts, with their print scale. */
public class ChartResources extends ScaleSource {
}

package app.chart;

/** Layout part of an axis's settings; AxisSettings holds one. */
public class AxisLayoutSettings {
}

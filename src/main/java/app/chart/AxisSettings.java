/*
 * Holds an axis's two settings objects, both created when the holder is constructed.
 */
package app.chart;

public class AxisSettings {
    public AxisStyleSettings layout = new AxisStyleSettings();
    public AxisLayoutSettings style = new AxisLayoutSettings();
}

/*
 * Keeps an axis's start, end, minimum and maximum as rounded fixed-point ints, plus a mode and a
 * level. Setters scale doubles in and getters scale them back out, while isSameAs and copyFrom
 * work on the stored ints.
 */
package app.chart;

public class AxisScaleSettings
{
    public int startValue;
    public int endValue;
    public int minLimit;
    public int maxLimit;
    public int mode;
    public int level;
    
    public AxisScaleSettings() {
        this.startValue = 0;
        this.endValue = 0;
        // Limits use a scale of 1000, so 100000 reads back from getMinLimit and getMaxLimit as
        // 100.0.
        this.minLimit = 100000;
        this.maxLimit = 100000;
        this.mode = 0;
        this.level = 7;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    public void setStartValue(final double value) {
        this.startValue = (int)(value * Config.scaleFactor + 0.5);
    }
    
    public void setLevel(final int level) {
        this.level = level;
    }
    
    public void copyFrom(final AxisScaleSettings axisScaleSettings) {
        this.startValue = axisScaleSettings.startValue;
        this.minLimit = axisScaleSettings.minLimit;
        this.endValue = axisScaleSettings.endValue;
        this.maxLimit = axisScaleSettings.maxLimit;
        this.mode = axisScaleSettings.mode;
        this.level = axisScaleSettings.level;
    }
    
    public int getMode() {
        return this.mode;
    }
    
    public void setEndValue(final double value) {
        this.endValue = (int)(value * Config.scaleFactor + 0.5);
    }
    
    public void setMode(final int mode) {
        this.mode = mode;
    }
    
    public boolean isSameAs(final AxisScaleSettings axisScaleSettings) {
        // Compares the stored ints, so two settings whose doubles round to the same step count as
        // equal.
        return this.startValue == axisScaleSettings.startValue && this.minLimit == axisScaleSettings.minLimit && this.endValue == axisScaleSettings.endValue && this.maxLimit == axisScaleSettings.maxLimit && this.mode == axisScaleSettings.mode && this.level == axisScaleSettings.level;
    }
    
    public double getStartValue() {
        return (double)this.startValue / Config.scaleFactor;
    }
    
    public void setMinLimit(final double value) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest thousandth. The
        // cast truncates toward zero, so negatives round up: setMinLimit(-1.5) stores -1499 and
        // reads back -1.499.
        this.minLimit = (int)(value * 1000.0 + 0.5);
    }
    
    public double getEndValue() {
        return (double)this.endValue / Config.scaleFactor;
    }
    
    public void setMaxLimit(final double value) {
        this.maxLimit = (int)(value * 1000.0 + 0.5);
    }
    
    public double getMinLimit() {
        return this.minLimit / 1000.0;
    }
    
    public double getMaxLimit() {
        return this.maxLimit / 1000.0;
    }
}

package app.chart;

/** A titled, switchable part of the chart output settings (FormatSettings keeps its title in one). */
public class AxisModel {
    private String text;
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }
}

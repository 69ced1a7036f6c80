package app.chart;

/** The brush settings of a sheet element, bound to its sheet. */
public class BrushSettings {
    public Worksheet sheet;

    public BrushSettings(Worksheet sheet) {
        this.sheet = sheet;
    }
}

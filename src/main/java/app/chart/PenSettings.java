package app.chart;

/** The pen settings of a sheet element, bound to its sheet. */
public class PenSettings {
    public Worksheet sheet;

    public PenSettings(Worksheet sheet) {
        this.sheet = sheet;
    }
}

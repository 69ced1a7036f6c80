package app.chart;

/** The pane of a custom sheet view (its brush), bound to its sheet. */
public class BrushSettings extends PageSetupRecord {
    public Worksheet sheet;

    public BrushSettings(Worksheet sheet) {
        this.sheet = sheet;
    }
}

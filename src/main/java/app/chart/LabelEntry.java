package app.chart;

import app.biff.util.Values;

/**
 * A category label node: its value, the text shown for it and the number format the text was made
 * with. checked marks a value given as a percentage, shown a label that is displayed.
 */
public class LabelEntry extends CellState {
    public String text;
    public String format;
    public boolean autoFormat = true;
    public boolean checked;
    public boolean shown = true;

    public LabelEntry(LabelEntry owner, Object value) {
        super(owner, value);
        this.text = value == null ? "" : Values.formatValue(value);
    }

    public String getText() {
        return text;
    }

    public String getFormat() {
        return format;
    }

    public boolean isAutoFormat() {
        return autoFormat;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isShown() {
        return shown;
    }
}

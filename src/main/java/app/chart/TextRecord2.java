/*
 * Holds label and value strings behind plain getters and setters; setSpacing, setIndent and
 * setNote take arguments but store nothing.
 */
package app.chart;

import java.util.ArrayList;

public class TextRecord2 {
    /**
     * Public list with no accessor in this class.
     */
    public ArrayList entries;
    public String label;
    public String value;

    public String getLabel() {
        return this.label;
    }

    public void setSpacing(int px) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return this.value;
    }

    public void setIndent(int px) {
    }

    public void setNote(String value) {
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Pairs a name with a value. setValue stores a string, while getValueText formats whatever value
 * holds through Values.formatValue.
 */
package app.chart;

import app.biff.util.Values;

public class NamedValue {
    public String name;
    public Object value;

    public String getName() {
        return name;
    }

    public void setName(String s) {
        name = s;
    }

    public String getValueText() {
        return Values.formatValue(value);
    }

    public void setValue(String s) {
        value = s;
    }
}

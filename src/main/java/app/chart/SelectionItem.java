/*
 * Holds one value with its format, label and flags, and a valueType code chosen from the value's
 * class that getNumberText uses to render it. getNumberText reads valueType 0 as a Boolean and 1
 * or 4 as a Double, so the constructor's mapping must match those classes.
 */
package app.chart;

import app.biff.util.Values;
import app.biff.util.NumberFormatter;

public class SelectionItem {

    public Object value;

    public int format;

    public String label;

    public boolean isValid = true;

    public boolean isNull = false;

    public boolean isDirty = false;

    /** False for the value of a hidden cell. */
    public boolean selected = true;

    public int valueType;

    public SelectionItem() {
        this.valueType = 3;
    }

    /**
     * Mapping: null and unmatched type codes give 3, type code 3 gives 0, 9 or 14 give 4, 16 gives
     * 1 and 18 gives 5.
     */
    public SelectionItem(Object value, int format, String label) {
        this.value = value;
        this.format = format;
        this.label = label;
        if (value == null) {
            this.valueType = 3;
            this.isNull = true;
        } else {
            this.isNull = false;
            int typeCode = ClassTypeCode.typeCodeOf(value.getClass());
            if (typeCode != 3) {
                if (typeCode == 9 || typeCode == 14) {
                    this.valueType = 4;
                } else if (typeCode == 16) {
                    this.valueType = 1;
                } else if (typeCode == 18) {
                    this.valueType = 5;
                } else {
                    this.valueType = 3;
                }
            } else {
                this.valueType = 0;
            }
        }
    }

    public String getText() {
        if (this.value == null) {
            return "";
        }
        return Values.formatValue(this.value);
    }

    /**
     * Null and value types 3 and 5 all give "0"; a true Boolean gives "1" and a false one "0".
     */
    public String getNumberText() {
        if (this.value == null) {
            return "0";
        }
        if (this.valueType == 0) {
            if (((Boolean) this.value).booleanValue()) {
                return "1";
            }
            return "0";
        }
        if (this.valueType == 1 || this.valueType == 4) {
            return NumberFormatter.format(((Double) this.value).doubleValue());
        }
        return "0";
    }
}

/*
 * Holds one value in two linked forms: a plain object (number, string, date, or a string starting
 * with "=") and its token bytes in rawData. Setters that take an object clear rawData, and setters
 * that take bytes recompute the object from them. getRawData builds the bytes on demand, and
 * getValueObject reads or renders them on demand. Both work at the owner anchor's row and column,
 * and use the owner's document for its parser, renderer and settings.
 */
package app.chart;

import app.biff.util.Values;

public class CellValue2 {
    public ChartOwner workbook;
    public byte[] rawData;
    public boolean shown;
    public double minValue;
    public double maxValue;
    public int valueType;
    public Object value;

    public CellValue2(ChartOwner chartOwner) {
        this.minValue = -Double.MAX_VALUE;
        this.maxValue = Double.MAX_VALUE;
        this.value = null;
        this.workbook = null;
        this.shown = true;
        this.workbook = chartOwner;
    }

    /** A value of a conditional format rule, as the sheet reader makes it. */
    public CellValue2(FormatCondition condition) {
        this(new ChartOwner(condition));
    }

    public CellValue2(ChartOwner chartOwner, int valueType, Object value) {
        this.minValue = -Double.MAX_VALUE;
        this.maxValue = Double.MAX_VALUE;
        this.value = null;
        this.workbook = null;
        this.shown = true;
        this.workbook = chartOwner;
        // setValueObject clears rawData, so the token bytes are only built later, when getRawData
        // calls resolveFormula.
        setValueObject(value);
        this.valueType = valueType;
    }

    /**
     * A non-formula object is encoded directly by FormatDispatcher. A string starting with "=" is
     * parsed at the anchor's row and column. With no anchor location, rawData stays null, so
     * getRawData then returns null.
     */
    public void resolveFormula() {
        if (this.value == null) {
            return;
        }
        if (!(this.value instanceof String) || !((String) this.value).startsWith("=")) {
            this.rawData = FormatDispatcher.toBytes(this.workbook.getDocument(), this.value);
            return;
        }
        String str = (String) this.value;
        int[] d = this.workbook.anchor.getLocation();
        if (d != null) {
            this.rawData = this.workbook.getDocument().getFormulaParser().parse(-1, str, d[0], d[1], 0, 64, true, true, false);
        }
    }

    public void setNumber(double d) {
        this.value = Double.valueOf(d);
        this.rawData = null;
    }

    public void setValueType(int i) {
        this.valueType = i;
        // Types 1 and 2 discard the object value. rawData is left as it was.
        if (i == 1 || i == 2) {
            this.value = null;
        }
    }

    /**
     * The walker's rewritten bytes are taken only when update reports a change. Without token
     * bytes, nothing happens.
     */
    public void applyWalker(ShapeWalker shapeWalker) {
        if (this.rawData != null && shapeWalker.update(this.rawData, 0, -1)) {
            this.rawData = shapeWalker.getData();
        }
    }

    /**
     * The token bytes are re-based by the row and column offsets through ByteRangeCopier. When the
     * source has no bytes, this object's existing rawData is kept rather than cleared.
     */
    public void copyFrom(CellValue2 source, Workbook4 workbook2, Workbook4 workbook22, CopyOptions copyOptions, int rowOffset, int columnOffset) {
        this.value = source.value;
        this.shown = source.shown;
        this.valueType = source.valueType;
        if (source.rawData != null) {
            this.rawData = ByteRangeCopier.copy(source.rawData, -1, rowOffset, columnOffset, copyOptions);
        }
    }

    public void setValueObject(Object value) {
        this.value = value;
        this.rawData = null;
    }

    /**
     * "=" is prefixed and the result is parsed at the anchor location, or at row 0 and column 0
     * when there is none. setRawData then derives value from the tokens.
     */
    public void setFormula(String text) {
        String formula = "=" + text;
        int[] location = this.workbook.anchor.getLocation();
        if (location == null) {
            location = new int[2];
        }
        setRawData(this.workbook.getDocument().getFormulaParser().parse(-1, formula, location[0], location[1], 0, 64, true, true, false));
    }

    public void setType(int type) {
        setValueType(type);
    }

    public void setValue(double value) {
        setNumber(value);
    }

    /** The value's one flag: whether the boundary itself belongs to the range (greater or equal). */
    public void setGreaterOrEqual(boolean greaterOrEqual) {
        setShown(greaterOrEqual);
    }

    /** The formula as read (tokens); the value follows from it. */
    public void setFormula(byte[] data) {
        setRawData(data);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /**
     * The tokens decide the value: value is recomputed from them at once, replacing any earlier
     * object.
     */
    public void setRawData(byte[] data) {
        this.rawData = data;
        this.value = FormatDispatcher.readObject(this.workbook.getDocument(), this.rawData, -1);
    }

    /**
     * Bytes of length 4 in large format, or length 2 otherwise, are not read, and value keeps what
     * it held. When readObject gives null, the tokens are rendered as formula text at the anchor
     * location. Without a location, value stays null.
     */
    public void loadValue() {
        if (this.rawData == null) {
            return;
        }
        if (this.workbook.getDocument().getSettings().isLargeFormat()) {
            if (this.rawData.length == 4) {
                return;
            }
        } else if (this.rawData.length == 2) {
            return;
        }
        this.value = FormatDispatcher.readObject(this.workbook.getDocument(), this.rawData, -1);
        if (this.value == null) {
            int[] d = this.workbook.anchor.getLocation();
            if (d == null) {
                return;
            }
            this.value = this.workbook.getDocument().getFormulaRenderer().render(-1, this.rawData, d[0], d[1], true);
        }
    }

    /**
     * Without tokens, a leading "=" is stripped from a string, and other objects go through
     * Values.formatValue. With tokens, the formula is rendered at the anchor, or at 0,0, and its
     * first character is dropped.
     */
    public String getText() {
        if (this.rawData == null) {
            if (this.value == null) {
                return null;
            }
            if (this.value instanceof String) {
                String str = (String) this.value;
                return str.startsWith("=") ? str.substring(1) : str;
            }
            return Values.formatValue(this.value);
        }
        int[] d = this.workbook.anchor.getLocation();
        if (d == null) {
            d = new int[2];
        }
        return this.workbook.getDocument().getFormulaRenderer().render(-1, this.rawData, d[0], d[1], true).substring(1);
    }

    /**
     * Integer, Double and CalendarDate values are converted, and a date uses the document's 1904
     * date setting. Null or any other type gives 0.0, so a formula string reads as 0.0.
     */
    public double getNumber() {
        if (this.value == null) {
            return 0.0d;
        }
        if (this.value instanceof Integer) {
            return ((Integer) this.value).intValue();
        }
        if (this.value instanceof Double) {
            return ((Double) this.value).doubleValue();
        }
        if (this.value instanceof CalendarDate) {
            return AddressParser.toDateValue((CalendarDate) this.value, this.workbook.getDocument().getSettings().getDateOptions().isDate1904());
        }
        return 0.0d;
    }

    /**
     * With tokens, the result is true unless they read back as a Double constant. Without tokens,
     * it is true only for a string starting with "=".
     */
    public boolean isFormulaOnly() {
        if (this.rawData != null) {
            Object readObject = FormatDispatcher.readObject(this.workbook.getDocument(), this.rawData, -1);
            return readObject == null || !(readObject instanceof Double);
        } else if (this.value == null || !(this.value instanceof String) || !((String) this.value).startsWith("=")) {
            return false;
        } else {
            return true;
        }
    }

    public byte[] getRawData() {
        if (this.rawData == null) {
            resolveFormula();
        }
        return this.rawData;
    }

    public int getValueType() {
        return this.valueType;
    }

    /**
     * A null value triggers loadValue, so the first call after setting bytes may render formula
     * text.
     */
    public Object getValueObject() {
        if (this.value != null) {
            return this.value;
        }
        loadValue();
        return this.value;
    }

    public boolean isVisible() {
        return this.shown;
    }
}

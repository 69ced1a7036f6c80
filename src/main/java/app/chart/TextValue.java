package app.chart;

/**
 * A text value in a formula (value type 2).
 */
public class TextValue extends FormulaToken2 {

    public static final TextValue EMPTY = new TextValue("");
    public static final TextValue TRUE = new TextValue("TRUE");
    public static final TextValue FALSE = new TextValue("FALSE");

    public final String text;

    public TextValue(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** The number the text reads as when the read mode lets text convert (flag 2), else null. */
    @Override
    public NumberValue getAt(CellCalc context, int mode) {
        if ((mode & 2) == 0) {
            return null;
        }
        try {
            return new NumberValue(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getString() {
        return text;
    }

    public String getValue() {
        return text;
    }

    @Override
    public byte getKind() {
        return 2;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object getTag() {
        return text;
    }

    @Override
    public boolean isResolved() {
        return true;
    }

    @Override
    public TextValue getStyleOf(CellCalc column) {
        return this;
    }

    /** Written as a formula string literal, with inner quotes doubled. */
    @Override
    public void appendDescription(StringBuilder dst, NameResolver2 resolver) {
        dst.append('"').append(text.replace("\"", "\"\"")).append('"');
    }
}

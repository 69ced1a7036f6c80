package app.chart;

/**
 * A string value kept in the shared-string pool, as plain text or (in its subclasses) as rich
 * text or a shared object: name is the shared object's name and position its place in the text.
 */
public class FormulaRef extends FormulaValue {
    public String name;
    public int position;

    public FormulaRef() {
        super(null, 0);
    }

    public FormulaRef(String text, int id) {
        super(text, id);
    }

    /** A plain string has no formatting runs: static, valid while it has text, never volatile. */
    public boolean isStatic() {
        return true;
    }

    public boolean isValid() {
        return text != null;
    }

    /** A string without text. */
    public boolean isEmpty() {
        return text == null || text.isEmpty();
    }

    public boolean isVolatile() {
        return false;
    }

    /** True for a string with formatting runs. */
    public boolean isRich() {
        return this instanceof RichTextRun;
    }

    public boolean isRichText() {
        return isRich();
    }
}

package app.chart;

/**
 * A defined name as written to a NAME record: the name, its formula text, its scope and the
 * record's key code, flags, sheet, built-in index and reserved word.
 */
public class DefinedName {
    public String name;
    public String formula;
    public NameDef scope;
    public int keyCode;
    public short flags;
    public int sheet;
    public int builtin;
    public short reserved;

    public DefinedName(String name, String formula) {
        this.name = name;
        this.formula = formula;
    }

    public String getName() {
        return name;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }
}

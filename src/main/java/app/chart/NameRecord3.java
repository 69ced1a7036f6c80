package app.chart;

/** An external name entry: its name, its index and, once known, its formula text. */
public class NameRecord3 {
    public String name;
    public int index;
    public String formula;

    public void setNameAndIndex(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public void init(String name, int index) {
        setNameAndIndex(name, index);
    }

    public String getName() {
        return name;
    }

    public String getFormula() {
        return formula;
    }
}

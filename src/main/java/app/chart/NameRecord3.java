package app.chart;

/** A number format entry (record 44 of the styles part): its format code (name) and its id (index; the readers call it formulaSize). */
public class NameRecord3 {
    public String name;
    public int index;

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

    /** The id, as the styles writer names it. */
    public int getFormula() {
        return index;
    }
}

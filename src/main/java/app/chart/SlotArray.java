package app.chart;

/**
 * What a formula cell holds before a data table's executor calculates it anew: its state and
 * result, kept so that they can be put back once the table is done.
 */
public class SlotArray {

    public byte state;
    public int type;
    public int resultCode;
    public Object value;
    public Value result;

    public SlotArray(CellFormula formula) {
        update(formula);
    }

    /** Takes the formula's present state and result. */
    public void update(CellFormula formula) {
        state = formula.state;
        type = formula.type;
        resultCode = formula.resultCode;
        value = formula.value;
        result = formula.result;
    }

    /** Puts the kept state and result back into the formula. */
    public void restore(CellFormula formula) {
        formula.state = state;
        formula.type = type;
        formula.resultCode = resultCode;
        formula.value = value;
        formula.result = result;
    }
}

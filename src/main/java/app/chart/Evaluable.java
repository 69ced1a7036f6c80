package app.chart;

/**
 * Something that a calculation context can evaluate to a value.
 */
public interface Evaluable {

    byte getKind();

    /** The value in the given context; the default is the node itself. */
    default Value evaluate(CellCalc context) {
        return (Value) this;
    }

    default Value eval(CellCalc context) {
        return evaluate(context);
    }

    /** The same as evaluate, under the name operators call it by. */
    default Value calculate(CellCalc context) {
        return evaluate(context);
    }

    /** True when the node needs no evaluation: it is its own value. */
    default boolean isResolved() {
        return false;
    }
}

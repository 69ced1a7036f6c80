package app.chart;

/** A walk that only looks for an error value: the first error met ends it and is handed back. */
public class ItemBuffer implements ValueMatcher {

    @Override
    public Value createValue() {
        return EmptyValue.INSTANCE;
    }

    @Override
    public Value match(Value value, CellCalc context, boolean fromReference) {
        value = value.expand(context);
        return value.getCount() == 0 ? value : null;
    }

    @Override
    public Value matchCount(Value value, CellCalc context, boolean fromReference, int times) {
        return match(value, context, fromReference);
    }

    @Override
    public boolean isTerminal(Value value, boolean fromReference) {
        return value.getCount() != 0;
    }
}

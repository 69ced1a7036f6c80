package app.chart;

/**
 * Joins the text of the values walked (CONCAT, TEXTJOIN): numbers in general format, TRUE/FALSE,
 * text as it is, with the delimiter between them; empty ones are left out when ignoreEmpty is set.
 * The first error met ends the walk.
 */
public class ConcatenatingCollector implements ValueMatcher {

    public boolean ignoreEmpty;
    public String delimiter;
    public StringBuilder text = new StringBuilder();
    public boolean any;

    public ConcatenatingCollector(boolean ignoreEmpty, String delimiter) {
        this.ignoreEmpty = ignoreEmpty;
        this.delimiter = delimiter;
    }

    @Override
    public Value createValue() {
        return new TextValue(text.toString());
    }

    @Override
    public Value match(Value value, CellCalc context, boolean fromReference) {
        return matchCount(value, context, fromReference, 1);
    }

    @Override
    public Value matchCount(Value value, CellCalc context, boolean fromReference, int times) {
        value = value.expand(context);
        if (value.getCount() == 0) {
            return value;
        }
        String part = Expression.toText(value, context);
        if (part == null) {
            return ErrorValue.VALUE;
        }
        for (int i = 0; i < times; i++) {
            if (part.isEmpty() && ignoreEmpty) {
                continue;
            }
            if (any) {
                text.append(delimiter);
            }
            text.append(part);
            any = true;
        }
        return null;
    }

    @Override
    public boolean isTerminal(Value value, boolean fromReference) {
        return ignoreEmpty && value == EmptyValue.INSTANCE;
    }
}

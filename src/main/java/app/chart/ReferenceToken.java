/*
 * Base for reference tokens that look up a cell entry by column and evaluate it. If the lookup
 * does not land on the requested column, the token falls back to a fixed default value.
 */
package app.chart;

public abstract class ReferenceToken extends BaseSparseCursor {
    public Value defaultValue;
    public CellCalc ref = null;
    public BorderStyle tokenState;

    public ReferenceToken(CellCalc ref, Value out) {
        this.ref = ref;
        this.tokenState = new BorderStyle();
        this.defaultValue = out;
    }

    /**
     * before selects the error default; otherwise, missing cells read as the empty value.
     */
    public ReferenceToken(CellCalc ref, boolean before) {
        this.ref = ref;
        this.tokenState = new BorderStyle();
        this.defaultValue = before ? ErrorValue.DEFAULT : EmptyValue.INSTANCE;
    }

    /**
     * The shared tokenState is overwritten by each call, so calls must not overlap. After find,
     * the lookup counts as a hit only if the column is still gen. The entry at the returned
     * position is then read and evaluated against ref.
     */
    public Value resolveValue(CellEntry ce, int gen) {
        this.tokenState.column = (short) gen;
        int ret = ce.find(this.tokenState, -1, (short) -1, true, true);
        if (this.tokenState.column == gen) {
            BorderStyle borderStyle = this.tokenState;
            borderStyle.column = (short) (borderStyle.column - 1);
            ce.readEntry(ret, this.tokenState);
            return ArgumentEvaluator.evaluate(this.tokenState, this.ref);
        }
        return this.defaultValue;
    }

    public boolean isNullToken(BorderStyle token) {
        if (token.type != 0) {
            return token.type == 3 && ((Byte) token.value).byteValue() == 23;
        }
        return this.defaultValue.getCount() == 10;
    }

    /**
     * Identity comparison: only the default object itself matches.
     */
    @Override
    public boolean matches(Value value) {
        return value == this.defaultValue;
    }

    @Override
    public int getCount() {
        return 8;
    }

    @Override
    public Value getLastValue() {
        return this.defaultValue;
    }

    @Override
    public Value getFirstValue() {
        return this.defaultValue;
    }
}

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
     * The flag picks which shared singleton becomes the fallback value.
     */
    public ReferenceToken(CellCalc ref, boolean before) {
        this.ref = ref;
        this.tokenState = new BorderStyle();
        this.defaultValue = before ? ErrorValue.DEFAULT : BaseArea.INSTANCE;
    }

    /**
     * Scans the entry for generation gen. Only when the scan leaves the index at gen is it stepped
     * back by one, applied and evaluated. Otherwise the fallback value is returned.
     */
    public Value resolveValue(CellEntry ce, int gen) {
        this.tokenState.index = (short) gen;
        int ret = ce.scan(this.tokenState, -1, (short) -1, true, true);
        if (this.tokenState.index == gen) {
            BorderStyle borderStyle = this.tokenState;
            borderStyle.index = (short) (borderStyle.index - 1);
            ce.apply(ret, this.tokenState);
            return ArgumentEvaluator.evaluate(this.tokenState, this.ref);
        }
        return this.defaultValue;
    }

    /**
     * Type 3 with byte 23 counts as null. Type 0 defers to whether the default value has type id
     * 10.
     */
    public boolean isNullToken(BorderStyle token) {
        if (token.type != 0) {
            return token.type == 3 && ((Byte) token.value).byteValue() == 23;
        }
        return this.defaultValue.getTypeId() == 10;
    }

    @Override
    public boolean isDefault(Value value) {
        // Compares by identity, so only the exact default instance matches.
        return value == this.defaultValue;
    }

    @Override
    public int getTypeId() {
        return 8;
    }

    @Override
    public Value getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public Value getResultValue() {
        return this.defaultValue;
    }
}

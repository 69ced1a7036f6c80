package app.chart;

/**
 * Element holding a working copy of an expression whose value is supplied
 * through {@link #transform}.
 */
public class ChartElementProxy extends NodeBase implements VectorFilter {
	/** Working copy of the expression. */
	public Expression owner;
	/**
	 * Value of the original expression, expanded again on rebind.
	 */
	public Value source;
	public Value cachedValue;

	/**
	 * Creates new proxy, given passed args &amp; source data from {@code exp_}.
	 */
	public ChartElementProxy(CellCalc context_, Expression exp_, int row, int column, Value cellValue_) {
		super(context_, row, column);
		// transform and transformWith set values on this copy, so exp_ itself is not changed here.
		owner = exp_.copy();
		owner.setValue(EmptyValue.INSTANCE);
		source = exp_.getValue();
		cachedValue = cellValue_.expand(context_);
		owner.setCache(cachedValue);
	}

	@Override
	public Drawable2 copyFor(CellCalc context_) {
		// A null context falls back to this element's context.
		ChartElementProxy copy_ = new ChartElementProxy(context_ == null ? context : context_, owner, row, column, cachedValue);
		copy_.source = source;
		return copy_;
	}

	/**
	 * Accepts values from a filter, using same formula.
	 */
	@Override
	public Value transform(Value value_) {
		// Shared elements get a fresh copy, so owner is left untouched. Otherwise owner is changed
		// and the same object is returned.
		if (shared) {
			Expression exp_ = owner.copy();
			exp_.setValue(value_);
			exp_.setCache(cachedValue);
			return exp_;
		}
		owner.setValue(value_);
		owner.refresh();
		return owner;
	}

	@Override
	public Value transformWith(Value value_, boolean strict) {
		if (strict) {
			// In strict mode a flagged value yields null.
			if (value_.checkFlag(context, true))
				return null;
		} else {
			if (shared && value_.checkFlag(context, true)) {
				// Shared and flagged values get a copy that is not evaluated.
				Expression exp_ = owner.copy();
				exp_.setValue(value_);
				exp_.setCache(cachedValue);
				return exp_;
			}
		}
		owner.setValue(value_);
		owner.refresh();
		Value ret_ = owner.evaluateIn(context);
		// A rounded number result with count 3 is returned as ZERO.
		return ret_.getCount() == 3 && ((NumberValue) ret_).isRounded() ? NumberValue.ZERO : ret_;
	}

	@Override
	public void syncFrom(CellCalc newContext_) {
		super.syncFrom(newContext_);
		// Without a source, the previous cache is kept.
		if (source != null) {
			cachedValue = source.expand(newContext_);
			owner.setCache(cachedValue);
		}
	}

}

/*
 * Tracks edits to a function call's arguments: while active, begin gives states its own copy of
 * values and undecidedValue wraps states in a new call. combinedValue writes states back into
 * values, then returns one of three things: a new call over a copy of states, null when parms is
 * set and the cell reports a change, or the reset cell's evaluation.
 */
package app.chart;

/**
 * states starts as the same array as values; saveStates gives it its own copy, and
 * setActive(false) shares values again.
 */
public abstract class AbstractTrackedPath extends AbstractSlot implements PathTracker {

	public Value[] states;

	public AbstractTrackedPath(CellCalc company, FunctionCall parent, Value[] values, int type, int state) {
		super(company, parent, values, type, state);
		this.states = values;
	}

	@Override
	public void setActive(boolean modified) {
		this.modified = modified;
		if (!modified)
			states = values;
	}

	@Override
	public boolean isActive() {
		return modified;
	}

	@Override
	public Value combinedValue(boolean parms) {
		if (modified) {
			// write the tracked states back into the argument slots
			System.arraycopy(states, 0, values, 0, states.length);
			// Checked after the copy-back, so both the new call and a later evaluation see the
			// tracked arguments; the fresh array below keeps the returned call from sharing
			// states.
			if (cellRef.hasChanged(document, true)) {
				if (parms)
					return null;
				Value[] argt = new Value[states.length];
				System.arraycopy(states, 0, argt, 0, argt.length);
				return new FunctionCall(cellRef.getFunction(), cellRef.getMode(), argt);
			}
		} else {
			if (parms && cellRef.hasChanged(document, true))
				return null;
		}
		cellRef.reset();
		return cellRef.evaluate(document);
	}

	@Override
	public void begin() {
		if (modified) {
			states = new Value[values.length];
			System.arraycopy(values, 0, states, 0, states.length);
		}
	}

	@Override
	public Value undecidedValue() {
		if (modified)
			return new FunctionCall(cellRef.getFunction(), cellRef.getMode(), states);
		cellRef.reset();
		return cellRef;
	}

	@Override
	public Value decidedValue() {
		return null;
	}

	@Override
	public boolean isForcing() {
		return false;
	}

}

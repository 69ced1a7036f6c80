/*
 * Decides a boolean by checking each value's link to a target cell range, with reversed choosing
 * which outcome counts. decidesOnFirst, which accept and decidesOnSecond both call, records a hit
 * in checked and reports whether the value settled the result. decidedValue reports checked, while
 * undecidedValue and combinedValue report the default set by reversed.
 */
package app.chart;

public class ToggleState implements PathTracker, DecodeOptions {
	public CellCalc target;
	public boolean checked;
	public boolean reversed;

	public ToggleState(CellCalc target, boolean reversed) {
		this.target = target;
		this.reversed = reversed;
	}

	@Override
	public Drawable2 copyFor(CellCalc target) {
		// A null target keeps this instance. Otherwise a new state for the new target keeps
		// reversed, and its checked starts false.
		if (target == null) {
			return this;
		}
		return new ToggleState(target == null ? this.target : target, reversed);
	}

	@Override
	public void setActive(boolean active) {
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public boolean accept(int index, Value value) {
		return decidesOnFirst(value);
	}

	@Override
	public boolean decidesOnFirst(Value v) {
		BoolResult matchResult = v.getLink(target);

		if (matchResult != null && matchResult.isTrue()) {
			if (!reversed) {
				checked = true;
				return true;
			}
		} else {
			if (reversed) {
				checked = false;
				return true;
			}
		}

		return false;
	}

	@Override
	public int getKind() {
		return 4;
	}

	@Override
	public Value combinedValue(boolean val) {
		return reversed ? BoolResult.TRUE : BoolResult.FALSE;
	}

	@Override
	public void syncFrom(CellCalc src) {
		if (src != target) {
			target.start = src.start;
			target.end = src.end;
		}
	}

	@Override
	public boolean decidesOnSecond(Value value) {
		return decidesOnFirst(value);
	}

	@Override
	public void begin() {
	}

	@Override
	public Value undecidedValue() {
		return reversed ? BoolResult.TRUE : BoolResult.FALSE;
	}

	@Override
	public Value decidedValue() {
		return checked ? BoolResult.TRUE : BoolResult.FALSE;
	}

	@Override
	public boolean isForcing() {
		return true;
	}
}

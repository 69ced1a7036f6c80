/*
 * Combines two cursors, first and second, under a DecodeOptions rule that may decide the result
 * from either operand alone and otherwise gives its undecided or combined value. getValue answers
 * for one cell, getCurrent answers at the cursor position and caches the answer in cachedResult,
 * and getValue, getFirstValue and getLastValue share the immutable cached value. getIndexes and
 * getBounds merge both operands' ranges into the widest span. setReadOnly, setLocked and update
 * pass on to both operands, and setReadOnly and update also reach the rule.
 */
package app.chart;

public abstract class ChainedRange extends BaseSparseCursor {
    /**
     * The left operand. The rule always looks at it before second, and isArray and isReference are
     * taken from it alone.
     */
    public Cursor2 first;
    public Cursor2 second;
    public DecodeOptions rule;
    public CellCalc bounds;
    /**
     * The combined value shared by getValue, getFirstValue and getLastValue. It is disabled when
     * set, and matches compares against it by identity.
     */
    public Value cached;
    /**
     * Set by getCurrent. While it is non-null, getCurrent returns it without reading either
     * operand.
     */
    public Value cachedResult;
    /**
     * Set by getCurrent when an unfinished operand's last value alone decides the result and the
     * rule is forcing.
     */
    public boolean forced;
    /**
     * leftDone and rightDone choose how getCurrent reads each operand: through getCurrent when
     * true, through getLastValue when false.
     */
    public boolean leftDone;
    public boolean rightDone;
    public boolean leftSet;
    public boolean rightSet;

    @Override
    public boolean isArray() {
        return first.isArray();
    }

    public ChainedRange(Cursor2 _range1, Cursor2 _range2, DecodeOptions _combobox, CellCalc bounds) {
        this.first = _range1;
        this.second = _range2;
        this.rule = _combobox;
        this.bounds = bounds;
    }

    @Override
    public boolean isEmpty() {
        // When the rule is inactive, the combination never counts as empty, even if both operands
        // are. Otherwise it is empty only when both are empty.
        if (!rule.isActive()) {
            return false;
        }

        if (!first.isEmpty()) {
            return false;
        }

        return second.isEmpty();
    }

    @Override
    public Value getValue(int row, int column) {
        Value firstValue = first.valueAt(row, column);
        // When the rule decides on the first operand's value, the second operand is never read for
        // this cell.
        if (rule.decidesOnFirst(firstValue)) {
            return rule.decidedValue();
        }
        Value secondValue = second.valueAt(row, column);
        // Both operands returned their cached values, so the combined value can be cached too.
        if (first.matches(firstValue) && second.matches(secondValue)) {
            // cached is shared with getFirstValue and getLastValue, so whichever runs first fills it. It is
            // made immutable because matches compares by identity and every caller gets the same
            // object.
            if (cached == null) {
                cached = rule.decidesOnSecond(secondValue) ? rule.decidedValue() : rule.undecidedValue();
                cached.setEnabled(false);
            }
            return cached;
        }
        // At least one operand gave a value that is not its cached value, so the decision is made
        // afresh on each call and nothing is cached.
        if (rule.decidesOnSecond(secondValue)) {
            return rule.decidedValue();
        }
        return rule.undecidedValue();
    }

    @Override
    public boolean matches(Value val) {
        return val == cached;
    }

    @Override
    public int getCount() {
        // The count comes from the rule's kind, not from either operand.
        return rule.getKind();
    }

    @Override
    public void setReadOnly(boolean _bVisible) {
        // The flag also turns the rule on or off, which isEmpty checks: after setReadOnly(false),
        // isEmpty always returns false.
        rule.setActive(_bVisible);
        first.setReadOnly(_bVisible);
        second.setReadOnly(_bVisible);
    }

    @Override
    public boolean getIndexes(CellCalc context, int[] boundsOut) {
        // The first operand's indexes are saved before the second overwrites boundsOut, and the
        // smaller start and larger end are kept. Example: first gives [2,5] and second gives
        // [3,9], so the result is [2,9]. The method always returns true.
        first.getIndexes(context, boundsOut);
        int i = boundsOut[0];
        int y = boundsOut[1];
        second.getIndexes(context, boundsOut);
        if (i < boundsOut[0]) {
            boundsOut[0] = i;
        }
        if (y > boundsOut[1]) {
            boundsOut[1] = y;
        }
        return true;
    }

    @Override
    public void reset() {
        // Marks both operands as done, so the next getCurrent reads each one through getCurrent,
        // and clears forced.
        first.reset();
        second.reset();
        leftSet = true;
        rightSet = true;
        leftDone = true;
        rightDone = true;
        forced = false;
    }

    @Override
    public Value getCurrent() {
        if (cachedResult != null) {
            return cachedResult;
        }
        // Evaluates the operands, letting the rule short-circuit, and caches the result.
        Value ret;
        // A done operand is read through getCurrent and an unfinished one through getLastValue. When
        // getLastValue alone decides and the rule is forcing, forced is set.
        if (leftDone) {
            // When the first operand decides, the second operand is not read at all.
            if (rule.decidesOnFirst(first.getCurrent())) {
                ret = rule.decidedValue();
            } else if (rightDone) {
                if (rule.decidesOnSecond(second.getCurrent())) {
                    ret = rule.decidedValue();
                } else {
                    ret = rule.undecidedValue();
                }
            } else if (rule.decidesOnSecond(second.getLastValue())) {
                if (rule.isForcing()) {
                    forced = true;
                }
                ret = rule.decidedValue();
            } else {
                ret = rule.undecidedValue();
            }
        } else if (rule.decidesOnFirst(first.getLastValue())) {
            if (rule.isForcing()) {
                forced = true;
            }
            ret = rule.decidedValue();
        } else if (rule.decidesOnSecond(rightDone ? second.getCurrent() : second.getLastValue())) {
            ret = rule.decidedValue();
        } else {
            ret = rule.undecidedValue();
        }
        cachedResult = ret;
        return cachedResult;
    }

    @Override
    public boolean isDirty() {
        // Always false for this class.
        return false;
    }

    @Override
    public Value getFirstValue() {
        // Builds cached from the operands' first values. A null from either operand, or from
        // combinedValue(true), returns null without caching anything, so a later call tries again.
        // Example: when the first operand's first value decides, decidedValue is cached and the
        // second operand is never read.
        if (cached == null) {
            Value defaultStart = first.getFirstValue();
            if (defaultStart == null) {
                return null;
            }
            if (!rule.decidesOnFirst(defaultStart)) {
                defaultStart = second.getFirstValue();
                if (defaultStart == null) {
                    return null;
                }
                if (!rule.decidesOnSecond(defaultStart)) {
                    cached = rule.combinedValue(true);
                    if (cached == null) {
                        return null;
                    }
                } else {
                    cached = rule.decidedValue();
                }
            } else {
                cached = rule.decidedValue();
            }
            cached.setEnabled(false);
        }

        return cached;
    }

    @Override
    public Value getLastValue() {
        if (cached == null) {
            // A decision on the first operand's last value skips the second operand through
            // short-circuit evaluation. If neither decides, combinedValue(false) supplies the
            // value.
            if (rule.decidesOnFirst(first.getLastValue()) || rule.decidesOnSecond(second.getLastValue())) {
                cached = rule.decidedValue();
            } else {
                cached = rule.combinedValue(false);
            }
            cached.setEnabled(false);
        }

        return cached;
    }

    @Override
    public boolean isReference() {
        return first.isReference();
    }

    @Override
    public void setLocked(boolean _bLocked) {
        first.setLocked(_bLocked);
        second.setLocked(_bLocked);
    }

    @Override
    public boolean isValid() {
        return first.isValid() && second.isValid();
    }

    @Override
    public void update(CellCalc bounds) {
        // A different CellCalc is not stored. Its row and column are copied into this.bounds, so
        // the operands and then the rule always receive the same object.
        if (this.bounds != bounds) {
            this.bounds.row = bounds.row;
            this.bounds.column = bounds.column;
        }
        first.update(this.bounds);
        second.update(this.bounds);
        rule.syncFrom(this.bounds);
    }

    @Override
    public boolean getBounds(CellCalc bounds, int[] boundsOut) {
        // Same save-and-merge as getIndexes: keep the smaller of indexes 0 and 1 and the larger
        // of indexes 2 and 3.
        first.getBounds(bounds, boundsOut);
        int i = boundsOut[0];
        int row1 = boundsOut[1];
        int col1 = boundsOut[2];
        int row2 = boundsOut[3];
        // Example: first gives [1,4,2,6] and second gives [0,5,1,8], so the merge is [0,4,2,8].
        second.getBounds(bounds, boundsOut);
        if (i < boundsOut[0]) {
            boundsOut[0] = i;
        }
        if (row1 < boundsOut[1]) {
            boundsOut[1] = row1;
        }
        if (col1 > boundsOut[2]) {
            boundsOut[2] = col1;
        }
        if (row2 > boundsOut[3]) {
            boundsOut[3] = row2;
        }
        return true;
    }

    @Override
    public boolean isChained() {
        return true;
    }
}

/*
 * Combines several child cursors into one cursor by feeding their values in order to a PathTracker
 * combiner. The combiner can settle a result early (decidedValue) or give a fallback
 * (undecidedValue or combinedValue) once every part has been seen. Most cursor queries fan out to
 * every part, or take their answer from the first part. The cached results lastResult and
 * lastOuterResult make repeated reads cheap. reset clears the per-pass state, but it leaves the
 * cached lastResult in place.
 */
package app.chart;

public abstract class CompositeRange extends BaseSparseCursor
{
    public Cursor2[] parts;
    public int partCount;
    public boolean[] partsDone;
    public boolean[] partsStarted;
    /**
     * The combiner is restarted with begin() before each pass, and its accept(index, value)
     * returns true as soon as the result is settled.
     */
    public PathTracker combiner;
    public CellCalc context;
    /**
     * lastResult is shared by getLastValue and getFirstValue, so whichever of them runs first
     * fills the cache for both.
     */
    public Value lastResult;
    /**
     * Caches getCurrent's answer until reset clears it.
     */
    public Value lastOuterResult;
    /**
     * Set by getCurrent to the part that settled the result, but only when the combiner tracks
     * indexes; reset sets it back to -1.
     */
    public int activeIndex;

    public CompositeRange(final Cursor2[] parts, final PathTracker combiner, final CellCalc context)
    {
        this.parts = parts;
        this.combiner = combiner;
        this.context = context;
        this.partsDone = new boolean[parts.length];
        this.partsStarted = new boolean[parts.length];
        this.partCount = parts.length;
    }

    @Override
    public void setLocked(final boolean flag)
    {
        for (int i = 0; i < this.parts.length; ++i)
        {
            this.parts[i].setLocked(flag);
        }
    }

    @Override
    public boolean isChained()
    {
        return true;
    }

    /**
     * Valid only while the combiner is forcing and every part is valid; a single invalid part
     * makes the whole composite invalid.
     */
    @Override
    public boolean isValid()
    {
        if (!this.combiner.isForcing())
        {
            return false;
        }
        for (int i = 0; i < this.parts.length; ++i)
        {
            if (!this.parts[i].isValid())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * True only if every part is empty, and therefore also true when there are no parts.
     */
    @Override
    public boolean isEmpty()
    {
        for (int i = 0; i < this.parts.length; ++i)
        {
            if (!this.parts[i].isEmpty())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount()
    {
        return this.combiner.getKind();
    }

    /**
     * The combiner's active flag follows the read-only flag, so the combiner and all of the parts
     * switch together.
     */
    @Override
    public void setReadOnly(final boolean flag)
    {
        this.combiner.setActive(flag);
        for (int i = 0; i < this.parts.length; ++i)
        {
            this.parts[i].setReadOnly(flag);
        }
    }

    /**
     * Leading parts whose value matches their own default are skipped without starting the
     * combiner. At the first non-default part, the combiner is started and the earlier parts' last
     * values are replayed in order, so it still sees every index from 0. For example, with parts A
     * (default), B (non-default) and C, the calls are accept(0, A last), then accept(1, B), then
     * accept(2, C). If every part was default, the cached combination from getLastValue is
     * returned instead.
     */
    @Override
    public Value getValue(final int row, final int col)
    {
        boolean allDefaults = true;
        for (int i = 0; i < this.parts.length; ++i)
        {
            final Cursor2 part = this.parts[i];
            final Value result = part.getValue(row, col);
            if (allDefaults)
            {
                // Leading parts that only yield their default value are not fed to the combiner yet
                if (part.matches(result))
                {
                    continue;
                }
                this.combiner.begin();
                for (int j = 0; j < i; ++j)
                {
                    if (this.combiner.accept(j, this.parts[j].getLastValue()))
                    {
                        return this.combiner.decidedValue();
                    }
                }
                allDefaults = false;
            }
            if (this.combiner.accept(i, result))
            {
                return this.combiner.decidedValue();
            }
        }
        return allDefaults ? this.getLastValue() : this.combiner.undecidedValue();
    }

    @Override
    public boolean isArray()
    {
        return this.parts[0].isArray();
    }

    @Override
    public int getCurrentRow()
    {
        return this.parts[this.partCount].getCurrentRow();
    }

    @Override
    public int getCurrentColumn()
    {
        return this.parts[this.partCount].getCurrentColumn();
    }

    @Override
    public int getCurrentIndex()
    {
        return this.parts[this.partCount].getCurrentIndex();
    }

    @Override
    public boolean isSingleValue()
    {
        return false;
    }

    /**
     * When a different calc is passed, only its row and column are copied into this cursor's own
     * context. Parts are then updated with that context, so they keep sharing a single context
     * object.
     */
    @Override
    public void update(final CellCalc calc)
    {
        if (this.context != calc)
        {
            this.context.row = calc.row;
            this.context.column = calc.column;
        }
        for (int i = 0; i < this.parts.length; ++i)
        {
            this.parts[i].update(this.context);
        }
        this.combiner.syncFrom(this.context);
    }

    /**
     * Copies each part bound to the given calc, in the same order, for building a copy of this
     * composite.
     */
    public Cursor2[] copyParts(final CellCalc calc)
    {
        final int clen = this.parts.length;
        final Cursor2[] children = new Cursor2[clen];
        for (int i = 0; i < clen; ++i)
        {
            children[i] = this.parts[i].copy(calc);
        }
        return children;
    }

    /**
     * Every part is marked as both done and started, so the next getCurrent asks each part for its
     * current value rather than its last value.
     */
    @Override
    public void reset()
    {
        for (int i = 0; i < this.parts.length; ++i)
        {
            this.parts[i].reset();
            this.partsDone[i] = true;
            this.partsStarted[i] = true;
        }
        this.activeIndex = -1;
        this.lastOuterResult = null;
        this.partCount = this.parts.length;
    }

    /**
     * Combines each part's last value once and caches the result with enabled set to false. Later
     * calls return the cached value without consulting the parts again.
     */
    @Override
    public Value getLastValue()
    {
        if (this.lastResult == null)
        {
            this.combiner.begin();
            for (int i = 0; i < this.parts.length; ++i)
            {
                final Cursor2 part = this.parts[i];
                if (this.combiner.accept(i, part.getLastValue()))
                {
                    this.lastResult = this.combiner.decidedValue();
                    this.lastResult.setEnabled(false);
                    return this.lastResult;
                }
            }
            (this.lastResult = this.combiner.combinedValue(false)).setEnabled(false);
        }
        return this.lastResult;
    }

    /**
     * A part that is marked done contributes getCurrent(), and any other part contributes
     * getLastValue(). The answer stays cached until reset, even if the parts move on.
     */
    @Override
    public Value getCurrent()
    {
        if (this.lastOuterResult != null)
        {
            return this.lastOuterResult;
        }
        this.combiner.begin();
        for (int j = 0; j < this.parts.length; ++j)
        {
            final Cursor2 part = this.parts[j];
            if (this.partsDone[j])
            {
                if (this.combiner.accept(j, part.getCurrent()))
                {
                    return this.lastOuterResult = this.combiner.decidedValue();
                }
            } else if (this.combiner.accept(j, part.getLastValue()))
            {
                if (this.combiner.tracksIndex())
                {
                    this.activeIndex = j;
                }
                return this.lastOuterResult = this.combiner.decidedValue();
            }
        }
        return this.lastOuterResult = this.combiner.undecidedValue();
    }

    /**
     * If any part yields a null first value before the combiner settles, the method returns null
     * and caches nothing. combinedValue(true) may also give null, in which case that null is what
     * ends up stored.
     */
    @Override
    public Value getFirstValue()
    {
        if (this.lastResult == null)
        {
            this.combiner.begin();
            for (int i = 0; i < this.parts.length; ++i)
            {
                final Cursor2 part = this.parts[i];
                final Value result = part.getFirstValue();
                if (result == null)
                {
                    return null;
                }
                if (this.combiner.accept(i, result))
                {
                    (this.lastResult = this.combiner.decidedValue()).setEnabled(false);
                    return this.lastResult;
                }
            }
            if ((this.lastResult = this.combiner.combinedValue(true)) != null)
            {
                this.lastResult.setEnabled(false);
            }
        }
        return this.lastResult;
    }

    /**
     * Compares by identity, so only the exact cached lastResult object counts as this cursor's
     * default.
     */
    @Override
    public boolean matches(final Value result)
    {
        return result == this.lastResult;
    }

    @Override
    public boolean isReference()
    {
        return this.parts[0].isReference();
    }

    /**
     * Takes the union of the parts' boxes (top, left, bottom, right), keeping the smallest top and
     * left and the largest bottom and right. For example, boxes (2,3,5,6) and (1,4,7,5) give
     * (1,3,7,6). The result is written into the caller's array, and the method always returns
     * true.
     */
    @Override
    public boolean getBounds(final CellCalc calc, final int[] bounds)
    {
        this.parts[0].getBounds(calc, bounds);
        int top = bounds[0];
        int left = bounds[1];
        int bottom = bounds[2];
        int right = bounds[3];
        for (int i = 1; i < this.parts.length; ++i)
        {
            final Cursor2 part = this.parts[i];
            part.getBounds(calc, bounds);
            if (top < bounds[0])
            {
                bounds[0] = top;
            }
            if (left < bounds[1])
            {
                bounds[1] = left;
            }
            if (bottom > bounds[2])
            {
                bounds[2] = bottom;
            }
            if (right > bounds[3])
            {
                bounds[3] = right;
            }
            top = bounds[0];
            left = bounds[1];
            bottom = bounds[2];
            right = bounds[3];
        }
        return true;
    }

    /**
     * Does the same union as getBounds, but over a two-element index span: the smallest start and
     * the largest end.
     */
    @Override
    public boolean getIndexes(final CellCalc calc, final int[] bounds)
    {
        this.parts[0].getIndexes(calc, bounds);
        int top = bounds[0];
        int bottom = bounds[1];
        for (int i = 1; i < this.parts.length; ++i)
        {
            final Cursor2 part = this.parts[i];
            part.getIndexes(calc, bounds);
            if (top < bounds[0])
            {
                bounds[0] = top;
            }
            if (bottom > bounds[1])
            {
                bounds[1] = bottom;
            }
            top = bounds[0];
            bottom = bounds[1];
        }
        return true;
    }
}

/*
 * RangeCursor walks the stored entries of one row slice of a CellEntry, from startOffset to
 * endOffset, and reports every position relative to startOffset. A CellIterator moves over the
 * entries, and next and hasRow skip null tokens. computeBounds runs lazily on the first call that
 * asks for a bound and records the first and last entries. When both bounds are the same entry,
 * iteration is replaced by a one-shot flag in tokenState.column and a value evaluated once.
 * getCurrent evaluates the current entry lazily and keeps the result until the cursor moves.
 */
package app.chart;

public class RangeCursor extends ReferenceToken
{
    /**
     * source is the entry store being scanned, and the copy constructor shares it.
     */
    public CellEntry source;
    public CellIterator cursor;
    /**
     * matchState is the entry under the cursor, and getCurrent evaluates it.
     */
    public BorderStyle matchState;
    /**
     * cachedValue is null after every move, so that getCurrent evaluates again. For a single-entry
     * range, computeBounds sets it.
     */
    public Value cachedValue;
    /**
     * matchIndex is the column of the current entry relative to startOffset, and -1 before the
     * first move.
     */
    public int matchIndex;
    /**
     * computed tells whether minPos and maxPos hold bounds. Until then both are -1 and are not
     * used.
     */
    public boolean computed;
    /**
     * minPos and maxPos are the first and last stored columns relative to startOffset. Both are -1
     * when the slice has no entries.
     */
    public int minPos;
    public int maxPos;
    /**
     * startOffset and endOffset are absolute positions, inclusive at both ends.
     */
    public short startOffset;
    public short endOffset;
    
    public RangeCursor(final CellCalc ref, final CellEntry source, final int start, final int end, final boolean errorDefault) {
        super(ref, errorDefault);
        this.matchIndex = -1;
        this.computed = false;
        this.minPos = -1;
        this.maxPos = -1;
        this.source = source;
        // The casts to short truncate any offset outside the short range.
        this.startOffset = (short)start;
        this.endOffset = (short)end;
        this.cursor = source.createCursor(start, end);
    }
    
    /**
     * Shares the source but opens its own cursor over the same offsets. Bounds are copied only if
     * already computed, matchIndex restarts at -1, and a null ref falls back to the source's ref.
     */
    public RangeCursor(final CellCalc ref, final RangeCursor rangeCursor) {
        super((ref != null) ? ref : rangeCursor.ref, rangeCursor.defaultValue);
        this.matchIndex = -1;
        this.computed = false;
        this.minPos = -1;
        this.maxPos = -1;
        this.source = rangeCursor.source;
        // The nested assignments set the offsets before createCursor reads them.
        this.cursor = this.source.createCursor(this.startOffset = rangeCursor.startOffset, this.endOffset = rangeCursor.endOffset);
        if (rangeCursor.computed) {
            this.computed = true;
            this.minPos = rangeCursor.minPos;
            this.maxPos = rangeCursor.maxPos;
        }
        // The current entry and its cached value come from the source cursor, so a copied
        // single-entry range answers getValue without evaluating again.
        this.matchState = rangeCursor.matchState;
        this.cachedValue = rangeCursor.cachedValue;
    }
    
    @Override
    public boolean isScalar() {
        return false;
    }
    
    @Override
    public boolean isValid() {
        return true;
    }
    
    @Override
    public int getSize() {
        // Both ends are inclusive, so startOffset 2 and endOffset 5 give 4.
        return this.endOffset - this.startOffset + 1;
    }
    
    @Override
    public int getColumnCount() {
        return this.getSize();
    }
    
    @Override
    public int getRowCount() {
        return 1;
    }
    
    @Override
    public int getCurrentIndex() {
        return this.matchIndex;
    }
    
    @Override
    public boolean isUniform() {
        return false;
    }
    
    @Override
    public int getCurrentRow() {
        return 0;
    }
    
    @Override
    public Cursor2 getRow(final int row) {
        return this;
    }
    
    @Override
    public Cursor2 copy(final CellCalc ref) {
        return new RangeCursor(ref, this);
    }
    
    @Override
    public int getFirstRow() {
        if (!this.computed) {
            this.computeBounds();
        }
        // The slice is a single row, so row 0 is returned when any entry exists and -1 when there
        // is none.
        return (this.minPos < 0) ? -1 : 0;
    }
    
    @Override
    public boolean contains(final int row, final int column) {
        // Only the column is checked. hasRow may move the cursor as a side effect.
        return this.hasRow(column);
    }
    
    /**
     * row is ignored; column is relative to startOffset.
     */
    @Override
    public Value getValue(final int row, final int column) {
        if (this.computed) {
            final int minPos = this.minPos;
            final int maxPos = this.maxPos;
            // Outside the stored bounds the default value is returned without touching the source.
            // For example, with minPos 3 and maxPos 5, column 1 gives defaultValue.
            if (column < minPos) {
                return this.defaultValue;
            }
            if (column > maxPos) {
                return this.defaultValue;
            }
            // A range with one entry returns the value that computeBounds evaluated.
            if (minPos == maxPos) {
                return this.cachedValue;
            }
        }
        // In all other cases the value is looked up at the absolute position.
        return this.resolveValue(this.source, column + this.startOffset);
    }
    
    @Override
    public boolean hasRow(final int index) {
        if (this.computed) {
            final int minPos = this.minPos;
            if (minPos < 0) {
                return false;
            }
            // An index at or before the first entry lands on that entry. For a single entry, only
            // the flag is re-armed. Otherwise the cursor rewinds and steps to the first entry.
            if (index <= minPos) {
                if (minPos >= this.maxPos) {
                    // Re-arms the single-entry flag read by next.
                    this.tokenState.column = 0;
                    return true;
                }
                this.cursor.rewind();
                return this.next();
            }
            else {
                if (index > this.maxPos) {
                    return false;
                }
                final int position = index + this.startOffset;
                // If the cursor already stands on this index, it is not moved.
                if (this.matchIndex == index) {
                    return true;
                }
                // advanceTo goes to the absolute position, and null tokens are then skipped. For
                // example, with startOffset 10 and index 2, position 12 is tried. If 12 is null
                // and 14 is the next real entry, matchIndex becomes 4 and the result is true.
                if (!this.cursor.advanceTo(position)) {
                    return false;
                }
                this.matchState = (BorderStyle) this.cursor.current();
                if (!this.isNullToken(this.matchState)) {
                    // matchIndex is the column actually reached, which can lie past the requested
                    // index.
                    this.matchIndex = this.matchState.column - this.startOffset;
                    this.cachedValue = null;
                    return true;
                }
                while (this.cursor.advance()) {
                    this.matchState = (BorderStyle) this.cursor.current();
                    if (!this.isNullToken(this.matchState)) {
                        this.matchIndex = this.matchState.column - this.startOffset;
                        this.cachedValue = null;
                        return true;
                    }
                }
                return false;
            }
        }
        else {
            // Without computed bounds, an index at or below 0 restarts from the first entry, and targets
            // past endOffset fail.
            if (index <= 0) {
                this.cursor.rewind();
                return this.next();
            }
            final int position = index + this.startOffset;
            if (position > this.endOffset) {
                return false;
            }
            if (this.matchIndex == index) {
                return true;
            }
            if (!this.cursor.advanceTo(position)) {
                return false;
            }
            if (!this.isNullToken(this.matchState = (BorderStyle) this.cursor.current())) {
                this.matchIndex = this.matchState.column - this.startOffset;
                this.cachedValue = null;
                return true;
            }
            while (this.cursor.advance()) {
                this.matchState = (BorderStyle) this.cursor.current();
                if (!this.isNullToken(this.matchState)) {
                    this.matchIndex = this.matchState.column - this.startOffset;
                    this.cachedValue = null;
                    return true;
                }
            }
            return false;
        }
    }
    
    @Override
    public Cursor2 getColumn(final int column) {
        // The column's value is resolved at once and wrapped as a fixed range.
        return new FixedValueRange(this.resolveValue(this.source, column + this.startOffset));
    }
    
    @Override
    public void reset() {
        // For a computed single-entry range, reset only re-arms the one-shot flag, and for an
        // empty range it does nothing. All other ranges rewind the cursor.
        if (this.computed) {
            final int minPos = this.minPos;
            if (minPos >= this.maxPos) {
                if (minPos > -1) {
                    this.tokenState.column = 0;
                }
                return;
            }
        }
        this.cursor.rewind();
    }
    
    @Override
    public boolean next() {
        if (this.computed) {
            final int minPos = this.minPos;
            if (minPos < 0) {
                return false;
            }
            // With a single entry, tokenState.column is a one-shot flag. At 0 the entry is still
            // due, and after it is returned the flag is set to -1.
            if (minPos == this.maxPos) {
                if (this.tokenState.column < 0) {
                    return false;
                }
                this.tokenState.column = -1;
                return true;
            }
        }
        // The first advance and the loop both skip null tokens until a real entry is found or the
        // cursor runs out.
        if (this.cursor.advance()) {
            this.matchState = (BorderStyle) this.cursor.current();
            if (!this.isNullToken(this.matchState)) {
                this.matchIndex = this.matchState.column - this.startOffset;
                // The cached value is cleared so that getCurrent evaluates the new entry.
                this.cachedValue = null;
                return true;
            }
            while (this.cursor.advance()) {
                this.matchState = (BorderStyle) this.cursor.current();
                if (!this.isNullToken(this.matchState)) {
                    this.matchIndex = this.matchState.column - this.startOffset;
                    this.cachedValue = null;
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public Value getCurrent() {
        // The value is evaluated against ref only on the first request after a move.
        if (this.cachedValue == null) {
            this.cachedValue = ArgumentEvaluator.evaluate(this.matchState, this.ref);
        }
        return this.cachedValue;
    }
    
    @Override
    public int getLastRow() {
        if (!this.computed) {
            this.computeBounds();
        }
        // The result matches getFirstRow, since the slice has one row.
        return (this.minPos < 0) ? -1 : 0;
    }
    
    @Override
    public int getLastColumn() {
        if (!this.computed) {
            this.computeBounds();
        }
        // The result is relative to startOffset, and -1 when the slice has no entries.
        return this.maxPos;
    }
    
    @Override
    public int getLastIndex() {
        if (!this.computed) {
            this.computeBounds();
        }
        return this.maxPos;
    }
    
    @Override
    public int getFirstIndex() {
        if (!this.computed) {
            this.computeBounds();
        }
        return this.minPos;
    }
    
    @Override
    public int getFirstColumn() {
        if (!this.computed) {
            this.computeBounds();
        }
        return this.minPos;
    }
    
    @Override
    public int getCurrentColumn() {
        return this.matchIndex;
    }
    
    @Override
    public boolean isCached() {
        return this.computed;
    }
    
    // Finds the first and last stored entries of the range and keeps them relative to startOffset.
    public final void computeBounds() {
        // computed is set first, so an empty result still counts as computed, with both bounds -1.
        this.computed = true;
        // tokenState.column is both where each find starts and where the found absolute position
        // comes back.
        this.tokenState.column = this.startOffset;
        // A negative result means the slice has no stored entry.
        final int first = this.source.find(this.tokenState, -1, (short)(-1), true, false);
        if (first < 0) {
            final int n = -1;
            this.minPos = n;
            this.maxPos = n;
            return;
        }
        this.minPos = this.tokenState.column;
        this.tokenState.column = this.endOffset;
        // The first result and minPos are passed into the second find, which starts from
        // endOffset.
        final int last = this.source.find(this.tokenState, first, (short)this.minPos, true, true);
        // Equal first and last positions mean a single entry. That entry is read and evaluated
        // once, and getValue and next then answer from this value and the one-shot flag.
        if (this.minPos == this.tokenState.column) {
            this.matchState = new BorderStyle();
            this.source.readEntry(last, this.matchState);
            this.cachedValue = ArgumentEvaluator.evaluate(this.matchState, this.ref);
        }
        // minPos is made relative only after the comparison above, because that comparison needs
        // absolute positions. For example, with startOffset 10 and entries at 12 and 15, minPos
        // becomes 2 and maxPos becomes 5.
        this.maxPos = this.tokenState.column - this.startOffset;
        this.minPos -= this.startOffset;
    }
}

/*
 * Caches the values of a wrapped cursor in a CellBuffer, so that a position already seen is read
 * from the buffer rather than from inner. Every move (next, hasRow, contains) moves the buffer
 * first. When the buffer already holds a value at the new spot, it answers alone and sets pending.
 * Otherwise inner is moved and the buffer takes inner's position. Values fetched from inner are
 * converted against outerRange before they are stored. Row slices, column slices and copies wrap a
 * matching slice or copy of both inner and buffer, so they keep the same caching.
 */
package app.chart;

/**
 * Wraps a cursor and caches the values it produces in a buffer.
 */
public class FilteredCursor extends  DelegatingRange {

    /**
     * True when the buffer supplied the current value and inner has not yet been moved there.
     * next then catches inner up with contains instead of next.
     */
    public boolean pending;
    /**
     * Holds the converted values and the current position. getCurrentRow, getCurrentColumn and
     * getCurrentIndex all read from it, so the reported position always comes from the buffer, not
     * from inner.
     */
    public CellBuffer buffer;

    public FilteredCursor(Cursor2 inner, CellBuffer buffer, CellCalc outerRange) {
        super(inner, outerRange);
        this.buffer = buffer;
    }
    /**
     * Returns the buffered value at these offsets when one exists. Otherwise inner's value is
     * expanded against outerRange when its level there is 3. If not, it is disabled, working on a
     * copy unless inner is a reference, so the original value is left untouched. The result is
     * stored, so the next call at the same offsets skips inner.
     */
    @Override
    public Value getValue(int rowOffset, int colOffset) {
        Value cached = buffer.get(rowOffset, colOffset);
        if (cached != null) {
            return cached;
        }

        Value original = inner.getValue(rowOffset, colOffset);

        Value result;
        if (original.getLevel(outerRange, false) == 3) {
            result = original.expand(outerRange);
        } else {
            result =  inner.isReference() ? original : original.copy();
            result.setEnabled(false);
        }

        buffer.put(rowOffset, colOffset, result);
        return result;
    }
    @Override
    public boolean isReference() {
        return inner.isReference();
    }

    @Override
    public void update(CellCalc range) {
        super.update(range);
        buffer.setRange(this.outerRange);
    }

    @Override
    public boolean hasRow(int distance) {
    	// The buffer moves first. If it holds a value at the new spot, the call answers without
    	// moving inner, which is why pending is set. Otherwise inner must move the same distance,
    	// and inner's index becomes the buffer's size. When inner cannot move, the buffer is
    	// invalidated and false is returned.
    	if(buffer.advance(distance))
    	{
    		if(buffer.getCurrent()!=null)
    		{
    			pending = true;
    			return true;
    		}
    		if(inner.hasRow(distance))
    		{
    			buffer.setSize(inner.getCurrentIndex());
    			pending=false;
    			return true;
    		}
    		else
    		{
    			buffer.invalidate();
    		}
    	}
    	return false;
    }

    @Override
    public int getRowCount() {
        return inner.getRowCount();
    }

    @Override
    public Cursor2 getRow(int startOffset) {
        // A single-row cursor is its own row. A single-column cursor has one cell per row, so the
        // row at startOffset is a fixed range holding that cell's converted value.
        if (inner.isSingleRow()) {
            return this;
        }
        if (inner.isSingleColumn()) {
        	return new FixedValueRange(getValue(startOffset,0));
        }

        Cursor2 sourceSlice = inner.getRow(startOffset);
        CellBuffer bufferSlice = buffer.sliceRows(startOffset);
        return new FilteredCursor(sourceSlice, bufferSlice, outerRange);
    }

    @Override
    public Cursor2 copy(CellCalc range) {
        // The buffer is rebuilt for the copied inner cursor, so the copy keeps its own cache, and
        // range becomes the copy's outerRange.
        Cursor2 newInner = inner.copy(range);
        CellBuffer newBuffer = buffer.forCursor(newInner);
        return new FilteredCursor(newInner, newBuffer, range);
    }
    @Override
    public void setLocked(boolean reversed) {
        inner.setLocked(reversed);
    }

    @Override
    public boolean contains(int targetRow, int targetCol) {
    	// Follows the same pattern as hasRow but seeks an absolute position. When inner is used,
    	// the buffer takes inner's reported row and column.
    	if(buffer.advanceTo(targetRow,targetCol))
    	{
    		if(buffer.getCurrent()!=null)
    		{
    			pending = true;
    			return true;
    		}
    		if(inner.contains(targetRow,targetCol))
    		{
    			buffer.setPosition(inner.getCurrentRow(),inner.getCurrentColumn());
    			pending=false;
    			return true;
    		}
    		else
    		{
    			buffer.invalidate();
    		}
    	}
    	return false;
    }

    @Override
    public Cursor2 getColumn(int startOffset) {
        if (inner.isSingleColumn()) {
            return this;
        }
        if (inner.isSingleRow()) {
        	return new FixedValueRange(getValue(0, startOffset));
        }
        Cursor2 sourceSlice = inner.getColumn(startOffset);
        CellBuffer bufferSlice = buffer.sliceCols(startOffset);
        return new FilteredCursor(sourceSlice, bufferSlice, outerRange);
    }

    @Override
    public Cursor2 resolve(CellCalc range) {
        // When the buffer can build a cursor for range from its contents (given inner's row
        // count), that cursor is returned read-only. A null result means it cannot, and this
        // cursor itself is returned.
        Cursor2 dimensionalRange = buffer.createCursor(range, inner.getRowCount());
        if (dimensionalRange != null) {
            dimensionalRange.setReadOnly(true);
            return dimensionalRange;
        }
        return this;

    }

    @Override
    public void reset() {
        // Buffer, inner and pending are reset together, so a later next starts both from the
        // beginning in step.
        buffer.rewind();
        inner.reset();
        pending =false;
    }

    @Override
    public boolean next() {

        // When the buffer steps onto a spot it already filled, inner is left behind and pending is
        // set. If pending is already set, inner lags, so contains moves it straight to the
        // buffer's position. Otherwise inner steps once and its position is compared with the
        // buffer's.
        if(buffer.moveNext())
        {
        	if(buffer.getCurrent()!=null)
        	{
        		pending = true;
        		return true;
        	}
        	if(pending)
        	{
        		if(inner.contains( buffer.getRowIndex(),  buffer.getColumnIndex()))
        		{
        			buffer.setPosition(inner.getCurrentRow(), inner.getCurrentColumn());
        			pending=false;
        			return true;
        		}
        	}
        	else
        	{
        		if(inner.next())
        		{
        			int irow = inner.getCurrentRow();
        			int jcol = inner.getCurrentColumn();
        			// On the buffer's row, inner at or past the buffer's column is accepted, and
        			// the buffer is pulled forward when inner is past. Inner behind the buffer is
        			// sent to the buffer's spot with contains. On a later row the buffer jumps to
        			// inner, and on an earlier row contains is used again. Example: with the
        			// buffer at (2,5), inner steps to (2,7), the buffer moves to (2,7) and true is
        			// returned.
        			if(irow== buffer.getRowIndex())
        			{
        				if(jcol>= buffer.getColumnIndex())
        				{
        					if(jcol> buffer.getColumnIndex())
        					{
        						buffer.setPosition(irow,jcol);
        					}
        					return true;
        				}
        				else
        				{
        					if(inner.contains( buffer.getRowIndex(),  buffer.getColumnIndex()))
    	        			{
    	        				buffer.setPosition(inner.getCurrentRow(),inner.getCurrentColumn());;
    	        				return true;
    	        			}
        				}
        				
        			}
        			else if(irow>= buffer.getRowIndex())
        			{
        				buffer.setPosition(irow,jcol);
        				return true;
        			}
        			else
        			{
        				if(inner.contains( buffer.getRowIndex(),  buffer.getColumnIndex()))
	        			{
	        				buffer.setPosition(inner.getCurrentRow(),inner.getCurrentColumn());;
	        				return true;
	        			}
        			}
        		}
        	}
        	// Reached when inner cannot follow the buffer. The buffer is invalidated so it holds
        	// no position, and false is returned.
        	buffer.invalidate();
        }
        return false;
    }

    @Override
    public Value getCurrent() {
        // Same conversion as getValue(row, column), but the result is stored as the buffer's current value.
        if (buffer.getCurrent() == null) {
            Value original = inner.getCurrent();
            app.chart.Value filteredView;
            if (original.getLevel(outerRange, false) == 3) {
                filteredView = original.expand(outerRange);
            } else {
                filteredView = inner.isReference() ? original : original.copy();
                filteredView.setEnabled(false);
            }

            buffer.setCurrent(filteredView);
        }
        return buffer.getCurrent();
    }

    @Override
    public int getCurrentRow() {
        return buffer.getRowIndex();
    }

    @Override
    public int getCurrentColumn() {
        return buffer.getColumnIndex();
    }

    @Override
    public int getCurrentIndex() {
        return buffer.getSize();
    }

}

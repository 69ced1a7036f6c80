package app.chart;

/**
 * Wraps a cursor and caches the values it produces in a buffer.
 */
public class FilteredCursor extends  DelegatingRange {

    /**
     * True when the buffer supplied the current value and inner has not yet been moved there.
     * moveNext then catches inner up with advanceTo instead of moveNext.
     */
    public boolean pending;
    public CellBuffer buffer;

    public FilteredCursor(Cursor2 inner, CellBuffer buffer, CellCalc outerRange) {
        super(inner, outerRange);
        this.buffer = buffer;
    }
    @Override
    public Value getValueAt(int rowOffset, int colOffset) {
        // Buffered values win. Otherwise a level-3 value is expanded against outerRange, and any
        // other value is disabled: inner's own instance once inner is exhausted, a copy before
        // that. The result is buffered.
        Value cached = buffer.get(rowOffset, colOffset);
        if (cached != null) {
            return cached;
        }

        Value original = inner.getValueAt(rowOffset, colOffset);

        Value result;
        if (original.getLevel(outerRange, false) == 3) {
            result = original.expand(outerRange);
        } else {
            result =  inner.isExhausted() ? original : original.copy();
            result.setEnabled(false);
        }

        buffer.put(rowOffset, colOffset, result);
        return result;
    }
    @Override
    public boolean isExhausted() {
        return inner.isExhausted();
    }

    @Override
    public void reset(CellCalc range) {
        super.reset(range);
        buffer.setRange(this.outerRange);
    }

    @Override
    public boolean advance(int distance) {
    	// The buffer moves first. If it already holds a value there, inner is left behind and
    	// pending is set. Otherwise inner advances and the buffer takes its size. An inner failure
    	// invalidates the buffer.
    	if(buffer.advance(distance))
    	{
    		if(buffer.getCurrent()!=null)
    		{
    			pending = true;
    			return true;
    		}
    		if(inner.advance(distance))
    		{
    			buffer.setSize(inner.getSize());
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
    public Cursor2 sliceRows(int startOffset) {
        // A single-row source is already its own slice. A single-column source reduces to the one
        // value at startOffset.
        if (inner.isSingleRow()) {
            return this;
        }
        if (inner.isSingleColumn()) {
        	return new FixedValueRange(getValueAt(startOffset,0));
        }

        Cursor2 sourceSlice = inner.sliceRows(startOffset);
        CellBuffer bufferSlice = buffer.sliceRows(startOffset);
        return new FilteredCursor(sourceSlice, bufferSlice, outerRange);
    }

    @Override
    public Cursor2 withRange(CellCalc range) {
        Cursor2 newInner = inner.withRange(range);
        CellBuffer newBuffer = buffer.forCursor(newInner);
        return new FilteredCursor(newInner, newBuffer, range);
    }
    @Override
    public void setReversed(boolean reversed) {
        inner.setReversed(reversed);
    }

    @Override
    public boolean advanceTo(int targetRow, int targetCol) {
    	if(buffer.advanceTo(targetRow,targetCol))
    	{
    		if(buffer.getCurrent()!=null)
    		{
    			pending = true;
    			return true;
    		}
    		if(inner.advanceTo(targetRow,targetCol))
    		{
    			buffer.setPosition(inner.getRowIndex(),inner.getColumnIndex());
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
    public Cursor2 sliceCols(int startOffset) {
        if (inner.isSingleColumn()) {
            return this;
        }
        if (inner.isSingleRow()) {
        	return new FixedValueRange(getValueAt(0, startOffset));
        }
        Cursor2 sourceSlice = inner.sliceCols(startOffset);
        CellBuffer bufferSlice = buffer.sliceCols(startOffset);
        return new FilteredCursor(sourceSlice, bufferSlice, outerRange);
    }

    @Override
    public Cursor2 tryRange(CellCalc range) {
        // Falls back to this cursor when the buffer cannot build a cursor for the range.
        Cursor2 dimensionalRange = buffer.createCursor(range, inner.getRowCount());
        if (dimensionalRange != null) {
            dimensionalRange.setFixed(true);
            return dimensionalRange;
        }
        return this;

    }

    @Override
    public void rewind() {
        // Both sides and pending must be reset together, or inner and buffer positions drift
        // apart.
        buffer.rewind();
        inner.rewind();
        pending =false;
    }

    @Override
    public boolean moveNext() {

        // Positions are compared row first, then column. When inner lands at or past the buffer's
        // position, the buffer moves to inner. When inner lands behind it, inner is advanced to
        // the buffer's position. Any failure invalidates the buffer.
        if(buffer.moveNext())
        {
        	if(buffer.getCurrent()!=null)
        	{
        		pending = true;
        		return true;
        	}
        	if(pending)
        	{
        		if(inner.advanceTo( buffer.getRowIndex(),  buffer.getColumnIndex()))
        		{
        			buffer.setPosition(inner.getRowIndex(), inner.getColumnIndex());
        			pending=false;
        			return true;
        		}
        	}
        	else
        	{
        		if(inner.moveNext())
        		{
        			int irow = inner.getRowIndex();
        			int jcol = inner.getColumnIndex();
        			if(irow== buffer.getRowIndex())
        			{
        				if(jcol>= buffer.getColumnIndex())
        				{
        					if(jcol> buffer.getColumnIndex())
        					{
        						buffer.setPosition(irow,jcol);
        					}
        					// Same row and column: the positions already agree.
        					return true;
        				}
        				else
        				{
        					if(inner.advanceTo( buffer.getRowIndex(),  buffer.getColumnIndex()))
    	        			{
    	        				buffer.setPosition(inner.getRowIndex(),inner.getColumnIndex());;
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
        				if(inner.advanceTo( buffer.getRowIndex(),  buffer.getColumnIndex()))
	        			{
	        				buffer.setPosition(inner.getRowIndex(),inner.getColumnIndex());;
	        				return true;
	        			}
        			}
        		}
        	}
        	buffer.invalidate();
        }
        return false;
    }

    @Override
    public Value getValue() {
        // Same conversion as getValueAt, but the result is stored as the buffer's current value.
        if (buffer.getCurrent() == null) {
            Value original = inner.getValue();
            app.chart.Value filteredView;
            if (original.getLevel(outerRange, false) == 3) {
                filteredView = original.expand(outerRange);
            } else {
                filteredView = inner.isExhausted() ? original : original.copy();
                filteredView.setEnabled(false);
            }

            buffer.setCurrent(filteredView);
        }
        return buffer.getCurrent();
    }

    @Override
    public int getRowIndex() {
        return buffer.getRowIndex();
    }

    @Override
    public int getColumnIndex() {
        return buffer.getColumnIndex();
    }

    @Override
    public int getSize() {
        return buffer.getSize();
    }

}

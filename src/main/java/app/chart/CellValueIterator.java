/*
 * Buffers one row or column of cell values in an array, mapping caller positions to indices by
 * adding offset. Cells never written are filled with a pad value. If none was given, the pad comes
 * from the source cursor's first value (or its last value, in createCursor). A usage counter,
 * shared with views made by forCursor, tallies stored values. Once it reports exhaustion,
 * createCursor picks a fill value and returns the most compact range over the array. Navigation
 * runs through prevIndex: rewind sets it, advance and moveNext step it while skipping pad cells,
 * and setSize and invalidate fill gaps with the pad.
 */
package app.chart;

public class CellValueIterator implements CellBuffer
{

	public Value[] values;

	public Value padValue;

	/**
	 * Exclusive upper bound for prevIndex: the smaller of the array length and offset +
	 * windowSize.
	 */
	public int limit;

	public UsageCounter uc;

	/**
	 * Row or column the offset is measured from; setRange moves it.
	 */
	public int origin;

	public Value currentValue = null;

	public boolean wrapping;

	public boolean wrapRange;

	/**
	 * Added to caller positions to get array indices; the first constructor sets it to -first, so
	 * position first maps to index 0.
	 */
	public int offset;

	/**
	 * Array index of the current cell; -1 means before the first cell, and limit means past the
	 * end.
	 */
	public int prevIndex;

	public int windowSize;

	public Cursor2 source;

	/**
	 * While true, moveNext treats every cell as real, since no pad value exists to skip.
	 */
	public boolean fillPending = true;

	public CellValueIterator(Cursor2 cursor, Value initPadValue,
			int first, int last, int windowSize,
			boolean wrapping)
	{
		this.source = cursor;

		// For example, first 3 and last 7 give five slots, and offset is -3.
		this.values = new Value[last - first + 1];

		this.uc = new UsageCounter(this.values.length);

		// While fillPending is set, no pad value exists yet. It is taken from source.getFirstValue()
		// on the first fill.
		if (initPadValue != null)
			setPadValue(initPadValue);
		else
			this.fillPending = true;

		this.windowSize = windowSize;
		this.wrapping = wrapping;
		this.wrapRange = false;
		this.offset = -first;
		this.origin = 0;
		// With offset -3 and windowSize 10, limit is min(5, 7) = 5.
		this.limit = Math.min(this.values.length, this.offset + windowSize);
	}

	public CellValueIterator(Value[] values,
			Cursor2 parentCursor, Value initPadValue, int offset,
			int windowSize, int origin, boolean wrapAtEdge,
			boolean wrapRange, UsageCounter usageCounter)
	{
		// The array and usage counter are the caller's, so buffers made through forCursor read and
		// count the same cells.
		this.values = values;
		this.source = parentCursor;
		this.uc = usageCounter;
		if (initPadValue != null)
			setPadValue(initPadValue);
		else {
			this.fillPending = true;
		}
		this.wrapping = wrapAtEdge;
		this.wrapRange = wrapRange;
		this.origin = origin;
		this.windowSize = windowSize;
		this.offset = offset;
		this.limit = Math.min(this.values.length, offset + windowSize);
	}

	@Override
	public CellBuffer forCursor(Cursor2 cursor)
	{
		return new CellValueIterator(this.values, cursor,
				this.padValue, this.offset, this.windowSize,
				this.origin, this.wrapping, this.wrapRange, this.uc);
	}

	@Override
	public Cursor2 createCursor(
			CellCalc calc, int index)
	{
		// No range is built until the usage counter reports exhaustion.
		if (!uc.isExhausted())
			return null;
		// The dangling if on calc.spread governs the whole wrapping/else chain. A spread over a
		// relative axis without a fixed extent widens the need, e.g. windowSize 10 with 3 rows
		// gives 12.
		int needed = windowSize;
		if (calc.spread)

			if (this.wrapping)
			{
				if ((this.source.isRowRelative())
						&& (!calc.calcType.hasFixedRows()))
				{
					needed += calc.calcType.getRows() - 1;
				}

			}
			else if ((this.source.isColumnRelative())
					&& (!calc.calcType.hasFixedColumns()))
			{
				needed += calc.calcType.getColumns() - 1;
			}

		Value fillValue;
		int available;
		// Cells beyond the counter's limit count as pad cells. For example, needed 12, limit 10
		// and 4 pad hits give available 6. With no pad and no last value in the source, no range
		// can be built.
		if (needed > uc.getLimit())
		{
			if (padValue == null)
			{
				Value lastValue = this.source.getLastValue();
				if (lastValue == null)
					return null;
				setPadValue(lastValue);
			}

			fillValue = padValue;
			available = needed - uc.getLimit()
					+ uc.getCount(fillValue);
		}
		else
		{
			// Otherwise the most frequent stored value is the fill, falling back to the pad.
			fillValue = uc.mostFrequent();
			if (fillValue == null)
				fillValue = this.padValue;
			available = uc.getCount(fillValue);
			if (fillValue == null)
			{
				fillValue = padValue;
			}
		}
		// The fill alone covers every needed cell, so one uniform range suffices, windowSize by 1
		// when wrapping and 1 by windowSize otherwise.
		if (available >= needed)
		{
			if (this.wrapping)
				return new FixedRange(fillValue, index, windowSize, 1);
			return new FixedRange(fillValue, index, 1, windowSize);
		}
		// For Boolean fills, if both Boolean values together cover the need, the cells are encoded
		// as runs of the opposite value against the fill.
		if (fillValue == BoolResult.TRUE)
		{
			int count = uc.getCount(BoolResult.FALSE);
			if (available + count >= needed)

				return FilterFactory.buildRuns(values,
						BoolResult.FALSE, BoolResult.TRUE, index, count, 0,
						values.length, offset, windowSize, this.wrapping, origin,
						wrapRange);
		}
		else if (fillValue == BoolResult.FALSE)
		{
			int count = uc.getCount(BoolResult.TRUE);
			if (available + count >= needed)

				return FilterFactory.buildRuns(values,
						BoolResult.TRUE, BoolResult.FALSE, index, count, 0,
						values.length, offset, windowSize, this.wrapping, origin,
						wrapRange);
		}
		// find the first and last cells that differ from the fill value
		for (int start = 0; start < this.values.length; start++)
		{
			if (values[start] != fillValue)
			{
				for (int end = this.values.length - 1; end > start; end--)
					if (values[end] != fillValue)
					{
						// Copies the inclusive span between the first and last non-fill cells. For
						// example, cells differing at 2 and 5 give a slice of 4 with offset
						// shifted by 2.
						Value[] slice = new Value[end - start + 1];
						while (end >= start)
						{
							slice[(end - start)] = values[end];
							end--;
						}
						return new ArrayRange(slice, wrapping, offset - start, windowSize, index, fillValue, origin, wrapRange);
					}
				// Only one cell differs, so a single-run reader carries it, placed on the row or
				// column axis by wrapping.
				if (wrapping)
					return new SingleRunReader(values[start], fillValue, index,
							windowSize, 1, start - offset, 0, origin, 0, wrapRange,
							false);
				return new SingleRunReader(values[start], fillValue, index,
						1, windowSize, 0, start - offset, 0, origin, false,
						wrapRange);
			}
		}

		// Every cell equals the fill value.
		if (this.wrapping)
			return new FixedRange(fillValue, index,
					this.windowSize, 1);
		return new FixedRange(fillValue, index,
				1, this.windowSize);
	}

	@Override
	public void rewind()
	{
		// One before offset, so moveNext lands on offset; never below -1.
		this.prevIndex = Math.max(this.offset - 1, -1);
	}

	@Override
	public void put(int first, int second,
			Value value)
	{
		// Wrapping selects the first coordinate, otherwise the second; put relies on recordHit to
		// count the value.
		int pos = this.wrapping ? first : second;

		values[(pos + offset)] = this.uc.recordHit(value);
	}

	@Override
	public void setRange(CellCalc calc)
	{
		// Only wrapRange buffers follow the calc. For example, origin 0 and calc.row 2 add 2 to
		// offset, so each position maps two slots further on, and limit is recomputed.
		if (this.wrapRange)
		{
			if (this.wrapping)
			{
				if (calc.row != this.origin)
				{
					this.offset += calc.row - this.origin;
					this.origin = calc.row;
					this.limit = Math.min(this.values.length, this.offset
							+ this.windowSize);
				}
			}
			else if (calc.column != this.origin)
			{
				this.offset += calc.column - this.origin;
				this.origin = calc.column;
				this.limit = Math.min(this.values.length, this.offset
						+ this.windowSize);
			}
		}
	}

	@Override
	public void setCurrent(Value value)
	{
		// Overwrites the cell at prevIndex, so a successful moveNext or advance must come first.
		currentValue = this.uc.recordHit(value);
		values[this.prevIndex] = currentValue;
	}

	@Override
	public boolean advance(int position)
	{
		position += this.offset;

		// Positions at or before index 0 reset to -1, so moveNext starts at the first cell.
		if (position <= 0)
			this.prevIndex = -1;
		else
		{
			// Already on the requested cell: no move, only a report of whether it lies inside the
			// window.
			if (position == this.prevIndex)
			{
				return this.prevIndex < this.limit;
			}
			// Past the window, the cursor is pinned at limit, so later moveNext calls also fail.
			if (position >= this.limit)
			{
				this.prevIndex = this.limit;

				return false;
			}

			// moveNext may skip pad cells, so the cursor can end past the requested position.
			this.prevIndex = position - 1;
		}
		return moveNext();
	}

	@Override
	public boolean advanceTo(int first, int second)
	{
		return advance(this.wrapping ? first : second);
	}

	@Override
	public CellBuffer sliceRows(int index)
	{
		return this;
	}

	@Override
	public void setPosition(int first, int second)
	{
		setSize(this.wrapping ? first : second);
	}

	public final void setPadValue(Value value)
	{
		// Clears fillPending, so pad cells are skipped from now on; the stored pad is whatever the
		// counter's select returns.
		this.fillPending = false;
		padValue = this.uc.select(value);
	}

	@Override
	public boolean moveNext()
	{
		this.prevIndex += 1;
		if (this.prevIndex < this.limit)
		{
			currentValue = values[this.prevIndex];
			if ((this.fillPending) || (currentValue != padValue))
			{
				return true;
			}

			// skip cells that only hold the pad value
			this.prevIndex += 1;

			// The scan stops at limit and returns false when only pad cells remain.
			if (this.prevIndex < this.limit)
				while (true)
				{
					currentValue = values[this.prevIndex];
					if ((this.fillPending)
							|| (currentValue != padValue))
					{
						break;
					}

					this.prevIndex += 1;
					if (this.prevIndex == this.limit)
					{
						return false;
					}
				}
			else
				return false;
		}
		else
		{
			return false;
		}
		return true;
	}

	@Override
	public CellBuffer sliceCols(int position)
	{
		return this;
	}

	@Override
	public Value getCurrent()
	{
		return this.currentValue;
	}

	@Override
	public Value get(int first, int second)
	{
		return valueAtOffset(this.wrapping ? first
				: second);
	}

	@Override
	public int getRowIndex()
	{
		// Meaningful only in wrapping mode; getColumnIndex is the counterpart for the other mode.
		return this.wrapping ? this.prevIndex - this.offset : 0;
	}

	@Override
	public void setSize(int position)
	{
		// prevIndex must be a valid index here. The current cell is always overwritten with the
		// pad and counted. Later cells up to position - 1 are padded only if still null, e.g.
		// prevIndex 2 and position 5 pad cells 2, 3 and 4.
		position += this.offset;
		if (position > this.prevIndex)
		{
			if (this.fillPending)
				setPadValue(this.source.getFirstValue());
			values[this.prevIndex] = padValue;
			this.uc.advance();

			if (++this.prevIndex < position)
				do
				{
					if (values[this.prevIndex] == null)
					{
						values[this.prevIndex] = padValue;
						this.uc.advance();
					}

				} while (++this.prevIndex != position);
			currentValue = values[position];
		}
	}

	@Override
	public int getColumnIndex()
	{
		return this.wrapping ? 0 : this.prevIndex - this.offset;
	}

	public Value valueAtOffset(int position)
	{
		position += this.offset;
		// Outside the window, the pad value stands in, resolved from the source on first need.
		if ((position < 0) || (position >= this.limit))
		{
			if (this.fillPending)
				setPadValue(this.source.getFirstValue());
			return padValue;
		}
		return this.values[position];
	}

	@Override
	public int getSize()
	{
		// The current cell's position in caller coordinates, the inverse of adding offset.
		return this.prevIndex - this.offset;
	}

	@Override
	public void invalidate()
	{
		// Pads like setSize but up to limit, leaving prevIndex at limit so later moveNext calls
		// return false.
		if (this.prevIndex < this.limit)
		{
			if (this.fillPending)
				setPadValue(this.source.getFirstValue());
			values[this.prevIndex] = padValue;
			this.uc.advance();

			if (++this.prevIndex < this.limit)
			{
				do
				{
					if (values[this.prevIndex] == null)
					{
						values[this.prevIndex] = padValue;
						this.uc.advance();
					}

				} while (++this.prevIndex != this.limit);
			}
		}
	}
}

package app.chart;

/*
	Maps indexes to sizes. The explicit sizes are kept as running totals;
	indexes past the table use the default size.
*/
public class SizeTable implements IndexMapper2{
	

	/**
	 * Running totals of explicit sizes. Entry i ends at index[i].
	 */
	public int index[];
	public int defaultSize;
	
	// size of the entry at index i
	@Override
	public int toIndex(int i)
	{
		// With totals {3,7,12}, toIndex(1) is 4 and toIndex(5) is defaultSize. i must not be
		// negative.
		if(index == null || i >= index.length)
			return defaultSize;
		
		if( i > 0)
			return index[i] - index[i -1];
		return index[0];
	}
	
	/*
		indexes holds {index, offset, delta}; moves the position by delta
		and stores the reached {index, offset, size left in the entry}.
	*/
	@Override
	public void sortIndexes(int[] indexes)
	{
		int idx, offset;
		
		idx = indexes[0];
		if(indexes[2] < 0)
		{
			
			
			// offset is how far the move reaches before the start of the current entry. If it is
			// not positive, the target stays inside that entry, so the move is redone forward from
			// offset 0.
			offset = -indexes[2] - indexes[1];
			if(offset <= 0)
			{
				indexes[2] = -offset;
				indexes[1] = 0;
				sortIndexes(indexes);
				return;
			}
			else if(idx - 1 < 0)
			{
				indexes[1] = 0;
				indexes[2] = index == null ? defaultSize : index[0];
				return;
			}
			if(index == null)
			{
				if(defaultSize == 0)
					return;
				// t counts the extra whole entries crossed. Example: size 10 at {5,3,-25} gives
				// offset 22 and t 2, which is {2,8,2}.
				int t = (offset - 1)/defaultSize;
				// Moving before entry 0 clamps to the start of entry 0.
				if(t > idx - 1)
				{
					indexes[0] = 0;
					indexes[1] = 0;
					indexes[2] = defaultSize;
					return;
				}
				
				int rationalizedOffset = offset - (t * defaultSize);
				indexes[0] = (idx - 1) - t;
				indexes[1] = defaultSize - rationalizedOffset;
				indexes[2] = rationalizedOffset;
				return;
			}
			else if(idx - 1 >= index.length)
			{
				if(defaultSize != 0)
				{
					int t = (offset - 1)/defaultSize;
					if((idx -  1) - t < index.length)
					{
						// Removes the default-sized entries between the table end and the start
						// position, then continues in the explicit part.
						offset -= ((idx - 1) - index.length + 1) * defaultSize;
					}
					else
					{
						indexes[0] = (idx - 1) - t;
						indexes[1] = defaultSize - (offset - (t * defaultSize)) ;
						indexes[2] = offset - (t * defaultSize); 
						return;
					}
				}
				// continue from the last explicit entry
				idx = index.length;
			}
			idx -= 1;
			// n is the position reached, counted from the start of the table. If n is not
			// positive, it clamps to entry 0.
			int n = index[idx] - offset;
			if(n <= 0)
			{
				indexes[0] = 0;
				indexes[1] = 0;
				indexes[2] = index[0];
				return;
			}
			// A position exactly on a boundary lands at offset 0 of the later entry. The forward
			// scan puts it at the end of the earlier entry instead.
			for(int i = idx-1; i > -1; i--)
			{
				if(n >= index[i])
				{
					indexes[0] = i + 1; //requested index
					indexes[1] = n - index[i];//offset
					indexes[2] = index[indexes[0]] - n;// size of distance from end to current position 
					return;
				}
			}
			indexes[0] = 0;
			indexes[1] = n;
			indexes[2] = index[0] - n;
		}
		else
		{
			// Example: totals {3,7,12} with {1,2,3} gives offset 8, which lands at {2,1,4}.
			offset = indexes[1] + indexes[2];
			if(index != null && idx < index.length)
			{
				if(idx > 0)
				{
					offset += index[idx -1];
				}
				for(; idx < index.length; idx++)
				{
					if(offset <=index[idx])
					{
						indexes[0] = idx;
						indexes[1] = idx > 0 ? (offset - index[idx-1]) : offset;
						indexes[2] = index[idx] - offset;
						return;
					}
				}
				//idx - beyond boundary 
				offset -= index[index.length -1];
			}
			// return value from default
			if(defaultSize == 0)
			{
				indexes[0] = idx;
				indexes[1] = offset;
				indexes[2] = -indexes[1];
				return;
			}
			// Using offset - 1 puts exact multiples at the end of an entry. With size 10, idx 3
			// and offset 20, the result is {4,10,0}.
			int x = (offset - 1)/defaultSize;
			int z = offset - (x * defaultSize);
			indexes[0] = idx + x;
			indexes[1] = z;
			indexes[2] = defaultSize - z;
			return;
		}
	}
	
	// total size of the entries from start to length, inclusive
	@Override
	public int toOffset(int start, int length)
	{
		if(index == null)
		{
			if(defaultSize == 0)
				return 0;
			return (length - start + 1) * defaultSize;
		}
		if(length < index.length)
		{
			return start == 0 ? index[length] : (index[length] - index[start- 1]);
		}
		if(start == 0) {
			if(defaultSize == 0)
				return index[index.length - 1];
			return (index[index.length - 1]) + (defaultSize * ((length -index.length) + 1));
		}
		if(start < index.length)
		{
			if(defaultSize == 0)
				return index[index.length - 1] - index[start -1];
			return (index[index.length - 1] - index[start -1]) + (defaultSize * ((length -index.length) + 1));
		}
		if(defaultSize == 0)
			return 0;
		return defaultSize * ((length - start) + 1);
	}
	
	/**
	 * Turns data into running totals in place, so the caller's array changes: {3,4,5} becomes
	 * {3,7,12}. data must be non-null here.
	 */
	public SizeTable(int defaultSize, int[] data)
	{
		this.defaultSize = defaultSize;
		int i = 0;
		index = data;
		for(i = 1; i <  data.length; i++)
		{
			data[i] += data[i-1];
		}
	}
}

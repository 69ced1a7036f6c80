/*
 * Lets one argument of a function call be replaced, either in place or in a fresh call. When the
 * slot is modified, transform builds a new call and leaves the shared one untouched; otherwise it
 * writes into the shared array and marks the call dirty. transformWith may fold the call away.
 * syncFrom refreshes every other argument from its style.
 */
package app.chart;

public class ArgumentSlot extends AbstractSlot implements VectorFilter {
	
	public int argIndex;
	
	public ArgumentSlot(CellCalc ctx, FunctionCall fc, Value[] values, int r, int i, int argIndex)
	{
		super(ctx, fc, values, r, i);
		
		this.argIndex = argIndex;
	}
	
	@Override
	public Drawable2 copyFor(CellCalc ctx)
	{
		// Copies only the first styles.length entries so the copy's transforms write into their
		// own array; a null context keeps this slot's document.
		Value[] nva = new Value[styles.length];
		System.arraycopy(values, 0, nva, 0, nva.length);

		return new ArgumentSlot(ctx == null ? document : ctx, cellRef, nva, row, column, argIndex);
	}

	@Override
    public Value transform(Value v)
    {
       if (modified)
		 {
          Value[] args = new Value[values.length];
	       // With a single argument, that only entry is overwritten next, so nothing needs
	       // copying.
	       if(args.length > 1) System.arraycopy(values, 0, args, 0, args.length);
	       args[argIndex] = v;
	       
	       return new FunctionCall(cellRef.getFunctionIndex(), cellRef.getFunctionName(), args);
       }
       else
		 {
          values[argIndex] = v;
			cellRef.markDirty();
          return cellRef;
       }
    }

	@Override
	public Value transformWith(Value v, boolean firstTime)
	{
		// The new value is always stored first, so canFold and reduce see it.
		values[argIndex] = v;

		if (firstTime)
		{
			// On the first pass a foldable call yields null rather than a reduced value.
			if (cellRef.canFold(document, true)) return null;
		}
		else if (modified)
		{
			if (cellRef.canFold(document, true))
			{
	          Value[] args = new Value[values.length];
		       System.arraycopy(values, 0, args, 0, args.length);

		       return new FunctionCall(cellRef.getFunctionIndex(), cellRef.getFunctionName(), args);				
			}
		}

		cellRef.markDirty();
		return cellRef.reduce(document);
	}

	@Override
	public void syncFrom(CellCalc ctx) {
		super.syncFrom(ctx);
		
		if(values.length > 1)
		{
			for(int i=0;i<styles.length;i++)
			{
				// The slot's own argument is skipped so the value set by the transforms is not
				// replaced by its expanded style.
				if(i != argIndex && styles[i] != null)
				{
					values[i] = styles[i].expand(ctx);
		    	}
		    }
		}
	}
}

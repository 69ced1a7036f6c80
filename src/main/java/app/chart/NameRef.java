package app.chart;

import com.aspose.cells.Workbook;

/**
 * A formula token for a defined name or an external name. The resolved value is stored on the
 * shared name record (reference.reference), so every token of the same name reuses one resolution.
 */
public class NameRef extends FormulaToken2
{
    /** The name record whose formula this token refers to. */
    public StyleRecord2 reference;

    /** The reference class bits of the token. */
    public int refClass;

    /** Cache of the dereferenced value, if one was allocated. */
    public ChainState cache;

    /**
    * Zero for a local name, positive for an external reference (the
    * external sheet index plus one), negative for a name bound to a
    * sheet (stored as -sheet - 1).
    */
    public int sheetIndex = 0;

    /** The NameDef or ExternRef this token wraps. */
    public Object target;


    public NameRef()
    {
    }

   /**
    * Constructs a NAME reference to the provided name definition.
    * 
    * @param refClass   the reference bits
    * @param targetName the NameDef (defined name)
    * @param sheet      the sheet of the name, or -1
    */
    public NameRef(int refClass, NameDef targetName, int sheet)
    {
        this.refClass = refClass;
        target = targetName;
        reference = targetName.record;
        // Example: sheet 2 is stored as -3 and read back as -sheetIndex - 1. A sheet of -1 leaves
        // the token local.
        if(sheet > -1)
            // stored negative so it cannot be taken for an external index
            sheetIndex = -sheet - 1;

    }

   /**
    * Constructs an external reference to the provided target.  
    * 
    * @param refClass - the reference bits
    * @param en  the external NAME target
    * @param s   the external sheet index
    */
    public NameRef(int refClass, ExternRef en, int s)
    {
        this.refClass = refClass;
        target = en;
        reference = en.record;
        // Example: external sheet index 4 is stored as 5, and the index is recovered as sheetIndex
        // - 1. Every external token is positive.
        sheetIndex = s + 1;
    }

    @Override
    public byte getKind()
    {
        // Sheet-bound and external tokens share one code; only local names return 35.
        if(sheetIndex != 0)
            return 57;
        return 35;
    }


    /**
    * Gets the size of the value the reference resolves to.
    */
    @Override
    public int countOf(CellCalc ctx)
    {
        // A resolution stored on the name record takes precedence; resolveChain runs only when
        // none is stored yet.
        Value value = reference.reference;
        if(value != null)
            return value.countOf(ctx);

        // resolve the reference and get the size
        return resolveChain(ctx).countOf(ctx);
    }


    /**
    * Evaluates the target of the name as a reference in a context that
    * carries this token's position.
    */
    @Override
    public Cursor2 lookupFormat(CellCalc ctx, boolean eval)
    {
        // The target is evaluated in a context that carries this token's position and an array
        // range.
        ctx = forkContext(ctx);
        return select(ctx).lookupFormat(ctx, eval);
    }

    @Override
    public Value withIndexes(int indexData[], CellCalc ctx)
    {
        return select(ctx).withIndexes(indexData, ctx);
	}

    @Override
    public Value withIndexesAndFlag(int indexData[], CellCalc ctx, boolean eval)
    {
        return select(ctx).withIndexesAndFlag(indexData, ctx, eval);
    }

    /** Sets the cache of the dereferenced value. */
    @Override
    public void setFrame(ChainState filter)
    {
        this.cache = filter;
	}

    /** 
    * Resolves a NAME of an external workbook in the context of the given
    * external sheet and selects the value for that sheet.
    */
    public final Value resolveExternal(NameDef n, int ixti, CellCalc ctx)
    {
        CellCalc child = new CellCalc(ctx.state.linkedState(ixti));

        copyContext(ctx, child);

        Value obj = n.record.reference;
        if(obj != null)
        {
            // The stored instance is copied, so selectAt below works on the copy and never on the
            // value shared by the name.
            obj = obj.copy();
        }
        else
        {
            obj = new NameRef(refClass, n, -1).select(child);

            // never hand out the instance stored on the name itself
            if(obj == n.record.reference)
            {
                obj = obj.copy();
            }
        }

        return obj.selectAt(ctx, ixti);
    }

    /**
    * Binds an area reference without sheets to the sheet that scopes
    * the name.
    */
    public final Value unwrapArrayRef(Value obj, CellCalc ctx)
    {
		// Only area results of local names whose record index is above zero are rebound. The index
		// is one past the sheet, hence sheetAt(reference.index - 1).
		if(obj.getCount() == 8 && !isExternal() && reference.index > 0)
        {
            RangeDescriptor area = ((RangeValue)obj).getRange();
            CellRef ref = area.getSheetRef();
            // Rebinding happens only when both sheet fields hold 65534 in their low 16 bits and
            // the book has kind 5.
            if(ref != null && (ref.firstSheet & 0xffff) == 65534 && (ref.lastSheet & 0xffff) == 65534
                && ctx.state.book.getBooks().itemAt(ref.bookIndex & 0xffff).getKind() == 5)
            {
                obj = new RangeValue(getBitSize(), area.withSheet(ctx.sheetAt(reference.index - 1)));
            }
        }

        return obj;
    }

    /** Sets the reference class to 96. */
    @Override
    public void clearAll()
    {
        // This replaces any reference class bits the token had.
        refClass = 96;
    }

    /**
    * Returns the cached value if present; otherwise resolves and
    * dereferences the name and caches the result.
	*/
    @Override
    public Value expand(CellCalc ctx)
    {
        // A cache whose value is null counts as empty and falls through to a full evaluation.
        if(cache != null)
        {
            Value value = cache.value;
            if(value != null)
                return value;
        }
        Value filter = select(ctx);
        // A name that resolves to this token itself is returned (and cached) unchanged.
        if (filter != this)
        {
            Value data = unwrapArrayRef(filter, ctx);
            StyleRecord2 ref = reference;
            // The second flag forces INVALID regardless of what the target holds.
            if (ref.isSecondFlag())
            {
                filter = ErrorValue.INVALID;
            }
            else if (data.isReference())
            {
                // The name stays on the state's name stack only while its target is resolved.
                ctx.state.pushName(ref);
                data = data.select(ctx);
                ctx.state.popName();

                // On a full recalculation, the cache of the value stored on the name, if any, is
                // reset after it has been read.
                if(ctx.state.fullRecalc)
                {
                    filter = data.expand(ctx);
                    if(ref.reference != null && ref.reference.getFrame() != null)
                        ref.reference.getFrame().reset();
                }
                else
                {
                    filter = data.expand(ctx);
                }
            }
            else
            {
                filter = data.expand(ctx);
            }
        }
		// The result is cached even when it is an error value.
		if(cache != null)
        {
            cache.value = filter;
        }
		return filter;
    }

    /** Returns the cache, if present. */
    @Override
    public ChainState getFrame()
    {
        return cache;
    }

    @Override
    public int getLevel(CellCalc ctx, boolean head)
    {
		StyleRecord2 ref = this.reference;
		// The third flag short-circuits to 0 without resolving the name.
		if (ref.isThirdFlag())
		{
            return 0;
		}
        
        Value obj = ref.reference;
        if(obj != null)
        {
            return obj.getLevel(ctx, head);
        }
        return resolveChain(ctx).getLevel(ctx, head);
    }

   	/**
	* Appends the name of the token.
	*/
    @Override
	public void appendDescription(StringBuilder buff, NameResolver2 res)
	{
        String nm;
        if(res == null)
        {
            // With no resolver, the raw label is used and no prefix is stripped.
            nm = reference.label;
        }
        else if(sheetIndex > 0)
        {
            nm = res.qualify(sheetIndex - 1, reference.label);
        }
        else if(sheetIndex == 0)
        {
            String st = reference.label;
            // The 6-character prefix is dropped only for local names, so "_xlfn.X" is shown as
            // "X".
            if(st.startsWith("_xlfn."))
                st = st.substring(6);
            buff.append(st);
            return;
        }
        else
        {
            // Only sheet-bound tokens reach this point, and the NameDef constructor is the only
            // one that makes sheetIndex negative.
            nm = res.qualify(-sheetIndex - 1, ((NameDef)target).getDisplayName());
        }
		buff.append(nm);
    }

    /** 
    * Allocates a cache if none exists.
    */
    @Override
    public void setEnabled(boolean filters)
    {
        if(cache == null)
        {
            cache = new ChainState();
		}
    }

    /**
    * Returns true if the given value is a name token with the same target.
    */
    @Override
    public boolean sameAs(Value v)
    {
        // The type id is checked before the cast. Targets are compared by identity.
        return (v.getCount() == 7  && 
                target == ((NameRef)v).target);
    }


    @Override
    public int getCount()
    {
        return 7;
    }

    @Override
	public int getBitSize()
	{
		return refClass;
	}

	/**
     * Resets the cache, if present.
	 */
    @Override
	public void setVisible(boolean check)
	{
        if(cache != null)
        {
            cache.reset();
        }
    }

    @Override
    public boolean matches(CellCalc ctx, int r, int c, boolean head)
    {
        // For a name with the third flag, the cached value is dropped and a change is always
        // reported.
        if(this.reference.isThirdFlag())
        {
            if(cache != null)
                cache.value = null;
            return true;
        }
		Value recalcValue = this.reference.reference;
        // With nothing stored, a change is reported.
        if(recalcValue == null)
            return true;

        // The cache is cleared only when the stored value itself reports a change.
        if(recalcValue.matches(ctx, r, c, head))
        {
            if(cache != null)
                cache.clearAndUpdate(ctx, r, c, head);
            return true;
        }
        return false;
    }

    /**
     * Returns the value of the resolved target, or null if the target
     * resolves to this token.
     */
    @Override
    public Object getValue(CellCalc ctx)
    {
		Value obj;
        obj = select(ctx);
        if (obj != this)
        {
            return obj.getValue(ctx);
        }
		return null;
    }

	/**
	* Returns the resolved target of the name, using the stored value
	* when one is present.
	*/
    @Override
	public Value select(CellCalc ctx)
	{
		Value obj = this.reference.reference;
        if(obj == null)
		{
            obj = resolveChain(ctx);
        }
        else if(obj == ErrorValue.UNRESOLVED && sheetIndex > 0)
        {
            // retry the lookup in the external workbook, if it is loaded
            int anchor = ctx.state.book.getExternSheets().itemAt(sheetIndex - 1).bookIndex;
            CellCounter srv = ctx.state.book.getBooks();
            int book = anchor & 0xffff;
            Workbook wb = srv.itemAt(book).workbook;
            if(wb != null)
            {
                LookupIndex en = wb.i0().getNames();
                StyleRecord2 ref = this.reference;
                // The label is looked up with the record index minus one, as in resolveChain.
                int i = en.indexOf(ref.label, ref.index - 1, true);
                if(i > -1)
                {
                    obj = resolveExternal(en.get(i), book, ctx);
                }
            }
        }
        else if (obj.getFrame() != null && obj.getFrame().value != null
            && (ctx.state.fullRecalc || obj.getLevel(ctx, false) != 3))
		{
            obj.getFrame().reset();
		}
        return obj;
    }

    /**
    * Evaluates the formula of the name and stores the result on the name
    * record where it can be reused.
    */
    public final Value resolveChain(CellCalc ctx)
	{
        Value obj;

        StyleRecord2 ref = this.reference;
        if(ref.reference != null)
        {
            // previously resolved
            return ref.reference;
        }
        
        if (sheetIndex > 0)
        {
            int anchor = ctx.state.book.getExternSheets().itemAt(sheetIndex - 1).bookIndex;
            int book = 0xffff & anchor;
            obj = ExternRef.evaluate(reference.data, ctx, book);
			
            // Areas get the full anchor, high bits included, while the book lookup uses only the
            // low 16 bits.
            if(obj.getCount() == 8)
            {
                ((RangeValue)obj).getRange().getSheetRef().bookIndex = anchor;
            }
            else
            {
                // A non-area result is replaced by the matching name of the loaded external
                // workbook, when one is found.
                Workbook wb = ctx.state.book.getBooks().itemAt(book).workbook;
                
                if(wb != null)
                {
                    LookupIndex en = wb.i0().getNames();
                    StyleRecord2 ref2 = this.reference;
                    int i = en.indexOf(ref2.label, ref2.index - 1, true);
                    if(i > -1)
                    {
                        obj = resolveExternal(en.get(i), book, ctx);
                    }
                }
            }
        }
        else if(ref.needsRewrite(ctx.state.book))
        {
            obj = ErrorValue.INVALID;
        }
        else
        {
            ctx = forkContext(ctx);
            obj = new CalcPolicy(ctx, reference.data, 0, -1, false).parse();
        }
        
        if(!reference.isThirdFlag())
        {
            obj = unwrapArrayRef(obj, ctx);

            int i = obj.getOffset(ctx, 32);
			switch(i)
			{
			case 0:
                if(reference.isSecondFlag())
                {
                    obj = ErrorValue.INVALID;
					reference.reference = obj;
                }
				else if(obj.isReference())
                {
                    EvalSettings ocs = ctx.state;
					// With deferred expansion, the value is stored only if resolving leaves it
					// unchanged. Otherwise the resolved value is returned without being stored.
					if(ocs.deferExpansion)
					{
                        ocs.pushName(reference);
						CellCalc child = forkContext(ctx);
                        Value obj2 = obj.select(child);
                        child.state.popName();
						if(obj2 != obj)
						{
                            obj = obj2;
						}
                        else
                        {
                            reference.reference = obj;
                        }
					}
                    else
                    {
                        ocs.pushName(reference);
						CellCalc child = forkContext(ctx);
                        obj = unwrapArrayRef(ArgumentEvaluator.expand(obj, child), child);
						child.state.popName();
                        reference.reference = obj;
                    }
				}
				else
                {
                    reference.reference = obj;
                }
				break;
			case 1:
                reference.reference = obj;
				break;
			default:
				reference.setThirdFlag(true);
				break;
			}
		}

        // Non-area results are marked volatile, which sets their class to 96. Areas keep their own
        // class.
        if(obj.getCount() != 8)
        {
            obj.clearAll();
        }
		return obj;
	}

    /** Returns the target, which may be a NameDef or ExternRef. */
    @Override
    public Object getTag()
    {
        return target;
    }

    @Override
	public boolean checkFlag(CellCalc cell, boolean incExpr)
	{
        Value resolution = reference.reference;
        if(resolution != null)
        {
            return resolution.checkFlag(cell, incExpr);
        }
        return resolveChain(cell).checkFlag(cell, incExpr);
	}

    @Override
    public boolean isHidden(CellCalc cell)
    {
        return select(cell).isHidden(cell);
    }

    public boolean isExternal()
    {
        return sheetIndex > 0;
    }

    @Override
    public boolean hasEntry(CellCalc cell)
    {
        return resolveChain(cell).hasEntry(cell);
    }
    
    public StyleRecord2 getRef()
    {
        return reference;
    }

    @Override
    public boolean isVolatile()
    {
        return true;
    }

    @Override
    public boolean isReference()
    {
        return true;
    }

    @Override
    public boolean isDirty()
    {
        return false;
    }    

    @Override
    public boolean isFixed(CellCalc ctx)
    {
        return select(ctx).isFixed(ctx);
    }

    @Override
    public boolean contains(CellCalc ctx)
    {
        return select(ctx).contains(ctx);
    }

    @Override
    public int getOffset(CellCalc ctx, int focus)
    {
        // The second flag means depth 0 and the third flag means depth 2, both checked before any
        // stored value.
        if(reference.isSecondFlag())
        {
            return 0;
		}
        if (reference.isThirdFlag())
        {
            return 2;
		}
        StyleRecord2 ref = reference;
        Value nth = ref.reference;
		if(nth != null)
        {
            return nth.getOffset(ctx, focus);
        }
        if (ref.needsRewrite(ctx.state.book))
        {
            // An external name whose link status is nonzero stores UNRESOLVED, which select
            // may later retry. Any other case stores INVALID.
            ErrorValue err = sheetIndex > 0 && ((ExternRef)target).getLink().getStatus() != 0
                ? ErrorValue.UNRESOLVED : ErrorValue.INVALID;
            reference.reference = err;
            return 0;
        }
        CellCalc ctx2 = forkContext(ctx);

        CalcPolicy policy = new CalcPolicy(ctx2, reference.data, 0, -1, false);
        ctx2.state.pushName(reference);
        nth = policy.parse();
        // A formula that parses to a token of this same target refers to itself, so INVALID is
        // stored and the name is popped before returning.
        if(nth.getCount() == 7 && ((NameRef)nth).target == target)
        {
            // the name refers to itself
            reference.reference = ErrorValue.INVALID;
            ctx2.state.popName();
            return 0;
        }
        int level = nth.getOffset(ctx2, focus);
		ctx2.state.popName();
		return level;
	}

    @Override
	public Value withMask(int indexMask[], CellCalc ctx)
	{
		return select(ctx).withMask(indexMask, ctx);
	}

    /**
    * Returns the context itself if it already carries a position and an
    * array range, otherwise a copy set up by copyContext.
    */
    public final CellCalc forkContext(CellCalc ctx)
    {
        // The context is reused as is only when it is anchored and has a non-empty array range.
        // Any other context gets an anchored copy.
        if(ctx.anchored && ctx.hasArrayRange && !ctx.arrayRange.isEmpty())
            return ctx;
        CellCalc c = new CellCalc(ctx);
        copyContext(ctx, c);
        return c;
    }

    /** 
    * Copies the position of the source context to the target context,
    * giving the target an array range around that position when it has
    * none.
    */
    public final void copyContext(CellCalc src, CellCalc dst)
    {
        if(!dst.hasArrayRange || dst.arrayRange.isEmpty())
        {
            dst.hasArrayRange = true; 
            
            // Example: position row 5, column 3 gives the range (5, 3, 7, 5). An existing
            // multi-cell range is kept, and only the flag is set.
            if(dst.arrayRange.isEmpty() || dst.arrayRange.isSingle())
            {
                int fx = src.row;
                short fy = (short) src.column;
                dst.arrayRange = CellRange2.of(fx, fy, fx + 2, fy + 2);
            }

        }
        
        dst.anchored = true;
        dst.row = src.row;
        dst.column = src.column;
    }

    @Override
    public Value copy()
    {
        NameRef r = new NameRef();
        r.refClass = refClass;
        r.target = target;
        r.reference = reference;
        r.sheetIndex = sheetIndex;

        if (cache != null)
        {
            // The cache is copied, not shared, so flushing one token leaves the copy intact.
            r.cache = cache.copy();
        }
        return r;
    }

    @Override
    public void reset()
    {
        if(cache != null)
            cache.lockAll();
    }
}

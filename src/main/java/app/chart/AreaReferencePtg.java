/*
 * Turns a 14-byte token into a RangeValue covering part of a block on one sheet, where the sheet
 * comes from the workbook range list. Most query methods first call setEnabled(false), then
 * resolve the token with select and pass the call on to the resolved Value; expand passes it on
 * without disabling. select stores the built value in valueCache when a cache object exists, so
 * buildValue runs once per cache. appendDescription needs a NameResolver2 to print the expression
 * and writes #REF! when the sheet index is out of range.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class AreaReferencePtg extends ExternalRefToken
{
	public AreaReferencePtg(byte[] data,int fff)
	{
		// The fixed length of 14 covers every field buildValue reads, the last being the 2-byte
		// index at offset 12.
		super(data,fff,14);
	}
	@Override
    public Cursor2 lookupFormat(CellCalc wc,boolean extra)
	{
		this.setEnabled(false);
		Value tv = this.select(wc);
		return tv.lookupFormat(wc, extra);
	}
	
	@Override
    public Value withIndexes(int[] rowTo, CellCalc wc)
	{
		this.setEnabled(false);
		Value tv = this.select(wc);
		return tv.withIndexes(rowTo, wc);
	}
	
	@Override
    public Value withIndexesAndFlag(int[] rowTo, CellCalc wc,boolean expand)
	{
		this.setEnabled(false);
		Value av = this.select(wc);
		return av.withIndexesAndFlag(rowTo, wc,expand);
	}
	@Override
	public void appendDescription(StringBuilder result,NameResolver2 sb)
	{
		if(sb==null)
		{
			result.append("[TABLE-NEED-CONTEXT-TO-BUILD-STRING-EXPRESSION]");
			return;
		}
		Workbook4 ss = sb.workbook;
		SheetTable sl = ss.getRangeList();
		// The unsigned range-list index at offset 2 is mapped to a sheet start; the expression is
		// printed only when that start lies between 0 and the sheet count inclusive.
		int ref = ByteUtil.readShort(data, offset+2)&0xFFFF;
		int begin = sl.getStartForSheet(ref,ss.getCurrentSheet());
		if(begin>=0&&begin<=ss.getCount())
		{
			sb.appendExpression(data,offset,offset+length,result);
		}
		else
		{
			result.append("#REF!");
		}
	}
	@Override
	public boolean matches(CellCalc cc,int row1,int col1,boolean extra)
	{
		this.setEnabled(false);
		Value tv = this.select(cc);
		return tv.matches(cc, row1,col1, extra);
	}
	
	@Override
	public int getLevel(CellCalc wc,boolean ver)
	{
		this.setEnabled(false);
		Value tb = this.select(wc);
		return tb.getLevel(wc,ver);
	}
	
	@Override
	public Value withMask(int[] masks, CellCalc wc)
	{
		this.setEnabled(false);
		Value tvm = this.select(wc);
		return tvm.withMask(masks, wc);
	}
	
	
	@Override
	public Value select(CellCalc wc)
	{
		// Without a cache object the value is rebuilt on every call; with one, a null value is
		// built once and then reused.
		if(this.valueCache!=null)
		{
			if(this.valueCache.value==null)
			{
				this.valueCache.value = buildValue(wc);
			}
			return this.valueCache.value;
		}
		else
		{
			return buildValue(wc);
		}		
	}
	@Override
	public boolean isHidden(CellCalc wc)
	{
		this.setEnabled(false);
		Value ta = this.select(wc);
		return ta.isHidden(wc);
	}
	@Override
	public boolean isFixed(CellCalc wc)
	{
		this.setEnabled(false);
		Value ta = this.select(wc);
		return ta.isFixed(wc);
	}
	@Override
	public int getBitSize()
	{
		// bits 2-3 of the option byte at offset 5 select the result size
		int mode = data[offset+5]&0xFF;
		// For example, option 0x04 gives 64 and 0x08 gives 96, while 0x00 or 0x0C falls to 32.
		switch(mode&0x0C)
		{
			case 0x04:
				{
					return 64;
				}
			case 0x08:
				{
					return 96;
				}
			default:
				{
					return 32;
				}
		}
	}
	@Override
	public Value expand(CellCalc wc)
	{
		Value atv = this.select(wc);
		return atv.expand(wc);
	}
	@Override
	public boolean contains(CellCalc wc)
	{
		this.setEnabled(false);
		Value ta = this.select(wc);
		return ta.contains(wc);
	}
	public final Value buildValue(CellCalc wc)
	{
		// Any set bit among 0x30 of the option byte at offset 5 makes the token invalid.
		int mode = data[offset+5]&0xFF;
		mode&=0x30;
		if(mode!=0)
		{
			return ErrorValue.INVALID;
		}
		SheetTable sl = wc.state.workbook.getRangeList();
		int ind = ByteUtil.readShort(data, offset+2)&0xFFFF;
		// The unsigned range-list index from bytes 2-3 must be below the list count.
		if(ind>=sl.getCount())
		{
			return ErrorValue.INVALID;
		}
		CellRef ref = sl.getRange(ind);
		// The book named by the range must be resolvable, and the range must cover a single sheet.
		if(!wc.state.workbook.getBookList().getBook(ref.bookIndex&0xFFFF).isResolvable())
		{
			return ErrorValue.INVALID;
		}
		if(ref.firstSheet!=ref.lastSheet)
		{
			return ErrorValue.INVALID;
		}
		MergeAreaList collection = wc.state.workbook.get(ref.firstSheet&0xFFFF).getBlock();
		// The block is looked up by the 4-byte id at offset 6; an unknown id gives INVALID.
		Row definedRange = collection.findById(ByteUtil.readInt(data, offset+6));
		if(definedRange==null)
		{
			return ErrorValue.INVALID;
		}
		int idx1;
		int idx2;
		boolean prevFirstRel = true;
		// bits 0-1 of the option byte give how many column indexes follow
		int indexCount = (data[offset+4]&0xFF)&0x03;
		if(indexCount>0)
		{
			// Each index is relative to the block start row and must be below its cell count: with
			// start row 10 and 5 cells, index 3 gives row 13, and index 5 gives INVALID.
			idx1 = ByteUtil.readShort(this.data,this.offset+10)&0xFFFF;
			if(idx1>=definedRange.getCells().getCount())
			{
				return ErrorValue.INVALID;
			}
			idx1 = definedRange.getStartRow()+idx1;
			if(indexCount>1)
			{
				idx2 = ByteUtil.readShort(this.data,this.offset+12)&0xFFFF;
				if(idx2>=definedRange.getCells().getCount())
				{
					return ErrorValue.INVALID;
				}
				idx2 = definedRange.getStartRow()+idx2;
			}
			else
			{
				// With one index, the span covers a single row.
				idx2 = idx1;
			}
		}
		else
		{
			// With no index, the span runs from the block's first row to its end row.
			idx1 = definedRange.getStartRow();
			idx2 = definedRange.getEndRowValue();
		}
		
		// bits 2-6 of the option byte select which rows the reference spans
		int area = ((data[offset+4]&0xFF)>>2)&0x1F;
		int rangeIndex;
		int areaIndex;
		// Each case picks the first and last column of the block, sometimes trimmed by its visible
		// and pinned flags; case 16 uses the caller's row instead and is the only case that leaves
		// prevFirstRel true.
		switch(area)
		{
			case 1:
			{
				rangeIndex = definedRange.getStartColumnValue();
				areaIndex = definedRange.getEndColumnValue();
				prevFirstRel = false;
				break;
			}
			case 2:
			{
				if(!definedRange.isVisible())
				{
					return ErrorValue.INVALID;
				}
				areaIndex = definedRange.getStartColumnValue();
				rangeIndex = areaIndex;
				prevFirstRel = false;
				break;
			}
			case 6:
			{
				rangeIndex = definedRange.getStartColumnValue();
				areaIndex = definedRange.getEndColumnValue();
				if(definedRange.isPinned())
				{
					areaIndex--;
				}
				prevFirstRel = false;
				break;
			}
			case 8:
			{
				if(!definedRange.isEndShown())
				{
					return ErrorValue.INVALID;
				}
				areaIndex = definedRange.getEndColumnValue();
				rangeIndex = areaIndex;
				prevFirstRel = false;
				break;
			}
			case 12:
			{
				rangeIndex = definedRange.getStartColumnValue();
				areaIndex = definedRange.getEndColumnValue();
				if(definedRange.isVisible())
				{
					rangeIndex++;
				}
				prevFirstRel = false;
				break;
			}
			case 16:
			{
				areaIndex = wc.row;
				rangeIndex = areaIndex;
				break;
			}
			default:
			{
				rangeIndex = definedRange.getStartColumnValue();
				areaIndex = definedRange.getEndColumnValue();
				// For example, start 2 and end 8 on a visible, pinned block give 3 to 7, unless
				// the caller is a range reference, which keeps the start at 2.
				if(definedRange.isVisible()&&!wc.isRangeRef())
				{
					rangeIndex++;
				}
				if(definedRange.isPinned())
				{
					areaIndex--;
				}
				prevFirstRel = false;
				break;
			}
		}
		// Both row indexes are encoded with the same relative flag; the result width comes from
		// getBitSize.
		RangeDescriptor ar = RangeDescriptor.create(ref,rangeIndex,RangeDescriptor.encodeIndex(idx1, prevFirstRel, false),areaIndex,RangeDescriptor.encodeIndex(idx2, prevFirstRel, false));
		return new RangeValue(this.getBitSize(),ar);
	}
	@Override
	public boolean isVolatile()
	{
		return true;
	}
}

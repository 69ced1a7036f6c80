/*
 * Subclass of BaseShape that carries a flags bit field and separate formatting booleans. copyFrom
 * copies all of them from another FormatRecord2 and then lets BaseShape copy its own state. The
 * bit field and the booleans are independent of each other, and addFlag only ever sets bits.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class FormatRecord2 extends BaseShape{

	public int flags;
	public boolean bold;
	public boolean italic ;
	public boolean underline ;  
	public boolean strike ;
	public boolean wrap ;
	public boolean shrink ;
	public boolean merged ;
	public boolean rotated;
	@Override
	public void copyFrom(BaseShape anchor, CopyOptions o) {
		
		// Throws ClassCastException if anchor is not a FormatRecord2.
		FormatRecord2 src = (FormatRecord2)anchor;
		flags = src.flags;
		bold = src.bold;
		italic = src.italic;
		underline = src.underline;
		strike = src.strike;
		wrap = src.wrap;
		merged = src.merged;
		rotated = src.rotated;
		shrink = src.shrink;
		super.copyFrom(anchor, o);
	}
	public FormatRecord2(Workbook owner, CellFormat2 style, int ordinal)
	{
		super(owner, style, ordinal);
		bold = false;
		italic = false;
		underline = false;
		strike = false;
		wrap = false;
		shrink = false;
		merged = false;
		rotated = false;
	}
	
	public boolean hasFlag(int f){
		return (flags & f) != 0;
	}
	public void addFlag(int f)
	{
		flags |= f;
	}
}

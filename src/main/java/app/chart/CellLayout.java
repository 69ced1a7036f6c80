/*
 * Holds one cell's layout settings and lazily caches two values derived from the sheet model: a
 * total of row heights, and an index found in the cell model. getSize and getOffset share
 * cachedValue, so whichever runs first computes and adjusts it. Later calls to either method
 * return that stored value until it is set back below zero.
 */
package app.chart;

import java.util.ArrayList;
import java.util.HashMap;

public class CellLayout
{
	public Cell sheet;
	
	public HashMap attributes;
	
	public int startIndex = 0;
	
	public int count = 1;
	
	public int span = 1;
	
	public boolean enabled = true;
	
	public int index = -1;
	
	public CellFormat3 textRun = null;
	
	public CommentText formula = null;
	
	public boolean autoFit = false;
	
	public boolean hidden = false;
	
	public boolean locked = false;
	
	public int level = -1;
	
	public ArrayList items = null;
	
	public FormatState2 startPoint = null;
	
	public FormatState2 endPoint = null;
	
	public SheetRef context = null;
	
	public SheetModel cells = null;
	
	public int cachedIndex = -1;
	
	public double cachedValue = -1;
	
	public String label = null;
	
	/**
	 * context must not be null: its cell model is fetched once here and reused by getIndex and
	 * computeTotal.
	 */
	public CellLayout(SheetRef context)
	{
		this.context = context;
		cells = context.getCells();
	}
	
	public boolean isGroup()
	{
		return startIndex == 0 || items != null || span > 1;
	}
	
	public boolean isTextEmpty()
	{
		if (textRun == null)
			return true;
		
		String t = textRun.getText();
		
		return textRun.getTextLength() <= 0 && (t == null || t.length() == 0);
	}
	
	public boolean hasContent()
	{
		return formula != null || label != null;
	}
	
	public double getSize()
	{
		if (cachedValue < 0.0)
		{
			computeTotal();
			if (sheet != null)
			{
				int sum = getMarginSum();
				
				if (sum > 0)
					++cachedValue;
			}
		}
		return cachedValue;
	}
	
	public double getOffset()
	{
		if (cachedValue < 0.0)
		{
			computeTotal();
			if (sheet != null)
			{
				int sum = getMarginSum();
				
				// If this subtraction leaves the cache below zero, the next call to either getter
				// recomputes it from scratch.
				cachedValue -= UnitConverter.scale(96, sum);
			}
		}
		return cachedValue;
	}
	
	public int getIndex()
	{
		if (cachedIndex < 0)
			cachedIndex = cells.findIndex(startIndex, startIndex + count);
		return cachedIndex;
	}
	
	/**
	 * Sums the heights of span rows starting at the context's first row, not at startIndex; e.g.
	 * first row 3 and span 2 add the heights of rows 3 and 4.
	 */
	public final void computeTotal()
	{
		cachedValue = 0;
		int rn = context.getFirstRow();
		int rc = context.getFirstRow() + span;
		
		for (int row = rn; row < rc; row++)
		{
			cachedValue += cells.getModel().getRowTable().getHeight(row);
		}
	}
	
	// sum of the converted values of border sides 4 and 8
	public final int getMarginSum()
	{
		Borders borders = sheet.getStyle().getBorders();
		int s1 = borders.getSide(4).getRevision();
		int s2 = borders.getSide(8).getRevision();
		return UnitConverter.toPixels(s1) + UnitConverter.toPixels(s2);
	}
}

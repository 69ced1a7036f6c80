/*
 * Captures a colour state and a revision label, taken either from a formatting node or from one
 * border side of a cell format, so that two styles can be compared by flags and label.
 */
package app.chart;

public class CharStyle
{
	public static CharStyle fromNode(FormatState2 source)
	{
		CharStyle style = new CharStyle();
		style.flags.copyFrom(source.state);
		
		// Both factories replace an automatic colour with colour info (1, 64) in the same way.
		if(style.flags.isAutomatic())
		{
			style.flags.setColorInfo(1, 64);
		}
		
		style.label = FeatureFlags.describe(source.getRevision());
		style.glyphId = source.getRevision();
		return style;
	}
	
	public static CharStyle fromTable(CellFormat3 format, int index)
	{
		CharStyle style = new CharStyle();
		style.flags.copyFrom(format.getBorders().getSide(index).state);
		
		if(style.flags.isAutomatic())
		{
			style.flags.setColorInfo(1, 64);
		}
		
		style.label = FeatureFlags.describe(format.getBorders().getSide(index).getRevision());
		style.glyphId = format.getBorders().getSide(index).getRevision();
		return style;
	}
	
	/**
	 * Two nulls are equivalent and a single null is not; glyphId takes no part in the comparison.
	 */
	public static boolean equivalent(CharStyle first, CharStyle second)
	{
		if(first == null && second == null)
		{
			return true;
		}
		else if(first != null && second != null)
		{
			if(first.flags.isDifferent(second.flags))
			{
				return false;
			}
			else if(!first.label.equals(second.label))
			{
				return false;
			}
			
			return true;
		}
		
		return false;
	}

	public CellColor flags = new CellColor(false);
	public String label;
	public int glyphId;
}

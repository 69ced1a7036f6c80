package app.chart;

import app.biff.util.ByteUtil;

import java.util.ArrayList;

/**
 * Record 0x1003 with a fixed 12-byte body.
 */
public class BorderRecord extends BiffRecord
{
	
	public BorderRecord()
	{
		// 4099 is 0x1003; the body is always 12 bytes.
		setOpcode(4099);
		setLength((short)12);
		
		data = new byte[12];
		
		// Bytes 0, 2 and 8 start at 1 and become 3 when the matching range is of type 2 and not
		// literal.
		data[0] = 1;
		data[2] = 1;
		data[8] = 1;
	}
	
	/**
	 * Fills the record from the ranges of the given chart data.
	 * 
	 * @param obj source of the ranges
	 * @param sheetFlags flags that decide the clamping and whether the third range is written
	 */
	public void writeCellRange(ChartData obj, int sheetFlags)
	{
		int minRow;
		
		if(obj.getValueRange() != null)
		{
			minRow = obj.getValueRange().getCount();
			if((obj.getValueRange().getType() == 2) && (!obj.getValueRange().isLiteral()))
            {
                data[2] = 3;
            }
			
			// Only the low 16 bits are written, e.g. a count of 70000 stores 4464.
			System.arraycopy(ByteUtil.toBytes(minRow),
                			 0,
                			 data,
                			 6,
                			 2);
		}
		else
		{
			minRow = 0;
		}
		
		int row1;
		
		if(obj.getCategoryRange() != null)
		{
			row1 = obj.getCategoryRange().getCount();
			int state = obj.getCategoryRange().getType();
			boolean ss = state == 2 & obj.getCategoryRange().isLiteral();
			
			// The category count is capped at the value count unless the flags say unclamped, the
			// category range is type 2, or the value range is missing or invalid.
			if(((row1 & 0xFFFF) > (minRow & 0xFFFF)) && (!RecordFlags.isUnclamped(sheetFlags)) && (obj.getCategoryRange().getType() != 2) && (obj.getValueRange() != null) && (obj.getValueRange().isValid()))
			{
				row1 = minRow;
			}
			
			if((state == 2) && (!ss))
			{
				data[0] = 3;
			}
			else if((state == 2) && (ss && (obj.getCategoryRange().values != null)))
			{
				ArrayList items = obj.getCategoryRange().values;
				for(int i = 0; i < items.size(); i++)
				{
					if((items.get(i) instanceof String))
					{
						data[0] = 3;
						break;
					}
				}
			}
		}
		else
		{
			row1 = 0;
		}
		
		// A zero category count falls back to the value count.
		System.arraycopy(ByteUtil.toBytes((row1 & 0xFFFF) == 0 ? minRow : row1),
                		 0,
                		 data,
                		 4,
                		 2);
		
		// The third count is written only when the flags allow it, and falls back to the value
		// count when zero.
		if(RecordFlags.hasSizeRange(sheetFlags))
		{
			int minScale;
			
			if(obj.getSizeRange() != null)
			{
				minScale = obj.getSizeRange().getCount();
				if((obj.getSizeRange().getType() == 2) && (!obj.getSizeRange().isLiteral()))
				{
					data[8] = 3;
				}
			}
			else
			{
				minScale = 0;
			}
			
			System.arraycopy(ByteUtil.toBytes((minScale & 0xFFFF) != 0 ? minScale : minRow),
           		 			 0,
           		 			 data,
           		 			 10,
           		 			 2);
		}
	}
	
	/**
	 * Fills the record from the values range of the error bar.
	 */
	public void writeShapeRange(ErrorBar chart)
	{
		if(chart.getFillMode() != 0)
		{
			return;
		}
		
		// Line weight 3 picks the plus values, otherwise the minus values; the same count goes to
		// offsets 4 and 6.
		Selection rgRef = (chart.getLineWeight() == 3) ? chart.getPlusValues() : chart.getMinusValues();
		
		if(rgRef == null)
		{
			return;
		}
		
		int row = rgRef.getCount();
		
		if((rgRef.getType() == 2) && (!rgRef.isLiteral()))
		{
			data[2] = 3;
		}
		
		System.arraycopy(ByteUtil.toBytes(row),
           		 		 0,
           		 		 data,
           		 		 6,
           		 		 2);
		
		System.arraycopy(ByteUtil.toBytes(row),
           		 		 0,
           		 		 data,
           		 		 4,
           		 		 2);
	}
	
	/**
	 * Sets bytes 4 and 6 to 2 for items of kind 1.
	 */
	public void writeChartRange(ListItem chart)
	{
		if(chart.getKind() == 1)
		{
			data[4] = 2;
			data[6] = 2;
		}
	}
}

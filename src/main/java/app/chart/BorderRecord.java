/*
 * Builds the 12-byte body of chart record 0x1003 from the counts of chart ranges. The constructor
 * sets bytes 0, 2 and 8 to 1, and the write methods put two-byte counts at offsets 4, 6 and 10.
 * Each count has a paired byte (0 for offset 4, 2 for 6, 8 for 10) that is raised to 3 for
 * non-literal type-2 ranges, and in writeCellRange also for literal string categories.
 * writeCellRange takes its counts from chart data, writeShapeRange from an error bar, and
 * writeChartRange stamps fixed values, so the last call wins on shared bytes.
 */
package app.chart;

import app.biff.util.ByteUtil;

import java.util.ArrayList;

/**
 * Record 0x1003 with a fixed 12-byte body.
 */
public class BorderRecord extends BiffRecord
{
	
	/**
	 * Opcode 4099 is 0x1003; every byte not set here starts at zero, so a count that is never
	 * written reads as 0.
	 */
	public BorderRecord()
	{
		setOpcode(4099);
		setLength((short)12);
		
		data = new byte[12];
		
		data[0] = 1;
		data[2] = 1;
		data[8] = 1;
	}
	
	/**
	 * Fills the record from the ranges of the given chart data.
	 * 
	 * @param chartData source of the ranges
	 * @param sheetFlags flags that decide the clamping and whether the third range is written
	 */
	public void writeCellRange(ChartData chartData, int sheetFlags)
	{
		int valueCount;
		
		if(chartData.getValueRange() != null)
		{
			valueCount = chartData.getValueRange().getCount();
			if((chartData.getValueRange().getType() == 2) && (!chartData.getValueRange().isLiteral()))
            {
                data[2] = 3;
            }
			
			// Only the first two bytes from ByteUtil.toBytes are copied, so counts wider than 16
			// bits are cut; without a value range bytes 6 and 7 keep their contents, and
			// valueCount becomes 0 for the fallbacks below.
			System.arraycopy(ByteUtil.toBytes(valueCount),
                			 0,
                			 data,
                			 6,
                			 2);
		}
		else
		{
			valueCount = 0;
		}
		
		int categoryCount;
		
		if(chartData.getCategoryRange() != null)
		{
			categoryCount = chartData.getCategoryRange().getCount();
			int categoryType = chartData.getCategoryRange().getType();
			// The non-short-circuit & means isLiteral() is called even when the type is not 2.
			boolean literal = categoryType == 2 & chartData.getCategoryRange().isLiteral();
			
			// Categories are clamped to the value count, compared on the low 16 bits, only when
			// sheetFlags do not mark them unclamped, the categories are not type 2 and a valid
			// value range exists; e.g. 12 categories and 10 values store 10.
			if(((categoryCount & 0xFFFF) > (valueCount & 0xFFFF)) && (!RecordFlags.isUnclamped(sheetFlags)) && (chartData.getCategoryRange().getType() != 2) && (chartData.getValueRange() != null) && (chartData.getValueRange().isValid()))
			{
				categoryCount = valueCount;
			}
			
			if((categoryType == 2) && (!literal))
			{
				data[0] = 3;
			}
			else if((categoryType == 2) && (literal && (chartData.getCategoryRange().values != null)))
			{
				ArrayList items = chartData.getCategoryRange().values;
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
			categoryCount = 0;
		}
		
		// A category count of 0, whether the range is missing or empty, falls back to the value
		// count, e.g. 0 categories and 8 values store 8.
		System.arraycopy(ByteUtil.toBytes((categoryCount & 0xFFFF) == 0 ? valueCount : categoryCount),
                		 0,
                		 data,
                		 4,
                		 2);
		
		if(RecordFlags.hasSizeRange(sheetFlags))
		{
			int sizeCount;
			
			if(chartData.getSizeRange() != null)
			{
				sizeCount = chartData.getSizeRange().getCount();
				if((chartData.getSizeRange().getType() == 2) && (!chartData.getSizeRange().isLiteral()))
				{
					data[8] = 3;
				}
			}
			else
			{
				sizeCount = 0;
			}
			
			// Same fallback as for categories: a zero size count stores the value count.
			System.arraycopy(ByteUtil.toBytes((sizeCount & 0xFFFF) != 0 ? sizeCount : valueCount),
           		 			 0,
           		 			 data,
           		 			 10,
           		 			 2);
		}
	}
	
	/**
	 * Fills the record from the values range of the error bar.
	 */
	public void writeShapeRange(ErrorBar errorBar)
	{
		// Any nonzero fill mode leaves the record untouched.
		if(errorBar.getFillMode() != 0)
		{
			return;
		}
		
		// Line weight 3 selects the plus values; every other weight selects the minus values.
		Selection rgRef = (errorBar.getLineWeight() == 3) ? errorBar.getPlusValues() : errorBar.getMinusValues();
		
		if(rgRef == null)
		{
			return;
		}
		
		int count = rgRef.getCount();
		
		if((rgRef.getType() == 2) && (!rgRef.isLiteral()))
		{
			data[2] = 3;
		}
		
		// The one count goes to both offsets 6 and 4, while byte 0 is left as it was.
		System.arraycopy(ByteUtil.toBytes(count),
           		 		 0,
           		 		 data,
           		 		 6,
           		 		 2);
		
		System.arraycopy(ByteUtil.toBytes(count),
           		 		 0,
           		 		 data,
           		 		 4,
           		 		 2);
	}
	
	/**
	 * Sets bytes 4 and 6 to 2 for items of kind 1.
	 */
	public void writeChartRange(ListItem item)
	{
		// Only kind 1 changes anything, and then only the first byte of each of the two count
		// fields.
		if(item.getKind() == 1)
		{
			data[4] = 2;
			data[6] = 2;
		}
	}
}

package app.chart;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Record 4199: the point count of the series, followed by a bitmap with one bit
 * for each index of the chart kind, counted back from the end of the series.
 */
public class ColumnBitmapRecord extends SubRecord    
{      
    public ColumnBitmapRecord(ChartKind vf)   
	{ 
		//find the sheet using this chart kind
		Chart sht = null;  
        // Precondition: some chart in the book uses this kind, otherwise sht is null below.
        Iterator ic = vf.getOwner().getBook().getCharts().iterator();
        
        while (ic.hasNext())      
		{    
			Chart candidate = (Chart)ic.next();  
			if (candidate.getKind() == vf)      
			{   
				sht = candidate;
				break;      
			}      
		}  
		setType(4199);   
		int length = sht.getSeriesRecord().getPointCount();

		// One bit per point rounded up. For example, 20 points give 3 bitmap bytes and a length of
		// 9.
		int bp = (int)Math.ceil((double)length / (double)8);  
		setLength((short)(bp + 6));  
		this.data = new byte[this.getLength()];  
		System.arraycopy(ByteUtil.intToBytes(length), 0, this.data, 0, 2);

		// Indexes are read from the last down, so bit numbers rise and fill bytes from the end of
		// the bitmap.
		int index = vf.getIndexes().length - 1;
		int offset = 8;
		
		//fill the bitmap bytes from the last one down, eight points per byte
		for (int ob = (bp + 2 - 1); ob > 1; ob--)   
		{  
			ArrayList obl = new ArrayList();  
                   
			while (index >= 0)  
			{  
				// Bit counts back from the series end. With 20 points, index 19 is bit 0 and index
				// 10 is bit 9.
				int bit = ((length - vf.getIndexes()[index] - 1));
				if (bit >= offset)  
				{  
					break;  
				}  
				
                ListUtils.addAndIndex(obl, (int)Math.pow((double)2, (double)(bit % 8)));  
				index--;  
			}  
                
			//combine the bits of this byte
			int sum = 0;  
			for (int z = 0; z < obl.size(); z++)    
			{    
				sum |= ((Integer)obl.get(z)).intValue();  
			}  

			// Only the low byte of sum is stored.
			System.arraycopy(ByteUtil.intToBytes(sum), 0, this.data, ob, 1);  
			offset += 8;  
		}  
	}      
}

/*
 * Builds record 637 from a RichTextDocument: a flag byte of 1, the text, a 4-byte run count, then
 * two 16-bit values per run. Font values are positions in the workbook's font list.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class ReferenceListRecord extends RecordWriter4    
{      
    public ReferenceListRecord()      
    {      
        this.rowIndex = 637;      
    }

    /**
     * Linear search for the first font whose id equals the argument; -1 when none matches.
     */
    public final int findIndex(int height, Workbook4 wbook)    
    { 
        for (int i = 0; i < wbook.getFonts().getCount(); i++)      
        {      
            if (height == wbook.getFonts().getAt(i).getId())      
            {      
                return i;      
            }      
        }      
        return -1;       
    }  
  
    //layout: flag byte, text, run count, then two 16-bit values per run
    public void populate(RichTextDocument data, Workbook workbook) throws Exception      
    { 
        // Defaults to a single run when getRuns returns null.
        int dcount = 1;
        int i = 0;

		ArrayList ob = data.getRuns(false, false);  
		if (ob != null)
		{
			dcount = ob.size();
		}
		if (data.getText() != null)
		{
			// Size is 5 + 4 + 2 bytes per character + 4 per run. Example: text of length 3 with 2
			// runs needs 5+4+6+8 = 23 bytes.
			this.data = new byte[5 + 4 + data.getText().length() * 2 + 4 * dcount];
		}
        this.data[i++] = 1;      
        i = BinaryRecords.writeString(this.data, i, data.getText());     
        
        System.arraycopy(ByteUtil.intToBytes(dcount), 0, this.data, i, 4);      
        i += 4;      
        // A single run is written as 0 followed by the font position found for
        // data.getBaseHeight().
        if (dcount == 1)      
        {      
            int fheight = data.getBaseHeight();
            
            System.arraycopy(ByteUtil.intToBytes(0), 0,this.data, i, 2);      
            
            System.arraycopy(ByteUtil.intToBytes(findIndex(fheight, workbook.i0())), 0,this.data, i + 2, 2);      
        }      
        else      
        {      
            // Each run writes its row index, then the position of its font, creating the font
            // first if the run has none.
            for (int run = 0; run < dcount; run++)      
            {      
                CellFormat2 hdata = (CellFormat2)ob.get(run);   
                
                int rowstr = hdata.getRowIndex();
                          
                int font = findIndex(hdata.getOrCreateFont().getId(), workbook.i0());  
                
                System.arraycopy(ByteUtil.intToBytes(rowstr), 0,this.data, i, 2);      
                
                System.arraycopy(ByteUtil.intToBytes(font), 0,this.data, i + 2, 2);      
                i += 4;      
            }      
        }
    }      
}

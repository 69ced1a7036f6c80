/*
 * Builds a record with rowIndex 153 whose data holds flag bits taken from workbook settings, a
 * locale id and, when present, the code name. write reads the VBA project's locale and enabled
 * flag if there is a project, sizes data to fit, sets bits in bytes 0 and 1, writes lcid at offset
 * 4 and writes the code name from offset 8.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

public class WorkbookProtection extends RecordWriter4 {
    public WorkbookProtection() {
        rowIndex = 153;
    }

    public void write(Workbook wb) throws Exception {
        // This default is kept when there is no VBA project or when its locale is null.
        int lcid = 124226;
        boolean vbaEnabled = false;
        ProjectContainer stgVBA = wb.b;
        if (stgVBA != null) {
            ProjectInfo vbaCode = stgVBA.info;
            if (vbaCode.locale != null) {
                lcid = FeatureFlags.toLcid(vbaCode.locale);
            }
            vbaEnabled = vbaCode.enabled;
        }

        // The length is 12 without a code name, or 2 bytes per character plus 12 with one.
        // Example: "Book" gives 4 * 2 + 12 = 20.
        data = new byte[wb.i0().getCodeName() == null ? 12 : wb.i0().getCodeName().length() * 2 + 4 + 8];
        data[0] = 0x20;
        
        if (wb.h0().isFlagS()) {
            data[0] |= 0x01;
        }
        if (wb.h0().flagK) {
            data[0] |= 0x08;
        }

        
        if (wb.h0().isFlagV()) {
            data[1] |= 0x04;           
        }

        if (vbaEnabled) {
            data[1] |= 0x08;
        }
        
        // Modes 1 and 2 overwrite byte 1 whole, replacing the 0x04 and 0x08 bits set above; other
        // modes keep those bits.
        switch (wb.h0().getFlagMode()) {
        	case 1:
        		data[1] = 1;
        		break;
        	case 2:
        		data[1] = 2;
        		break;
        	default:
        		break;
        }
                                 
        data[2] = 0x01;
        // The first four bytes returned by ByteUtil.getBytes fill offsets 4 to 7, and byte 3 stays
        // zero.
        System.arraycopy(ByteUtil.getBytes(lcid), 0, data, 4, 4);       
        if(wb.i0().getCodeName()!=null)
            BinaryRecords.writeString(data, 8, wb.i0().getCodeName());
    }
    
}

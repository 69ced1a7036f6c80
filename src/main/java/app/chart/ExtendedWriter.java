/*
 * Writes the workbook's records to a seekable stream by setting a ByteStream wrapper as the output
 * before running the inherited writeRecords, which depends on that output.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import com.aspose.cells.Workbook;

public class ExtendedWriter extends StringTableRecord {
    public ExtendedWriter(Workbook wb, ExportOptions s) throws Exception {
        super(wb, s);
    }
    
    @Override
    public void writeTo(SeekableInput stream) throws Exception   
    {
        setOutput(new ByteStream(stream));
        writeRecords();             
    }
}

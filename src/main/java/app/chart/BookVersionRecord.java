/*
 * Builds a fixed 48-byte record of kind 128. Its payload is four strings, written one after
 * another starting at offset 16.
 */
package app.chart;

public class BookVersionRecord extends RecordWriter4    
{      
    public BookVersionRecord() throws Exception      
    { 
        this.rowIndex = 128;      
        this.data = new byte[48];      
        int i = 16;      
        // Each writeString call returns the offset just past what it wrote, so the next string
        // follows directly.
        i = BinaryRecords.writeString(this.data, i, "xl");    
        i = BinaryRecords.writeString(this.data, i, "4");    
        i = BinaryRecords.writeString(this.data, i, "4");    
        i = BinaryRecords.writeString(this.data, i, "4505");     
    }      
}

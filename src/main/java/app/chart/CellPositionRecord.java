/*
 * Builds a record of type 513 carrying a row index, a column index and a style index, which
 * writeTo emits in that order after the type and length header.
 */
package app.chart;

public class CellPositionRecord extends SubRecord
{
    public int rowIndex;
    public int columnIndex;
    public int styleIndex;
    
    public CellPositionRecord(final int rowIndex, final int columnIndex, final int styleIndex) {
        this.setType(513);
        // The fixed length of 6 counts only the three fields written after the header.
        this.setLength(6);
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.styleIndex = styleIndex;
    }
    
    @Override
    public void writeTo(final RecordOutput recordOutput) throws Exception {
        recordOutput.writeHeaderField(this.getType());
        recordOutput.writeHeaderField(this.getLength());
        recordOutput.writeField(this.rowIndex);
        recordOutput.writeField(this.columnIndex);
        recordOutput.writeField(this.styleIndex);
    }
}

/*
 * Writes the cell text into a buffer of four bytes plus two per character.
 */
package app.chart;

public class BlankRecord extends RecordWriter4 {
	
	public BlankRecord(final CellFlags cellFlags) throws Exception {
		this.rowIndex = 453;
		final byte[] data = new byte[4 + 2 * cellFlags.text.length()];
		BinaryRecords.writeString(this.data = data, 0, cellFlags.text);
	}
}

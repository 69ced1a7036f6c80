package app.chart;

/**
 * Record with a fixed four-byte body starting with 0x02, 0x0E.
 */
public class DataHeader extends RecordWriter4 {

	public DataHeader() {
		rowIndex = 0x23;
		// The body is always four bytes, and bytes 2 and 3 stay zero.
		data = new byte[4];
		data[0] = 0x02;
		data[1] = 0x0E;
	}
}

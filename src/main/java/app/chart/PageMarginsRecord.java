/*
 * Builds a 12-byte record body that holds four 16-bit margin values. setMargins writes a two-byte
 * header, leaves bytes 2-3 at zero and writes left, right, top and bottom at offsets 4, 6, 8 and
 * 10. setDefaults writes the same header with preset values.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class PageMarginsRecord extends BiffRecord {
	public PageMarginsRecord()
	{
		setType(2130);
	}
	public void setMargins(int left, int right, int top, int bottom)
	{
		setLength(10 + 2);
		// Each call replaces the buffer, so no earlier margin bytes carry over.
		data = new byte [getLength()];
		data[0] = (byte)0x52;
		data[1] = 0x08;
		
		byte[] x = ByteUtil.toBytes(left);
		// Copies the first two bytes of the array that ByteUtil.toBytes returns for each value.
		System.arraycopy(x, 0, data, 4, 2);
		x = ByteUtil.toBytes(right);
		System.arraycopy(x, 0, data, 6, 2);
		x = ByteUtil.toBytes(top);
		System.arraycopy(x, 0, data, 8, 2);
		x = ByteUtil.toBytes(bottom);
		System.arraycopy(x, 0, data, 10, 2);
	}
	/** The four 16-bit fields, as setMargins writes them. */
	public void set(int left, int right, int top, int bottom)
	{
		setMargins(left, right, top, bottom);
	}
	public void setDefaults()
	{
		setLength(10 + 2);
		data = new byte [getLength()];
		data[0] = (byte)0x52;
		data[1] = 0x08;
		// The defaults are 2 in bytes 4 and 6, 0xFF in bytes 8 and 9, and zero in bytes 10 and 11.
		data[4] = 0x02;
		data[6] = 0x02;
		data[8] = (byte)0xff;
		data[9] = (byte)0xff;
	}
}

/*
 * A 20-byte record of kind 1146 holding the 16-byte iguid at offset 4.
 */
package app.chart;

public class HeaderRecord2 extends RecordWriter4
{
	public HeaderRecord2(byte[] iguid)
	{
		this.rowIndex = 1146;
		this.data = new byte[20];

		System.arraycopy(iguid, 0, this.data, 4, 16);
	}
}

/*
 * Builds record type 2190 from a StyleTable. It uses a 20-byte header whose bytes 0 and 1 hold
 * 0x8E 0x08, the record type in low-byte-first order. Offset 12 holds count plus 144, and the
 * character lengths go at 16 and 18. The encoded raw value and style name follow the header.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class NamesRecord extends BiffRecord {

	public NamesRecord(StyleTable table) {
		super();
		this.setRecordType((short) 2190);
		this.setSize((short) 20);
		if (table.getRawValue() != null) {
			// Each non-null string adds two bytes per char; e.g. raw value "ab" and style "xyz"
			// give 20 + 4 + 6 = 30 bytes.
			this.setSize((short) (this.getSize() + (short)(table.getRawValue().length() * 2)));
		}
		if (table.getStyleName() != null) {
			this.setSize((short) (this.getSize() + (short)(table.getStyleName().length() * 2)));
		}

		data = new byte[getSize()];
		data[0] = (byte)0x8e;
		data[1] = (byte)0x08;
		System.arraycopy(ByteUtil.intToBytes(table.getCount() + 144), 0, data, 12, 4);
		int pos = 20;
		if (table.getRawValue() != null) {
			// The length is stored in one byte, so only its low 8 bits survive.
			data[16] = (byte)table.getRawValue().length();
			byte bytes[] = ByteEncoder.unicode().encode(table.getRawValue());
			System.arraycopy(bytes, 0, data, 0 + 20, bytes.length);
			pos += bytes.length;
		}
		if (table.getStyleName() != null) {
			data[18] = (byte)table.getStyleName().length();
			byte bytes[] = ByteEncoder.unicode().encode(table.getStyleName());
			// The style name follows the raw value, or starts at 20 when the raw value is null.
			System.arraycopy(bytes, 0, data, pos, bytes.length);
			pos += bytes.length;
		}
	}
}

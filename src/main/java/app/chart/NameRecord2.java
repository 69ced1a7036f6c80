/*
 * Fills the payload of record type 197 from a DefinedName: six 2-byte fields at offsets 0 to 10,
 * then a 2-byte name length at 12 and the name string from offset 14. serialize must run before
 * data is read, because it allocates the buffer.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class NameRecord2 extends BiffRecord {

	public NameRecord2() {
		super();
		setRecordType((short) 197);
	}

	public void serialize(DefinedName name) {
		// The size is 14 header bytes plus the name's BIFF length; with a null name the buffer is
		// exactly 14 bytes, and 0xFF 0xFF fills the length slot.
		setSize((short) ((name.name == null ? 0 : BiffStringUtil
				.biffLength(name.getName())) + 7 * 2));
		data = new byte[getSize()];
		// 0. Uint16 Scope
		System.arraycopy(ByteUtil.toBytes((short) name.scope.getIndex()),
				0, data, 0, 2);
		// 1. Uint16 KeyCode
		System.arraycopy(ByteUtil
				.toBytes((short) name.keyCode), 0, data,
				2, 2);
		// 2. Uint16 Flags
		System.arraycopy(ByteUtil.toBytes(name.flags), 0, data,
				4, 2);
		// 3. Uint16 SheetIndex
		System.arraycopy(ByteUtil
				.toBytes((short) name.sheet), 0, data,
				6, 2);
		// 4. Uint16 built-in index; scope kinds 0 and 1 write fixed values
		if (name.scope.getKind() == 0) {
			System.arraycopy(ByteUtil.toBytes((short) 0x7ffb),
					0, data, 8, 2);
		} else if (name.scope.getKind() == 1) {
			System.arraycopy(ByteUtil.toBytes((short) 0x7ffc),
					0, data, 8, 2);
		} else {
			// Only scopes of any other kind write the name's own builtin value.
			System.arraycopy(ByteUtil.toBytes((short) name.builtin),
					0, data, 8, 2);
		}
		// 5. Reserved uint16
		System.arraycopy(ByteUtil.toBytes(name.reserved),
				0, data, 10, 2);
		// 7 . Name Text
		if (name.name == null) {
			data[12] = (byte) 0xff;
			data[13] = (byte) 0xff;
		} else {
			String nameStr = name.getName();
			// The length field holds the character count, while the buffer size comes from
			// biffLength.
			System.arraycopy(ByteUtil
					.toBytes((short) nameStr.length()), 0, data,
					12, 2);
			BiffStringUtil.writeOptionalString(data, 14, nameStr);
		}
	}
}

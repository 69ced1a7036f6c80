/*
 * Builds the byte payload for a record whose rowIndex is 0x0105: a kind byte, a two-byte index, a
 * flags byte, then the optional strings in a fixed order, each adding 4 bytes plus two per
 * character and setting one flag bit.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class NameRecord4 extends RecordWriter4
{
	public NameRecord4(StyledItem name) throws Exception
	{
		rowIndex = 0x0105;
		int size = 5;
		byte flags = 0;
		if(name.title != null)
		{
			size += 4 + 2 * name.title.length();
			flags |= 0x04;
		}
		if(name.title2 != null)
		{
			size += 4 + 2 * name.title2.length();
			flags |= 0x01;
		}
		if(name.label2 != null)
		{
			size += 4 + 2 * name.label2.length();
			flags |= 0x02;
		}
		data = new byte[size];
		// Kind 1 maps to byte 1, kind 0 to 2 and kind 2 to 0; any other kind leaves byte 0 at
		// zero.
		switch(name.kind)
		{
			case 1:
				data[0] = 1;
				break;
			case 0:
				data[0] = 2;
				break;
			case 2:
				data[0] = 0;
				break;
		}
		System.arraycopy(ByteUtil.toBytes(name.index), 0, data, 1, 2);
		// Byte 3 is never written and stays zero.
		data[4] = flags;
		int dataIndex = 5;
		if(name.title != null)
		{
			dataIndex = BinaryRecords.writeString(data, dataIndex, name.title);
		}
		if(name.title2 != null)
		{
			dataIndex = BinaryRecords.writeString(data, dataIndex, name.title2);
		}
		if(name.label2 != null)
		{
			BinaryRecords.writeString(data, dataIndex, name.label2);
		}
	}
}

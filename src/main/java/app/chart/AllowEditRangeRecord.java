/*
 * Serializes one SeriesData2 into a record of type 2152. The record holds the entry's cell ranges,
 * its id and its label as two bytes per character, followed by its optional data block.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class AllowEditRangeRecord extends BiffRecord
{

	public AllowEditRangeRecord() {
		this.setRecordType(2152);
	}

	public AllowEditRangeRecord(SeriesData2 range) throws Exception {
		this();
		writeAllowEdit(range);
	}
	public void writeAllowEdit(SeriesData2 temp) throws Exception
	{
		// The fixed part is 38 bytes, plus 8 bytes per range and 2 bytes per label character. For
		// example, one range and a one-character label give 27+8+3+8+2 = 48, before any data.
		this.setLength((short)(27+8+3+8*temp.ranges.size()+2*temp.getLabel().length()));
		
		if(temp.data!=null)
		{
			this.setLength(getLength() + (short) temp.data.length);
		}
		data = new byte[getLength()];
		data[0]=(byte)104;
		data[1]=(byte)8;
		data[12]=(byte)2;
		// The range count is written as two bytes at offset 19, and the ranges themselves start at
		// offset 27.
		System.arraycopy(ByteUtil.toBytes(temp.ranges.size()), 0, data, 19, 2);
		int offset=27;
		for(int i=0;i<temp.ranges.size();i++)
		{
			CellRange2 rf = (CellRange2) temp.ranges.get(i);
			System.arraycopy(ByteUtil.toBytes(rf.firstRow), 0, data, offset, 2);
			System.arraycopy(ByteUtil.toBytes(rf.lastRow), 0, data, offset+2, 2);
			System.arraycopy(ByteUtil.toBytes(rf.firstColumn), 0, data, offset+4, 2);
			System.arraycopy(ByteUtil.toBytes(rf.lastColumn), 0, data, offset+6, 2);
			offset += 8;
		}
		if (temp.data != null) {
			// This byte is set only when a data block follows the label. Its 4-byte slot is then
			// skipped to reach the id.
			data[offset] = 1;
		}
		offset += 4;
		System.arraycopy(ByteUtil.toBytes(temp.getId()), 0,
				data, offset, 2);
		offset += 4;
		System.arraycopy(ByteUtil.toBytes(temp.getLabel().length()), 0, data, offset, 2);
		// The label's two-byte length is followed by a flag byte of 1, and then the label
		// characters.
		data[offset+2]=1;
		offset += 3;
		System.arraycopy(ByteEncoder.getInstance().getBytes(temp.getLabel()), 0, data,
				offset, temp.getLabel().length() * 2);
		offset += temp.getLabel().length() * 2;
		if (temp.data != null) {
			System.arraycopy(temp.data, 0, data, offset,
					temp.data.length);
		}
	}
}

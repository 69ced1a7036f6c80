/*
 * Builds a 60-byte record of type 0x087E from a RecordOwner, together with one SubRecordWriter per
 * child node. populate must run before write, since write sends this record through super and then
 * each child in turn. Children are ordered with the non-terminal nodes first, then the optional
 * trailing entry, then the TerminalNode entries.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ComplexRecord extends BiffRecord
{
	public ComplexRecord()
	{
		this.setRecordType(0x087e);
	}
	public BiffRecord[] children;
	public void populate(RecordOwner writable) 
	{
		this.children = null;
		ChildCollection children = (ChildCollection)writable.getChildren();
		int count = children.getCount();
		// For example, 5 children with 2 TerminalNodes plus a trailing entry give count 4 and
		// childCount 2, so 6 child records.
		int childCount = 0;
		for(Object child: children)
		{
			if(child instanceof TerminalNode)
			{
				childCount++;
			}
		}
		count-=childCount;
		if(children.hasTrailing())
		{
			count++;
		}
		this.setSize(60);
		rawData = new byte[this.getSize()];
		// writeHeader fills bytes 0-11; the flags go in byte 12 and the flag marker in byte 14.
		int offset = this.writeHeader(writable);
		rawData[offset] = (byte)writable.getFlags();
		offset+=2;
		if(writable.isFlagSet())
		{
			this.rawData[offset] = 1;
		}
		offset+=4;
		offset+=8;
		// After skipping the unused bytes, the two counts go at offsets 26 and 30, a 8 marker may
		// go at 34, and the row number goes at 40; bytes after that stay zero.
		byte[] temp = ByteUtil.toBytes(count);
		System.arraycopy(temp,0, this.rawData,offset,4);
		offset+=4;
		temp = ByteUtil.toBytes(childCount);
		System.arraycopy(temp,0,this.rawData,offset,4);
		offset+=4;
		StyleTable2 header = writable.getCurrentRecord().getHeader();
		if(header.value==null||header.value instanceof Worksheet)
		{
			rawData[offset] = (byte)8;
		}
		offset++;
		offset+=5;
		// When the header value is not a Row, -1 is written.
		temp = ByteUtil.toBytes(header.value!=null&&header.value instanceof Row ? ((Row)header.value).getRowNumber() : -1);
		System.arraycopy(temp,0, this.rawData,offset,4);
		this.children = new BiffRecord[count+childCount];
		int index = 0;
		SubRecordWriter cc = null;
		for(Object b: children)
		{
			if(b instanceof TerminalNode)
			{
				continue;
			}
			cc = new SubRecordWriter();
			cc.populate(writable,b);
			this.children[index] = cc;
			index++;
		}
		if(children.hasTrailing())
		{
			cc = new SubRecordWriter();
			cc.populate(writable);
			this.children[index] = cc;
			index++;
		}
		for(Object b: children)
		{
			if(b instanceof TerminalNode)
			{
				cc = new SubRecordWriter();
				cc.populate(writable,(TerminalNode)b);
				this.children[index] = cc;
				index++;
			}
		}
	}
	@Override
	public void write(BinaryWriter writable)throws Exception
	{
		super.write(writable);
		// If populate has not run, only the record itself is written.
		if(this.children!=null)
		{
			for(BiffRecord child: this.children)
			{
				child.write(writable);
			}
		}
	}
	// record header: type 0x087E, then the cell bounds as four 2-byte values
	public final int writeHeader(RecordOwner writable)
	{
		this.rawData[0] = (byte)(0x087e & 0xFF);
		this.rawData[1] = (byte)((0x087e>>8) & 0xFF);
		// Byte 2 is set to 1 and byte 3 stays zero before the bounds.
		this.rawData[2] = (byte)(0x01 & 0xFF);
		CellRange2 ra = writable.getCurrentRecord().getHeader().getBounds();
		// Only the first two bytes of each converted bound are copied, at offsets 4, 6, 8 and 10.
		byte[] temp = ByteUtil.toBytes(ra.firstRow);
		System.arraycopy(temp,0, this.rawData,4,2);
		temp = ByteUtil.toBytes(ra.lastRow);
		System.arraycopy(temp,0, this.rawData,6,2);
		temp = ByteUtil.toBytes(ra.firstCol);
		System.arraycopy(temp,0, this.rawData,8,2);
		temp = ByteUtil.toBytes(ra.lastCol);
		System.arraycopy(temp,0, this.rawData,10,2);
		return 12;
	}
}

/*
 * Holds the header fields of a record and writes them as a 16-byte block: position and length as 4
 * bytes each, then type, a flag word and level as 2 bytes each. Each constructor fills these
 * fields from one kind of record, and the applyTo methods copy length, flags and level back into a
 * record.
 */
package app.chart;

import app.biff.util.ByteUtil;
import java.util.ArrayList;

public class RecordHeader {

	public int position;
	public int type;
	public int length;
	public boolean flagHidden;
	public boolean flagLocked;
	public boolean flagProtected;
	public boolean flagSelected;
	public int level;

	public int serialize(byte[] dest) {
		return serialize(dest,0);
	}

	/**
	 * Returns the offset just past the 16 bytes written, so dest must have room for offset + 16.
	 * The flag word packs hidden, locked, selected and protected into bits 0–3; hidden plus
	 * protected gives 0x09.
	 */
	public int serialize(byte[] dest,int offset) {
		System.arraycopy(ByteUtil.toBytes(position),0,dest,offset, 4);
		offset+=4;
		System.arraycopy(ByteUtil.toBytes(length),0,dest,offset, 4);
		offset+=4;
		System.arraycopy(ByteUtil.toBytes(type),0,dest,offset, 2);
		offset+=2;
		int flags = 0;
		if(flagHidden) {
			flags |= 0x01;
		}
		if(flagLocked) {
			flags |= 0x02;
		}
		if(flagSelected) {
			flags |= 0x04;
		}
		if(flagProtected) {
			flags |= 0x08;
		}
		System.arraycopy(ByteUtil.toBytes(flags),0,dest,offset, 2);
		offset+=2;
		System.arraycopy(ByteUtil.toBytes(level),0,dest,offset, 2);
		offset+=2;
		return offset;
	}

	public RecordHeader() {
	}

	public RecordHeader(DimensionsRecord record) {
		position = 78;
		level = record.index;
		type = 13;
	}

	public RecordHeader(GuidRecord record) {
		position = 38;
		level = -1;
		// A flag other than 0 or 1 leaves type at 0.
		switch(record.flag) {
		case 0 :
			type = 43;
			break;
		case 1 :
			type = 44;
			break;
		}
	}

	public RecordHeader(MergeRecord record) {
		position = 44;
		level = record.count;
		type = 11;
	}

	public RecordHeader(PaletteRecord record) {
		type = 12;
		level = record.level;
	}

	public RecordHeader(CellBlockRecord record) {
		type = 8;
		length = record.length;
		flagHidden = record.hidden;
		flagLocked = record.locked;
		flagProtected = false;
		level = record.level;
	}

	public RecordHeader(ChartRecord2 record) {
		position = 194;
		// enabled selects type 34, otherwise 10; the record's index goes into length.
		type = record.enabled?34:10;
		length = record.index;
		flagHidden = record.deleted;
		flagLocked = record.autoTitle;
		level = -1;
	}

	public RecordHeader(BlockGraph classptr) {
		position = -1;
		type = 32;
		level = -1;
	}

	/**
	 * Besides filling this header, this writes a row or column limit into blk.source: counts 2 and
	 * 4 set lastRow, 3 and 5 set lastColumn, and keepbytes picks 65535 or 255 over the RangeCheck
	 * maximums. Any other count leaves type 0 and the source unchanged.
	 */
	public RecordHeader(ExtendedRecord blk,boolean keepbytes) {
		position = 64;
		level = blk.length;
		length = blk.offset;
		// Row and column limits differ between the old and the new sheet size
		switch(blk.count) {
		case 2 :
			blk.source.lastRow = keepbytes?65535:RangeCheck.MAX_ROW;
			type = 3;
			break;
		case 3 :
			blk.source.lastColumn = keepbytes?255:RangeCheck.MAX_COLUMN;
			type = 2;
			break;
		case 4 :
			blk.source.lastRow = keepbytes?65535:RangeCheck.MAX_ROW;
			type = 1;
			break;
		case 5 :
			blk.source.lastColumn = keepbytes?255:RangeCheck.MAX_COLUMN;
			type = 0;
			break;
		}
	}

	public RecordHeader(FontRecord2 record) {
		level = record.level;
		length = record.length;
		type = 46;
	}

	public RecordHeader(ExternSheetRecord record) {
		position = 540;
		length = record.length;
		flagHidden = record.hidden;
		flagLocked = record.locked;
		level = record.level;
		// A version other than 0 or 1 leaves type at 0.
		switch(record.version) {
		case 0 :
			type = 5;
			break;
		case 1 :
			type = 6;
			break;
		}
	}

	public RecordHeader(NameRecord record) {
		position = 1050;
		type = 9;
		length = record.length;
		flagHidden = record.hidden;
		flagLocked = record.locked;
		level = record.level;
	}

	public RecordHeader(PaneState record) {
		position = 98;
		type = 4;
		length = record.length;
		flagHidden = record.hidden;
		flagLocked = record.locked;
		level = record.level;
	}

	public void applyTo(CellBlockRecord record) {
		// Besides copying into the record, this sets this header's own position to 72 when the
		// record's current BorderStyle has type 5.
		record.length = length;
		record.hidden = flagHidden;
		record.locked = flagLocked;
		record.level = level;
		BorderStyle ref = record.currentValue;
		if(ref != null && ref.type == 5) {
			position = 72;
		}
	}

	public void applyTo(PaneState record) {
		// Position is reset to -1 before length, flags and level are copied into the record.
		position = -1;
		record.length = length;
		record.hidden = flagHidden;
		record.locked = flagLocked;
		record.level = level;
	}


  // ---- members from RecordHeader.2.java ----
    public int count;
    public byte version = 5;
    public ArrayList items = new ArrayList();
}

/*
 * Serializes a workbook's revision log into a stream of binary records, each starting with a
 * two-byte identifier and a two-byte count of the bytes that follow those four. writeTo stores the
 * output stream and allocates the shared 8228-byte buffer. It then writes three fixed
 * workbook-level records, followed by one group per log entry: a book header, a tab-id list, then
 * each child record chosen by its type code. Variable-size records are built in the shared buffer
 * from offset 0, and their length at offset 2 is patched once the final position is known. Other
 * records use their own exact-size arrays, and writeTo must run before any writer that touches
 * stream or buffer.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.CellRecord;
import app.biff.util.IdentifierCheck;
import app.chart.ByteEncoder;
import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class BiffWriter {

	/**
	 * Read only by writeSheetHeader, which passes it to the header/footer length calculation.
	 */
	public Workbook workbook;
	/**
	 * Source of the workbook-level fields written by the three fixed records, and of the entries
	 * that writeTo walks one group at a time.
	 */
	public ChangeTrackingList settings;
	/**
	 * Assigned by writeTo; every writer sends its finished bytes here, so none of them can run
	 * before writeTo.
	 */
	public RecordOutput stream;
	/**
	 * Scratch array shared by writeSheetRecord, writeSheetGroup, writeRowBlock, writeCellRecord
	 * and writeCellValue; each of those records must fit within it, and writeCellValue may replace
	 * it with the array handed back by stringWriter.
	 */
	public byte[] buffer;
	public ContinueWriter stringWriter = new ContinueWriter();

	/**
	 * Keeps the workbook and its revision log; stream and buffer stay unset until writeTo.
	 */
	public BiffWriter(Workbook workbook) {
		this.workbook = workbook;
		this.settings = workbook.i0().revisionLog;
	}

	/**
	 * Layout is a two-byte character count, one flag byte, then the encoded bytes; the flag is 1
	 * when the encoding is longer than the character count, and 0 otherwise. For example "ab"
	 * encoded to 4 bytes gives flag 1 and returns pos + 7, which matches stringSize("ab"). A null
	 * or empty string writes nothing and just advances by 3; callers in this class only call it
	 * for non-empty strings.
	 */
	public static int writeString(byte[] b, int pos, String s) {
		if (IdentifierCheck.isNullOrEmpty(s))
			return pos + 3;

		System.arraycopy(ByteUtil.toBytes(s.length()), 0, b, pos, 2);
		pos += 2;

		byte[] bs = ByteCodec.getUnicode().getBytes(s);
		byte flag = (byte) (bs.length == s.length() ? 1 : 0);
		b[pos++] = (byte) (flag ^ 1);
		System.arraycopy(bs, 0, b, pos, bs.length);
		return pos + bs.length;
	}

	/**
	 * Fills 8 bytes: a two-byte year, one byte each for month, day, hour, minute and second, then
	 * the day of week with 0 stored as 7 (a value of 3 stays 3). It does not return a position, so
	 * callers add 8 themselves.
	 */
	public static void writeDateTime(CalendarDate dt, byte[] buffer, int pos) {
		System.arraycopy(ByteUtil.toBytes(dt.getYear()), 0, buffer, pos, 2);
		buffer[pos + 2] = (byte) dt.getMonth();
		buffer[pos + 3] = (byte) dt.getDay();
		buffer[pos + 4] = (byte) dt.getHour();
		buffer[pos + 5] = (byte) dt.getMinute();
		buffer[pos + 6] = (byte) dt.getSecond();
		int d = dt.getDayOfWeek();
		buffer[pos + 7] = (byte) (d == 0 ? 7 : d);
	}

	/**
	 * Four two-byte values in the order firstRow, lastRow, firstColumn, lastColumn, 8 bytes in
	 * all; callers advance pos by 8 themselves.
	 */
	public static void writeCellRange(CellRange2 r, byte[] buffer, int pos) {
		System.arraycopy(ByteUtil.toBytes(r.firstRow), 0, buffer, pos, 2);
		System.arraycopy(ByteUtil.toBytes(r.lastRow), 0, buffer, pos + 2, 2);
		System.arraycopy(ByteUtil.toBytes(r.firstColumn), 0, buffer, pos + 4, 2);
		System.arraycopy(ByteUtil.toBytes(r.lastColumn), 0, buffer, pos + 6, 2);
	}

	/**
	 * Writes r.value into buffer at pos in the layout picked by r.type and returns the position
	 * after it. Type 1 is an 8-byte double, 6 a 4-byte int, 2 a marker 1 plus a 0/1 boolean byte,
	 * 3 a marker 0 plus one byte, 4 goes through stringWriter, and 5 copies raw formula bytes plus
	 * a trailing zero. Any other type writes nothing and returns pos unchanged.
	 */
	public final int writeCellValue(BorderStyle r, int pos, boolean flag) throws Exception {
		switch (r.type) {
		case 1:
			ByteEncoder.writeDouble(buffer, pos, (double) r.value);
			pos += 8;
			break;
		case 6:
			ByteEncoder.writeInt(buffer, pos, (int) r.value);
			pos += 4;
			break;
		case 2:
			buffer[pos] = 1;
			buffer[pos + 1] = (byte) ((boolean) r.value ? 1 : 0);
			pos += 2;
			break;
		case 3:
			buffer[pos] = 0;
			buffer[pos + 1] = (byte) r.value;
			pos += 2;
			break;
		case 4:
			// stringWriter works on the array and position handed to it and may end on a different
			// array, so both are read back afterwards; later writes then continue in the array it
			// finished with.
			stringWriter.setBuffer(buffer);
			stringWriter.position = pos;
			stringWriter.write((FormulaValue) r.value, false, stream);
			buffer = stringWriter.getBuffer();
			pos = stringWriter.position;
			break;
		case 5:
			byte[] a = ((CellFormula) r.value).bytes;
			System.arraycopy(a, 0, buffer, pos, a.length);
			pos += a.length;
			buffer[pos++] = 0;

			break;
		}
		return pos;
	}

	/**
	 * Predicts the byte size of a value for the length field in writeSheetRecord; null gives 0.
	 * Type 4 counts (text length + 3) * 2, so "abc" gives 12. Type 5 reports at least 24: 10
	 * formula bytes give 24, while 30 give 30.
	 */
	public final int cellValueSize(BorderStyle r, boolean arrayItem) {
		if (r == null)
			return 0;

		switch (r.type) {
		case 1:
			return 8;
		case 6:
			return 4;
		case 2:
		case 3:
			return 2;
		case 4:
			return (((FormulaValue) r.value).text.length() + 3) * 2;
		case 5:
			int len = ((CellFormula) r.value).bytes.length;
			return len >= 24 ? len : 24;
		}
		return 0;
	}

	/**
	 * Writes one cell reference into the shared buffer at pos. The layout is 4 zero bytes, a
	 * two-byte id, the token type, a flag byte (bit 0 external, bit 1 relative), 5 skipped bytes
	 * when the token type is 24, and an 8-byte reference area. It ends with either external book
	 * and sheet indices or a book index, option and name, and returns the new position.
	 */
	public final int writeCellRecord(CellRecord r, int pos) {
		buffer[pos] = 0;
		buffer[pos + 1] = 0;
		buffer[pos + 2] = 0;
		buffer[pos + 3] = 0;
		pos += 4;

		System.arraycopy(ByteUtil.toBytes(r.id), 0, buffer, pos, 2);
		pos += 2;

		buffer[pos++] = r.tokenType;

		byte flags = 0;
		if (r.external)
			flags |= 1;

		if (r.relative)
			flags |= 2;

		buffer[pos++] = flags;

		if (r.tokenType == 24)
			pos += 5;

		// The low five bits select the area layout. For example 0x25 & 0x1F = 5 writes the full
		// range, while 4 and 26 write only first row and first column in the first four bytes.
		// Token type 24 and other values leave the area zero-filled or holding whatever the buffer
		// had.
		switch (r.tokenType & 0xFF & 0x1F) {
		case 5:
			writeCellRange(r.range, buffer, pos);
			break;
		case 4:
		case 26:
			System.arraycopy(ByteUtil.toBytes(r.range.firstRow), 0, buffer, pos, 2);
			System.arraycopy(ByteUtil.toBytes(r.range.firstColumn), 0, buffer, pos + 2, 2);
			break;
		case 27:
			writeCellRange(r.range, buffer, pos);
		}
		// The area always takes 8 bytes whatever case ran, so the fields after it stay at fixed
		// offsets.
		pos += 8;
		// The external form is three two-byte fields, 6 bytes: book index, first sheet, last
		// sheet.
		if (r.external) {
			System.arraycopy(ByteUtil.toBytes(r.bookIndex), 0, buffer, pos, 2);
			pos += 2;
			System.arraycopy(ByteUtil.toBytes(r.firstSheet), 0, buffer, pos, 2);
			pos += 2;
			System.arraycopy(ByteUtil.toBytes(r.lastSheet), 0, buffer, pos, 2);
			pos += 2;
		} else {
			System.arraycopy(ByteUtil.toBytes(r.bookIndex), 0, buffer, pos, 2);
			pos += 2;
			buffer[pos++] = r.option;
			// A non-zero option is followed by three zero bytes, the same pattern writeStyleRecord
			// uses for align.
			if (r.option != 0) {
				buffer[pos++] = 0;
				buffer[pos++] = 0;
				buffer[pos++] = 0;
			}
			// writeUnicodeString returns the new position, unlike writeStringWithBytes, which
			// returns a byte count.
			pos = BiffStringUtil.writeUnicodeString(buffer, pos, r.name);
		}
		return pos;
	}

	/**
	 * Mirrors writeString for non-empty text: 2 count bytes + 1 flag byte + 2 bytes per character,
	 * so "abc" gives 9. Null or empty gives 0, which matches callers that skip empty strings.
	 */
	public final int stringSize(String s) {
		if (IdentifierCheck.isNullOrEmpty(s))
			return 0;

		return s.length() * 2 + 3;
	}

	/**
	 * A two-byte count followed by 8 bytes per range. A null list counts as empty and uses only 2
	 * bytes, while 3 ranges use 26.
	 */
	public final int writeRangeList(ArrayList arr, byte[] b, int pos) {
		int count = arr == null ? 0 : arr.size();
		System.arraycopy(ByteUtil.toBytes(count), 0, b, pos, 2);
		pos += 2;
		for (int i = 0; i < count; i++) {
			CellRange2 range = (CellRange2) arr.get(i);
			writeCellRange(range, b, pos);
			pos += 8;
		}
		return pos;
	}

	/**
	 * Fixed 54-byte record; the payload adds up exactly: 4 + 4 + 2 + 16 + 16 + 4 + 4 + 2 + 2 = 54.
	 * The length byte holds 50 and offset 3 stays zero. maxLevel takes 2 bytes followed by 2 zero
	 * bytes. settings.key must hold at least 16 bytes or the copy throws.
	 */
	public final void writeBookSettings() throws Exception {
		int pos = 0;
		byte[] b = new byte[54];

		b[pos++] = (byte) 0x96;
		b[pos++] = 0x01;
		b[pos++] = (byte) (54 - 4);
		pos++;

		System.arraycopy(ByteUtil.toBytes(settings.maxLevel), 0, b, pos, 2);
		pos += 4;

		// First flag word: bit 0 sharable, bit 1 hidden, bit 2 visible, bit 3 autoSave, bit 4
		// compressed.
		short flags = 0;
		if (settings.sharable)
			flags |= 1;

		if (settings.hidden)
			flags |= 2;

		if (settings.visible)
			flags |= 4;

		if (settings.autoSave)
			flags |= 8;
		if (settings.compressed)
			flags |= 0x10;

		System.arraycopy(ByteUtil.toBytes(flags), 0, b, pos, 2);

		pos += 2;
		System.arraycopy(settings.key, 0, b, pos, 16);

		pos += 16;

		// With no salt the key's 16 bytes are written a second time.
		byte[] salt = settings.salt == null ? settings.key : settings.salt;
		System.arraycopy(salt, 0, b, pos, 16);

		pos += 16;

		System.arraycopy(ByteUtil.toBytes(settings.minLevel), 0, b, pos, 4);

		pos += 4;
		System.arraycopy(ByteUtil.toBytes(settings.defaultLevel), 0, b, pos, 4);
		pos += 4;

		// The second flag word repeats visibility inverted in bit 0, and puts cacheDirty in bit 1.
		flags = 0;
		if (!settings.visible)
			flags |= 1;

		if (settings.cacheDirty)
			flags |= 2;

		System.arraycopy(ByteUtil.toBytes(flags), 0, b, pos, 2);

		pos += 2;
		System.arraycopy(ByteUtil.toBytes(settings.timeoutSeconds), 0, b, pos, 2);

		pos += 2;

		stream.writeBytesRange(b, 0, pos);
	}

	/**
	 * Built in the shared buffer. The record header is serialized at offset 4, with its position
	 * defaulted to 76 when it is 0. The record then carries two flag groups, an interval byte, row
	 * and column, the predicted size of the previous value, the child count, optional range data,
	 * and the previous and current values. Each child cell is written afterwards as its own
	 * sheet-header record.
	 */
	public final void writeSheetRecord(CellBlockRecord sr) throws Exception {
		int flags = 0;
		RecordHeader header = new RecordHeader(sr);
		buffer[0] = 0x3B;
		buffer[1] = 0x01;

		if (header.position == 0)
			header.position = 76;
		int pos = header.serialize(buffer, 4);

		// The current value's type code goes in the low bits and the previous value's code is
		// shifted left by 3; bits 6 to 13 hold the boolean options.
		if (sr.currentValue != null)
			flags |= BitUtils2.typeCode(sr.currentValue.type);
		if (sr.previousValue != null)
			flags |= BitUtils2.typeCode(sr.previousValue.type) << 3;
		if (sr.outlined)
			flags |= 1 << 6;
		if (sr.collapsed)
			flags |= 1 << 7;
		// Bit 8 records that a first range is flagged, and bit 9 adds that the flagged range is
		// actually null; bits 12 and 13 do the same for the last range.
		if (sr.hasFirstRange) {
			flags |= 1 << 8;
			if (sr.firstRange == null)
				flags |= 1 << 9;
		}
		if (sr.shared)
			flags |= 1 << 10;
		if (sr.enabled)
			flags |= 1 << 11;
		if (sr.hasLastRange) {
			flags |= 1 << 12;
			if (sr.lastRange == null)
				flags |= 1 << 13;
		}

		System.arraycopy(ByteUtil.toBytes(flags), 0, buffer, pos, 2);
		pos += 2;

		// Only intervals from 1 to 59 are kept, so 60 or a negative value is stored as 0.
		if (sr.interval > 0 && sr.interval <= 0x3B)
			buffer[pos++] = (byte) sr.interval;
		else
			buffer[pos++] = 0;

		flags = 0;
		if (sr.expanded)
			flags |= 1;

		if (sr.selected)
			flags |= 1 << 1;
		if (sr.hiddenItem)
			flags |= 1 << 2;

		buffer[pos++] = (byte) flags;

		System.arraycopy(ByteUtil.toBytes(sr.row), 0, buffer, pos, 2);
		pos += 2;

		System.arraycopy(ByteUtil.toBytes(sr.column), 0, buffer, pos, 2);
		pos += 2;

		// The four-byte size field describes only the previous value, using cellValueSize; a null
		// previous value gives 0.
		BorderStyle bottom = sr.previousValue;
		int len = cellValueSize(bottom, false);
		System.arraycopy(ByteUtil.toBytes(len), 0, buffer, pos, 4);
		pos += 4;

		Cell2[] sheets = sr.cells;
		int n = sheets == null ? 0 : sheets.length;

		System.arraycopy(ByteUtil.toBytes(n), 0, buffer, pos, 2); // number of sheets
		pos += 2;

		// Range data is appended as serialized by ObjectDataWriter, so its length varies with the
		// range and pushes every later field along.
		if (sr.firstRange != null) {
			BinaryBlock oh = new ObjectDataWriter(sr.firstRange);
			System.arraycopy(oh.getBytes(), 0, buffer, pos, oh.getBytes().length);
			pos += oh.getBytes().length;
		}

		if (sr.lastRange != null) {
			BinaryBlock oh = new ObjectDataWriter(sr.lastRange);
			System.arraycopy(oh.getBytes(), 0, buffer, pos, oh.getBytes().length);
			pos += oh.getBytes().length;
		}

		// The previous value is written before the current one, the reverse of the order the type
		// codes appear in the flags.
		if (bottom != null)
			pos = writeCellValue(bottom, pos, false);

		BorderStyle top = sr.currentValue;
		if (top != null)
			pos = writeCellValue(top, pos, true);

		// Only now is the total known; pos - 4 is patched into the length slot before the record
		// is sent.
		System.arraycopy(ByteUtil.toBytes(pos - 4), 0, buffer, 2, 2);
		stream.writeBytesRange(buffer, 0, pos);

		if (sheets == null)
			return;

		// Child sheet headers follow the parent record in array order, each as a separate
		// fixed-size record.
		for (int i = 0; i < sheets.length; i++)
			writeSheetHeader(sheets[i]);
	}

	/**
	 * The array is sized exactly: 53 fixed bytes, plus the compact name bytes, plus 2 trailing
	 * bytes that stay zero.
	 */
	public final void writeDefinedName(DimensionsRecord nr) throws Exception {
		byte[] b = BiffStringUtil.toCompactByteArray(nr.getName());
		int extraSize = 2;
		int len = 53 + b.length + extraSize;
		int pos = 0;

		byte[] buffer = new byte[len];

		buffer[pos++] = 0x1C;
		buffer[pos++] = 0x00;
		buffer[pos++] = (byte) (len - 4);
		pos++;

		RecordHeader ah = new RecordHeader(nr);
		pos = ah.serialize(buffer, pos);

		// A name type of 0 is written as 2; every other name type is written as 1.
		buffer[pos++] = (byte) (nr.nameType == 0 ? 2 : 1);
		buffer[pos++] = 0x00;

		System.arraycopy(ByteUtil.toBytes(nr.index), 0, buffer, pos, 2);
		pos += 2;

		System.arraycopy(ByteUtil.toBytes(nr.count), 0, buffer, pos, 2);
		pos += 2;

		// Bit 1 hidden, bit 7 builtIn, bit 8 global.
		int flags = 0;
		if (nr.hidden)
			flags |= 2;

		if (nr.builtIn)
			flags |= 1 << 7;

		if (nr.global)
			flags |= 1 << 8;

		System.arraycopy(ByteUtil.toBytes(flags), 0, buffer, pos, 2);
		pos += 2;

		System.arraycopy(nr.guid, 0, buffer, pos, 16);
		pos += 16;

		System.arraycopy(ByteUtil.toBytes(nr.startOffset), 0, buffer, pos, 4);
		pos += 4;

		// The second four-byte field holds the span rather than the end, so start 100 and end 160
		// write 60.
		System.arraycopy(ByteUtil.toBytes(nr.endOffset - nr.startOffset), 0, buffer, pos, 4);
		pos += 4;

		// writeStringWithBytes returns the number of bytes it wrote, so it is added to pos rather
		// than assigned.
		pos += BiffStringUtil.writeStringWithBytes(buffer, pos, b, nr.getName());
		pos += extraSize;

		stream.writeBytesRange(buffer, 0, pos);
	}

	/**
	 * Writes an empty byte array to the stream before and after the group. In between go the group
	 * record itself (header, two ranges, section, and every type-9 child written inline through
	 * writeCellRecord), then the type-2 and type-6 children as separate records. Children of other
	 * types are skipped.
	 */
	public final void writeSheetGroup(PaneState bof) throws Exception {
		RecordHeader header;
		stream.writeBytes(new byte[] {});
		header = new RecordHeader(bof);
		buffer[0] = 0x40;
		buffer[1] = 0x01;
		int pos = header.serialize(buffer, 4);

		writeCellRange(bof.firstRange, buffer, pos);
		pos += 8;

		writeCellRange(bof.secondRange, buffer, pos);
		pos += 8;

		System.arraycopy(ByteUtil.toBytes(bof.section), 0, buffer, pos, 2);
		pos += 2;

		ArrayList fontRecords = new ArrayList();
		if (bof.children != null) {
			for (RecordResult rr : (Iterable<RecordResult>) bof.children)
				if (rr.getType() == 9)
					fontRecords.add((CellRecord) rr);
		}

		// The count of inline cell records takes four bytes here, not two as in writeRangeList.
		System.arraycopy(ByteUtil.toBytes(fontRecords.size()), 0, buffer, pos, 4);
		pos += 4;

		for (CellRecord f : (Iterable<CellRecord>) fontRecords)
			pos = writeCellRecord(f, pos);

		// The length is patched after the inline cell records, since their sizes vary with names
		// and external flags.
		System.arraycopy(ByteUtil.toBytes(pos - 4), 0, buffer, 2, 2);
		stream.writeBytesRange(buffer, 0, pos);

		if (bof.children != null) {
			for (RecordResult rr : (Iterable<RecordResult>) bof.children) {
				switch (rr.getType()) {
				case 2:
					writeSheetRecord((CellBlockRecord) rr);
					break;
				case 6:
					writeMergeCells((MergeRecord) rr);
					break;
				}
			}
		}

		stream.writeBytes(new byte[] {});
	}

	/**
	 * 34-byte array with a fixed length byte of 30; after the serialized header come 16 GUID
	 * bytes, and only the bytes up to pos are sent.
	 */
	public final void writeGuidRecord(GuidRecord ge) throws Exception {

		int pos = 0;
		byte[] b = new byte[34];

		RecordHeader ah = new RecordHeader(ge);
		b[0] = (byte) 0xAC;
		b[1] = 0x01;
		b[2] = 30;
		pos += 4;

		pos = ah.serialize(b, pos);
		System.arraycopy(ge.guid, 0, b, pos, 16);
		pos += 16;

		stream.writeBytesRange(b, 0, pos);
	}

	/**
	 * The exact size is computed before anything is written. It is a base of 35, or 38 when align
	 * is non-zero to cover the three padding bytes written later. To that are added 3 plus the
	 * compact key bytes, each blob's length minus the 2 bytes that go in fixed slots, and
	 * stringSize of each of the eight strings.
	 */
	public final void writeStyleRecord(ChartRecord2 nf) throws Exception {
		int pos = 0;
		byte[] b = null;
		int len = (nf.align == 0 ? 35 : 38);
		byte[] name = BiffStringUtil.toCompactByteArray(nf.key);
		len += 3 + (name == null ? 0 : name.length);

		// The first 2 bytes of extraData fill a fixed slot after the anchor, and the rest is
		// appended after the key name. A 10-byte blob therefore adds 8 to the variable part.
		if (nf.extraData != null)
			len += (nf.extraData.length - 2);

		len += stringSize(nf.caption);
		len += stringSize(nf.prefix);
		len += stringSize(nf.description);
		len += stringSize(nf.primaryName);

		if (nf.rawData != null)
			len += (nf.rawData.length - 2);

		len += stringSize(nf.format);
		len += stringSize(nf.suffix);
		len += stringSize(nf.note);
		len += stringSize(nf.secondaryName);

		b = new byte[len];
		b[pos++] = 0x53;
		b[pos++] = 0x01;
		System.arraycopy(ByteUtil.toBytes(len - 4), 0, b, pos, 2);

		pos += 2;

		RecordHeader header = new RecordHeader(nf);
		pos = header.serialize(b, pos);

		System.arraycopy(ByteUtil.toBytes(nf.anchor), 0, b, pos, 2);
		pos += 2;

		// hidden sets only the first byte of a two-byte field; the second stays zero.
		if (nf.hidden)
			b[pos] = 0x01;
		pos += 2;

		if (nf.extraData != null) {
			System.arraycopy(nf.extraData, 0, b, pos, 2);
			pos += 2;
		} else {
			b[pos++] = 0;
			b[pos++] = 0;
		}

		// Flag word for the first string group: bit 0 set if any of its strings is present, bit 1
		// bold, mode from bit 2, kind from bit 8.
		int flags = 0;
		if (nf.bold)
			flags |= 2;

		flags |= (byte) ((nf.getMode() & 255) << 2);
		flags |= ((nf.getKind() & 255) << 8);

		// Presence mask: bit 0 wrap, then bits 1 to 4 for caption, prefix, description and
		// primaryName, in the same order the strings are appended later.
		int n = nf.wrap ? 1 : 0;

		if (!IdentifierCheck.isNullOrEmpty(nf.caption)) {
			n |= 1 << 1;
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.prefix)) {
			n |= 1 << 2;
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.description)) {
			n |= 1 << 3;
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.primaryName)) {
			n |= 1 << 4;
			flags |= 1;
		}

		System.arraycopy(ByteUtil.toBytes(flags), 0, b, pos, 2);
		pos += 2;

		System.arraycopy(ByteUtil.toBytes(n), 0, b, pos, 2);
		pos += 2;

		if (nf.rawData != null) {
			System.arraycopy(nf.rawData, 0, b, pos, 2);
			pos += 2;
		} else {
			b[pos++] = 0;
			b[pos++] = 0;
		}

		// The second group repeats the same layout, using italic, level, style, shrink and the
		// strings format, suffix, note and secondaryName.
		flags = 0;
		if (nf.italic)
			flags |= 2;

		flags |= (byte) ((nf.getLevel() & 255) << 2);
		flags |= ((nf.getStyle() & 255) << 8);

		n = nf.shrink ? 1 : 0;

		if (!IdentifierCheck.isNullOrEmpty(nf.format)) {
			n |= (1 << 1);
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.suffix)) {
			n |= (1 << 2);
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.note)) {
			n |= (1 << 3);
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.secondaryName)) {
			n |= (1 << 4);
			flags |= 1;
		}

		System.arraycopy(ByteUtil.toBytes(flags), 0, b, pos, 2);
		pos += 2;

		System.arraycopy(ByteUtil.toBytes(n), 0, b, pos, 2);
		pos += 2;

		n = nf.align;
		b[pos++] = (byte) n;
		if (n != 0) {
			b[pos++] = 0;
			b[pos++] = 0;
			b[pos++] = 0;
		}

		pos += BiffStringUtil.writeStringWithBytes(b, pos, name, nf.key);

		if (nf.extraData != null) {
			System.arraycopy(nf.extraData, 2, b, pos, nf.extraData.length - 2);
			pos += nf.extraData.length - 2;
		}

		// Strings go out in mask-bit order and only when non-empty, so the mask written above
		// tells a reader which ones follow.
		if (!IdentifierCheck.isNullOrEmpty(nf.caption))
			pos = writeString(b, pos, nf.caption);

		if (!IdentifierCheck.isNullOrEmpty(nf.prefix))
			pos = writeString(b, pos, nf.prefix);

		if (!IdentifierCheck.isNullOrEmpty(nf.description))
			pos = writeString(b, pos, nf.description);

		if (!IdentifierCheck.isNullOrEmpty(nf.primaryName))
			pos = writeString(b, pos, nf.primaryName);

		if (nf.rawData != null) {
			System.arraycopy(nf.rawData, 2, b, pos, nf.rawData.length - 2);
			pos += nf.rawData.length - 2;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.format))
			pos = writeString(b, pos, nf.format);

		if (!IdentifierCheck.isNullOrEmpty(nf.suffix))
			pos = writeString(b, pos, nf.suffix);

		if (!IdentifierCheck.isNullOrEmpty(nf.note))
			pos = writeString(b, pos, nf.note);

		if (!IdentifierCheck.isNullOrEmpty(nf.secondaryName))
			pos = writeString(b, pos, nf.secondaryName);

		stream.writeBytesRange(b, 0, pos);
	}

	/**
	 * The record is a 22-byte base plus 8 bytes per range. When data has a format, the object
	 * bytes are written right after the record, and the length field at offset 2 counts them too,
	 * so the declared length spans both writes.
	 */
	public final void writeMergeCells(MergeRecord dr) throws Exception {
		int pos = 0;
		byte[] b = null;
		int baseSize = 18 + 2 + 2;
		int size = baseSize;
		BinaryBlock oh = null;

		if (dr.ranges != null && dr.ranges.size() > 0)
			size += 8 * dr.ranges.size();

		if (dr.data != null && dr.data.format != null) {
			oh = new ObjectDataWriter(dr.data);
			size += oh.getLength();
		}

		b = new byte[size];
		b[pos++] = 0x4A;
		b[pos++] = 0x01;
		System.arraycopy(ByteUtil.toBytes(size - 4), 0, b, pos, 2);

		pos += 2;

		RecordHeader ha = new RecordHeader(dr);
		// The header's position is set to size + 2 and its level raised by one before it is
		// serialized.
		ha.position = size + 2;
		ha.level++;

		pos = ha.serialize(b, pos);

		// Bit 0 hidden, bit 1 hidden with no object data, bit 2 locked; one zero byte follows.
		byte flags = 0;
		if (dr.hidden) {
			flags |= 1;
			if (oh == null)
				flags |= 2;
		}

		if (dr.locked)
			flags |= 4;

		b[pos++] = flags;
		pos++;

		pos = writeRangeList(dr.ranges, b, pos);
		stream.writeBytesRange(b, 0, pos);

		// append the object data after the record
		if (oh != null)
			stream.writeBytesRange(oh.getBytes(), 0, oh.getLength());
	}

	/**
	 * Fixed 94-byte record. The name is capped at 31 characters, with a length byte and a byte 1,
	 * inside a 62-byte slot (31 * 2). The encoded name must supply at least 2 bytes per character
	 * for the copy.
	 */
	public final void writeSheetHeader(Cell2 sheet) throws Exception {
		int pos = 0;
		String sheetName;

		byte[] b = new byte[94];

		b[pos++] = (byte) 0x54;
		b[pos++] = 0x01;

		b[pos++] = (byte) (94 - 4);
		pos++;

		System.arraycopy(ByteUtil.toBytes(sheet.getId()), 0, b, pos, 2);

		pos += 2;

		sheetName = sheet.getName();

		if (sheetName.length() > 31)
			sheetName = sheetName.substring(0, 31);

		b[pos] = (byte) sheetName.length();

		pos++;
		b[pos++] = (byte) 1;

		System.arraycopy(ByteCodec.getUnicode().getBytes(sheetName), 0, b, pos, sheetName.length() * 2);

		pos += 62;
		System.arraycopy(ByteUtil.toBytes(sheet.reference), 0, b, pos, 4);

		pos += 4;

		int flag = 0;
		if (sheet.hidden)
			flag |= 1 << 1;

		if (sheet.marked)
			flag |= 1 << 7;

		System.arraycopy(ByteUtil.toBytes(flag), 0, b, pos, 4);

		pos += 4;
		System.arraycopy(ByteUtil.toBytes(sheet.getIndex()), 0, b, pos, 2);

		pos += 2;
		// Primary wins when both primary and secondary are set; neither gives 0.
		b[pos++] = (byte) (sheet.primary ? 1 : sheet.secondary ? 2 : 0);
		pos++;

		// Kinds 0, 1 and 2 are stored as is, 3 becomes 33 and 4 becomes 34, and any other kind is
		// 0.
		switch (sheet.kind) {
		case 1:
			b[pos++] = 1;
			break;
		case 2:
			b[pos++] = 2;
			break;
		case 0:
			b[pos++] = 0;
			break;
		case 4:
			b[pos++] = 34;
			break;
		case 3:
			b[pos++] = 33;
			break;
		default:
			b[pos++] = 0;
			break;
		}
		b[pos++] = sheet.level;
		b[pos++] = sheet.order;
		pos++;

		boolean[] flagOne = { false };
		// The header/footer length is computed with a limit of 64, and only its low byte lands at
		// offset 86. The remaining bytes up to 94 stay zero, and all 94 are sent.
		int n = sheet.getHeaderFooter().getEncodedLength(workbook.i0(), 64, true, flagOne);
		boolean truncated = flagOne[0];
		b[pos] = (byte) n;

		stream.writeBytesRange(b, 0, 94);
	}

	/**
	 * Same shape as writeSheetGroup: a read-only byte, a zero byte, one source range and the
	 * inline type-9 cell records, followed by the type-2 and type-6 children. The empty-array
	 * writes around it happen only when detail holds at least one record.
	 */
	public final void writeRowBlock(ExtendedRecord block) throws Exception {
		int pos = 0;
		ArrayList fontRecords = null;

		if (block.detail != null && block.detail.getCount() != 0)
			stream.writeBytes(new byte[] {});

		RecordHeader ah = new RecordHeader(block, true);

		buffer[pos++] = 0x37;
		buffer[pos++] = 0x01;
		pos += 2;
		pos = ah.serialize(buffer, pos);

		buffer[pos++] = (byte) (block.readOnly ? 1 : 0);
		buffer[pos++] = 0;

		writeCellRange(block.source, buffer, pos);
		pos += 8;

		if (block.detail != null) {
			fontRecords = new ArrayList();
			for (RecordResult rr : (Iterable<RecordResult>) block.detail) {
				if (rr.getType() == 9)
					fontRecords.add((CellRecord) rr);
			}
		}

		int n = (fontRecords == null ? 0 : fontRecords.size());
		System.arraycopy(ByteUtil.toBytes(n), 0, buffer, pos, 4);
		pos += 4;

		if (fontRecords != null) {
			for (CellRecord fr : (Iterable<CellRecord>) fontRecords)
				pos = writeCellRecord(fr, pos);
		}
		System.arraycopy(ByteUtil.toBytes(pos - 4), 0, buffer, 2, 2);
		stream.writeBytesRange(buffer, 0, pos);

		if (block.detail != null) {
			for (RecordResult rr : (Iterable<RecordResult>) block.detail) {
				switch (rr.getType()) {
				case 2:
					writeSheetRecord((CellBlockRecord) rr);
					break;
				case 6:
					writeMergeCells((MergeRecord) rr);
					break;
				}
			}
		}

		if (block.detail != null && block.detail.getCount() != 0)
			stream.writeBytes(new byte[] {});
	}

	/**
	 * Fixed 280-byte record with a length of 276: the header, a two-byte index, two zero bytes,
	 * then the name. All 280 bytes are sent whatever the name's length.
	 */
	public final void writeExtraInfo(ExternSheetRecord ei) throws Exception {

		int pos = 0;
		byte[] b = new byte[280];

		b[pos++] = 0x4D;
		b[pos++] = 0x01;
		System.arraycopy(ByteUtil.toBytes(276), 0, b, pos, 2);
		pos += 2;

		RecordHeader ah = new RecordHeader(ei);
		pos = ah.serialize(b, pos);

		System.arraycopy(ByteUtil.toBytes(ei.index), 0, b, pos, 2);
		pos += 2;
		pos += 2;

		BiffStringUtil.writeUnicodeString(b, pos, ei.name);
		stream.writeBytesRange(b, 0, b.length);
	}

	public void writeTo(RecordOutput stream) throws Exception {
		this.stream = stream;
		// Every record built in the shared buffer must fit in these 8228 bytes.
		buffer = new byte[8228];

		writeBookSettings();
		writeTitles();
		writeAuthorInfo();

		// Each log entry becomes one group, in log order.
		for (int i = 0; i < settings.getCount(); i++)
			writeWorkbook(settings.get(i));

		// The document ends with an empty-array write and a flush, once all groups are written.
		stream.writeBytes(new byte[] {});
		stream.flush();
	}

	/**
	 * The payload is 42 bytes when maxLevel is 12, and 34 otherwise. Bytes 0, 1, 4 and 5 hold 8,
	 * byte 6 holds 1, and byte 7 stays zero because pos jumps to 8. The area is placed at offset
	 * 8, and pos then advances 16 or 8 depending on maxLevel.
	 */
	public final void writeFontRecord(FontRecord2 s) throws Exception {
		int pos = 0;
		int len = (settings.maxLevel == 12 ? 42 : 34);

		byte[] b = new byte[len + 4];

		b[pos++] = 8;
		b[pos++] = 8;

		b[pos++] = (byte) len;
		pos++;
		b[pos++] = 8;
		b[pos++] = 8;

		b[pos++] = 1;

		if (settings.maxLevel == 12) {
			pos = 8;
			BinaryRecords.writeRect(s.area, b, pos);
			pos += 16;
		} else {
			pos = 8;
			BinaryRecords.writeRect(s.area, b, pos);

			pos += 8;
		}

		RecordHeader header = new RecordHeader(s);
		pos = header.serialize(b, pos);
		System.arraycopy(ByteUtil.toBytes(s.value), 0, b, pos, 4);
		pos += 4;

		stream.writeBytesRange(b, 0, pos);

	}

	/**
	 * 532-byte record with a length of 528: after the header, name and comment each get a 257-byte
	 * slot; bytes up to pos are sent.
	 */
	public final void writeColorPalette(NameRecord name) throws Exception {
		int pos = 0;
		byte[] b = new byte[532];

		b[pos++] = 0x3E;
		b[pos++] = 1;

		System.arraycopy(ByteUtil.toBytes(528), 0, b, pos, 2);
		pos += 2;

		RecordHeader ah = new RecordHeader(name);
		pos = ah.serialize(b, pos);

		BiffStringUtil.writeUnicodeString(b, pos, name.name);
		pos += 257;
		BiffStringUtil.writeUnicodeString(b, pos, name.comment);
		pos += 257;
		stream.writeBytesRange(b, 0, pos);
	}

	/**
	 * Writes the book header and tab ids first, then each child in list order, dispatched on its
	 * type code. Codes without a case here, such as 4 or 9, write nothing at this level; type-9
	 * records appear only inline in sheet groups and row blocks.
	 */
	public final void writeWorkbook(BlockGraph record) throws Exception {

		writeBookHeader(record);
		writeTabIds(record);

		RecordResult rr;

		for (int j = 0; j < record.records.getCount(); j++) {
			rr = record.records.getNode(j);
			switch (rr.getType()) {

			case 0:
				writeGuidRecord((GuidRecord) rr);
				break;

			case 12:
				writeColorPalette((NameRecord) rr);
				break;

			case 10:
				writeFontRecord((FontRecord2) rr);
				break;

			case 11:
				writeRowBlock((ExtendedRecord) rr);
				break;

			case 3:
				writeHeaderRecord((PaletteRecord) rr);
				break;

			case 1:
				writeStyleRecord((ChartRecord2) rr);
				break;

			case 6:
				writeMergeCells((MergeRecord) rr);
				break;

			case 5:
				writeDefinedName((DimensionsRecord) rr);
				break;

			case 7:
				writeExtraInfo((ExternSheetRecord) rr);
				break;

			case 8:
				writeSheetGroup((PaneState) rr);
				break;

			case 2:
				writeSheetRecord((CellBlockRecord) rr);
				break;
			}
		}
	}

	/**
	 * 32-byte record with a length of 28: after the header come an 8-byte date, a two-byte count
	 * and a two-byte index, then two more bytes that stay zero before the send.
	 */
	public final void writeHeaderRecord(PaletteRecord xr) throws Exception {
		int pos = 0;

		byte[] b = new byte[28 + 4];

		RecordHeader ah = new RecordHeader(xr);
		b[pos++] = 0x08;
		b[pos++] = 0x08;
		b[pos++] = (byte) (28);
		pos++;

		pos = ah.serialize(b, pos);
		writeDateTime(xr.date, b, pos);

		pos += 8;
		System.arraycopy(ByteUtil.toBytes(xr.count), 0, b, pos, 2);

		pos += 2;
		System.arraycopy(ByteUtil.toBytes(xr.index), 0, b, pos, 2);

		pos += 4;
		stream.writeBytesRange(b, 0, pos);
	}

	/**
	 * Fixed 166-byte record with a length of 162: a two-byte revision plus two zero bytes, then
	 * the owner capped at 52 characters. All 166 bytes are sent, so the string's returned size is
	 * not needed.
	 */
	public final void writeTitles() throws Exception {
		int pos = 0;
		byte[] b = new byte[166];

		b[pos++] = (byte) 0x95;
		b[pos++] = 0x01;
		b[pos++] = (byte) (162);
		pos++;

		System.arraycopy(ByteUtil.toBytes(settings.revision), 0, b, pos, 2);
		pos += 4;

		String title = settings.owner;
		if (title != null && title.length() > 52)
			title = title.substring(0, 52);

		if (title != null)
			BiffStringUtil.writeStringWithBytes(b, pos, BiffStringUtil.toCompactByteArray(title), title);

		stream.writeBytesRange(b, 0, 166);
	}

	/**
	 * 162-byte array with a length byte of 158. After the header it holds 16 raw bytes (rawData
	 * needs at least 16), a two-byte height, and the font name capped at 54 characters in a
	 * 116-byte slot. An 8-byte date and a two-byte underline style follow; bytes up to pos are
	 * sent.
	 */
	public final void writeBookHeader(BlockGraph sr) throws Exception {

		int pos = 0;
		byte[] h = new byte[156 + 4 + 2];

		String titleString;

		h[pos++] = 0x38;
		h[pos++] = 1;

		h[pos++] = (byte) (156 + 2);
		pos++;

		RecordHeader sha = new RecordHeader(sr);
		pos = sha.serialize(h, pos);

		FontInfo sb = sr.info;
		System.arraycopy(sb.rawData, 0, h, pos, 16);

		pos += 16;
		System.arraycopy(ByteUtil.toBytes(sb.heightTwips), 0, h, pos, 2);

		pos += 2;

		titleString = sb.fontName;

		if ((titleString != null) && (titleString.length() > 54)) {
			titleString = titleString.substring(0, 54);
		}
		byte[] sk = BiffStringUtil.toCompactByteArray(titleString);
		BiffStringUtil.writeStringWithBytes(h, pos, sk, titleString);
		pos += 116;
		writeDateTime(sb.fontData, h, pos);

		pos += 8;
		System.arraycopy(ByteUtil.toBytes(sb.underlineStyle), 0, h, pos, 2);

		pos += 2;
		stream.writeBytesRange(h, 0, pos);
	}

	/**
	 * Fixed 166-byte record; a non-zero timestamp supplies its 8 bytes directly.
	 */
	public final void writeAuthorInfo() throws Exception {
		int pos = 0;
		byte[] b = new byte[166];

		b[pos++] = (byte) 0x94;
		b[pos++] = 0x01;
		b[pos++] = (byte) (162);
		pos++;

		if (settings.locked)
			b[pos] = (byte) 0x01;

		pos += 4;
		if (settings.timestamp != 0)
			System.arraycopy(ByteUtil.toBytes(settings.timestamp), 0, b, pos, 8);
		else {
			// With no timestamp the current time is used in the writeDateTime layout, except that
			// the last byte is 0 rather than a day of week.
			Segment now = Segment.now();
			ByteEncoder.writeShort(b, pos, (short) now.getYear()); // year

			b[pos + 2] = (byte) now.getMonth();
			b[pos + 3] = (byte) now.getDay();
			b[pos + 4] = (byte) now.getHour();
			b[pos + 5] = (byte) now.getMinute();
			b[pos + 6] = (byte) now.getSecond();
			b[pos + 7] = 0;
		}
		pos += 8;

		String author = settings.author;
		if (author != null && author.length() > 54)
			author = author.substring(0, 54);

		if (author != null)
			BiffStringUtil.writeStringWithBytes(b, pos, BiffStringUtil.toCompactByteArray(author), author);

		stream.writeBytesRange(b, 0, 166);

	}

	/**
	 * Two bytes per format after the four-byte prefix, so 3 formats give len 10 and a stored
	 * length of 6. Null formats produce a bare prefix with a length of 0.
	 */
	public final void writeTabIds(BlockGraph r) throws Exception {
		int pos = 0;

		int len = 4 + (r.info.formats == null ? 0 : r.info.formats.length * 2);
		byte[] b = new byte[len];

		b[pos++] = 0x3D;
		b[pos++] = 0x01;
		System.arraycopy(ByteUtil.toBytes(len - 4), 0, b, pos, 2);

		pos += 2;
		if (r.info.formats != null) {
			for (int i = 0; i < r.info.formats.length; i++) {
				System.arraycopy(ByteUtil.toBytes(r.info.formats[i]), 0, b, pos, 2);
				pos += 2;
			}
		}

		stream.writeBytesRange(b, 0, pos);
	}

}

package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.IdentifierCheck;
import app.chart.ByteEncoder;
import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class BiffWriter {

	public Workbook workbook;
	public ChangeTrackingList settings;
	public RecordOutput stream;
	public byte[] buffer;
	public ContinueWriter stringWriter = new ContinueWriter();

	public BiffWriter(Workbook workbook) {
		this.workbook = workbook;
		this.settings = workbook.i0().z0;
	}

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

	public static void writeDateTime(Segment dt, byte[] buffer, int pos) {
		System.arraycopy(ByteUtil.toBytes(dt.getYear()), 0, buffer, pos, 2);
		buffer[pos + 2] = (byte) dt.getMonth();
		buffer[pos + 3] = (byte) dt.getDay();
		buffer[pos + 4] = (byte) dt.getHour();
		buffer[pos + 5] = (byte) dt.getMinute();
		buffer[pos + 6] = (byte) dt.getSecond();
		int d = dt.getDayOfWeek();
		buffer[pos + 7] = (byte) (d == 0 ? 7 : d);
	}

	public static void writeCellRange(Rectangle r, byte[] buffer, int pos) {
		System.arraycopy(ByteUtil.toBytes(r.firstRow), 0, buffer, pos, 2);
		System.arraycopy(ByteUtil.toBytes(r.lastRow), 0, buffer, pos + 2, 2);
		System.arraycopy(ByteUtil.toBytes(r.firstColumn), 0, buffer, pos + 4, 2);
		System.arraycopy(ByteUtil.toBytes(r.lastColumn), 0, buffer, pos + 6, 2);
	}

	public final int writeCellValue(CellRecord r, int pos, boolean flag) throws Exception {
		switch (r.valueType) {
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
			buffer[pos + 1] = (byte) ((boolean) r.value ? 0 : 1);
			pos += 2;
			break;
		case 3:
			buffer[pos] = 0;
			buffer[pos + 1] = (byte) r.value;
			pos += 2;
			break;
		case 4:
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

	public final int cellValueSize(CellRecord r, boolean arrayItem) {
		if (r == null)
			return 0;

		switch (r.valueType) {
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

	public final int writeCellRecord(FontRecord r, int pos) {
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
		pos += 8;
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
			if (r.option != 0) {
				buffer[pos++] = 0;
				buffer[pos++] = 0;
				buffer[pos++] = 0;
			}
			pos = BiffStringUtil.writeUnicodeString(buffer, pos, r.name);
		}
		return pos;
	}

	public final int stringSize(String s) {
		if (IdentifierCheck.isNullOrEmpty(s))
			return 0;

		return s.length() * 2 + 3;
	}

	public final int writeRangeList(ArrayList arr, byte[] b, int pos) {
		System.arraycopy(ByteUtil.toBytes(arr.size()), 0, b, pos, 2);
		pos += 2;
		for (int i = 0; i < arr.size(); i++) {
			Rectangle range = (Rectangle) arr.get(i);
			writeCellRange(range, b, pos);
			pos += 8;
		}
		return pos;
	}

	public final void writeBookSettings() throws Exception {
		int pos = 0;
		byte[] b = new byte[54];

		b[pos++] = (byte) 0x96;
		b[pos++] = 0x01;
		b[pos++] = (byte) (54 - 4);
		pos++;

		System.arraycopy(ByteUtil.toBytes(settings.maxLevel), 0, b, pos, 2);
		pos += 4;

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

		byte[] salt = settings.salt == null ? settings.key : settings.salt;
		System.arraycopy(salt, 0, b, pos, 16);

		pos += 16;

		System.arraycopy(ByteUtil.toBytes(settings.minLevel), 0, b, pos, 4);

		pos += 4;
		System.arraycopy(ByteUtil.toBytes(settings.defaultLevel), 0, b, pos, 4);
		pos += 4;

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

	public final void writeSheetRecord(CellBlockRecord sr) throws Exception {
		int flags = 0;
		RecordHeader header = new RecordHeader(sr);
		buffer[0] = 0x3B;
		buffer[1] = 0x01;

		if (header.position == 0)
			header.position = 76;
		int pos = header.serialize(buffer, 4);

		if (sr.secondValue != null)
			flags |= BitUtils2.getTypeBits(sr.secondValue.valueType);
		if (sr.firstValue != null)
			flags |= BitUtils2.getTypeBits(sr.firstValue.valueType) << 3;
		if (sr.enabled)
			flags |= 1 << 6;
		if (sr.visible)
			flags |= 1 << 7;
		if (sr.useFirstData) {
			flags |= 1 << 8;
			if (sr.firstData == null)
				flags |= 1 << 9;
		}
		if (sr.locked)
			flags |= 1 << 10;
		if (sr.hidden)
			flags |= 1 << 11;
		if (sr.useSecondData) {
			flags |= 1 << 12;
			if (sr.secondData == null)
				flags |= 1 << 13;
		}

		System.arraycopy(ByteUtil.toBytes(flags), 0, buffer, pos, 2);
		pos += 2;

		if (sr.interval > 0 && sr.interval <= 0x3B)
			buffer[pos++] = (byte) sr.interval;
		else
			buffer[pos++] = 0;

		flags = 0;
		if (sr.active)
			flags |= 1;

		if (sr.selected)
			flags |= 1 << 1;
		if (sr.modified)
			flags |= 1 << 2;

		buffer[pos++] = (byte) flags;

		System.arraycopy(ByteUtil.toBytes(sr.firstIndex), 0, buffer, pos, 2);
		pos += 2;

		System.arraycopy(ByteUtil.toBytes(sr.lastIndex), 0, buffer, pos, 2);
		pos += 2;

		CellRecord bottom = sr.firstValue;
		int len = cellValueSize(bottom, false);
		System.arraycopy(ByteUtil.toBytes(len), 0, buffer, pos, 4);
		pos += 4;

		RecordSink2[] sheets = sr.sheets;
		int n = sheets == null ? 0 : sheets.length;

		System.arraycopy(ByteUtil.toBytes(n), 0, buffer, pos, 2); // number of sheets
		pos += 2;

		if (sr.firstData != null) {
			BinaryBlock oh = new ObjectDataWriter(sr.firstData);
			System.arraycopy(oh.getBytes(), 0, buffer, pos, oh.getBytes().length);
			pos += oh.getBytes().length;
		}

		if (sr.secondData != null) {
			BinaryBlock oh = new ObjectDataWriter(sr.secondData);
			System.arraycopy(oh.getBytes(), 0, buffer, pos, oh.getBytes().length);
			pos += oh.getBytes().length;
		}

		if (bottom != null)
			pos = writeCellValue(bottom, pos, false);

		CellRecord top = sr.secondValue;
		if (top != null)
			pos = writeCellValue(top, pos, true);

		System.arraycopy(ByteUtil.toBytes(pos - 4), 0, buffer, 2, 2);
		stream.writeBytesRange(buffer, 0, pos);

		if (sheets == null)
			return;

		for (int i = 0; i < sheets.length; i++)
			writeSheetHeader(sheets[i]);
	}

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

		buffer[pos++] = (byte) (nr.nameType == 0 ? 2 : 1);
		buffer[pos++] = 0x00;

		System.arraycopy(ByteUtil.toBytes(nr.index), 0, buffer, pos, 2);
		pos += 2;

		System.arraycopy(ByteUtil.toBytes(nr.count), 0, buffer, pos, 2);
		pos += 2;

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

		System.arraycopy(ByteUtil.toBytes(nr.endOffset - nr.startOffset), 0, buffer, pos, 4);
		pos += 4;

		pos += BiffStringUtil.writeStringWithBytes(buffer, pos, b, nr.getName());
		pos += extraSize;

		stream.writeBytesRange(buffer, 0, pos);
	}

	public final void writeSheetGroup(BofRecord bof) throws Exception {
		RecordHeader header;
		stream.writeBytes(new byte[] {});
		header = new RecordHeader(bof);
		buffer[0] = 0x40;
		buffer[1] = 0x01;
		int pos = header.serialize(buffer, 4);

		writeDateTime(bof.created, buffer, pos);
		pos += 8;

		writeDateTime(bof.modified, buffer, pos);
		pos += 8;

		System.arraycopy(ByteUtil.toBytes(bof.flags), 0, buffer, pos, 2);
		pos += 2;

		ArrayList fontRecords = new ArrayList();
		if (bof.children != null) {
			for (RecordResult rr : (Iterable<RecordResult>) bof.children)
				if (rr.getType() == 9)
					fontRecords.add((FontRecord) rr);
		}

		System.arraycopy(ByteUtil.toBytes(fontRecords.size()), 0, buffer, pos, 4);
		pos += 4;

		for (FontRecord f : (Iterable<FontRecord>) fontRecords)
			pos = writeCellRecord(f, pos);

		System.arraycopy(ByteUtil.toBytes(pos - 4), 0, buffer, 2, 2);
		stream.writeBytesRange(buffer, 0, pos);

		if (bof.children != null) {
			for (RecordResult rr : (Iterable<RecordResult>) bof.children) {
				switch (rr.getType()) {
				case 2:
					writeSheetRecord((CellBlockRecord) rr);
					break;
				case 6:
					writeMergeCells((WindowRecord) rr);
					break;
				}
			}
		}

		stream.writeBytes(new byte[] {});
	}

	public final void writeGuidRecord(BoolErrRecord ge) throws Exception {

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

	public final void writeStyleRecord(FormatRecord nf) throws Exception {
		int pos = 0;
		byte[] b = null;
		int len = (nf.option == 0 ? 35 : 38);
		byte[] name = BiffStringUtil.toCompactByteArray(nf.name);
		len += 3 + (name == null ? 0 : name.length);

		if (nf.firstData != null)
			len += (nf.firstData.length - 2);

		len += stringSize(nf.firstLabel);
		len += stringSize(nf.firstTitle);
		len += stringSize(nf.firstComment);
		len += stringSize(nf.firstTooltip);

		if (nf.secondData != null)
			len += (nf.secondData.length - 2);

		len += stringSize(nf.secondLabel);
		len += stringSize(nf.secondTitle);
		len += stringSize(nf.secondComment);
		len += stringSize(nf.secondTooltip);

		b = new byte[len];
		b[pos++] = 0x53;
		b[pos++] = 0x01;
		System.arraycopy(ByteUtil.toBytes(len - 4), 0, b, pos, 2);

		pos += 2;

		RecordHeader header = new RecordHeader(nf);
		pos = header.serialize(b, pos);

		System.arraycopy(ByteUtil.toBytes(nf.id), 0, b, pos, 2);
		pos += 2;

		if (nf.active)
			b[pos] = 0x01;
		pos += 2;

		if (nf.firstData != null) {
			System.arraycopy(nf.firstData, 0, b, pos, 2);
			pos += 2;
		} else {
			b[pos++] = 0;
			b[pos++] = 0;
		}

		int flags = 0;
		if (nf.firstEnabled)
			flags |= 2;

		flags |= (byte) ((nf.getFirstStyle() & 255) << 2);
		flags |= ((nf.getFirstColor() & 255) << 8);

		int n = nf.firstVisible ? 1 : 0;

		if (!IdentifierCheck.isNullOrEmpty(nf.firstLabel)) {
			n |= 1 << 1;
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.firstTitle)) {
			n |= 1 << 2;
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.firstComment)) {
			n |= 1 << 3;
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.firstTooltip)) {
			n |= 1 << 4;
			flags |= 1;
		}

		System.arraycopy(ByteUtil.toBytes(flags), 0, b, pos, 2);
		pos += 2;

		System.arraycopy(ByteUtil.toBytes(n), 0, b, pos, 2);
		pos += 2;

		if (nf.secondData != null) {
			System.arraycopy(nf.secondData, 0, b, pos, 2);
			pos += 2;
		} else {
			b[pos++] = 0;
			b[pos++] = 0;
		}

		flags = 0;
		if (nf.secondEnabled)
			flags |= 2;

		flags |= (byte) ((nf.getSecondStyle() & 255) << 2);
		flags |= ((nf.getSecondColor() & 255) << 8);

		n = nf.secondVisible ? 1 : 0;

		if (!IdentifierCheck.isNullOrEmpty(nf.secondLabel)) {
			n |= (1 << 1);
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.secondTitle)) {
			n |= (1 << 2);
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.secondComment)) {
			n |= (1 << 3);
			flags |= 1;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.secondTooltip)) {
			n |= (1 << 4);
			flags |= 1;
		}

		System.arraycopy(ByteUtil.toBytes(flags), 0, b, pos, 2);
		pos += 2;

		System.arraycopy(ByteUtil.toBytes(n), 0, b, pos, 2);
		pos += 2;

		n = nf.option;
		b[pos++] = (byte) n;
		if (n != 0) {
			b[pos++] = 0;
			b[pos++] = 0;
			b[pos++] = 0;
		}

		pos += BiffStringUtil.writeStringWithBytes(b, pos, name, nf.name);

		if (nf.firstData != null) {
			System.arraycopy(nf.firstData, 2, b, pos, nf.firstData.length - 2);
			pos += nf.firstData.length - 2;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.firstLabel))
			pos = writeString(b, pos, nf.firstLabel);

		if (!IdentifierCheck.isNullOrEmpty(nf.firstTitle))
			pos = writeString(b, pos, nf.firstTitle);

		if (!IdentifierCheck.isNullOrEmpty(nf.firstComment))
			pos = writeString(b, pos, nf.firstComment);

		if (!IdentifierCheck.isNullOrEmpty(nf.firstTooltip))
			pos = writeString(b, pos, nf.firstTooltip);

		if (nf.secondData != null) {
			System.arraycopy(nf.secondData, 2, b, pos, nf.secondData.length - 2);
			pos += nf.secondData.length - 2;
		}

		if (!IdentifierCheck.isNullOrEmpty(nf.secondLabel))
			pos = writeString(b, pos, nf.secondLabel);

		if (!IdentifierCheck.isNullOrEmpty(nf.secondTitle))
			pos = writeString(b, pos, nf.secondTitle);

		if (!IdentifierCheck.isNullOrEmpty(nf.secondComment))
			pos = writeString(b, pos, nf.secondComment);

		if (!IdentifierCheck.isNullOrEmpty(nf.secondTooltip))
			pos = writeString(b, pos, nf.secondTooltip);

		stream.writeBytesRange(b, 0, pos);
	}

	public final void writeMergeCells(WindowRecord dr) throws Exception {
		int pos = 0;
		byte[] b = null;
		int baseSize = 18 + 2 + 2;
		int size = baseSize;
		BinaryBlock oh = null;

		if (dr.ranges != null && dr.ranges.size() > 0)
			size += 8 * dr.ranges.size();

		if (dr.data != null && dr.data.content != null) {
			oh = new ObjectDataWriter(dr.data);
			size += oh.getLength();
		}

		b = new byte[size];
		b[pos++] = 0x4A;
		b[pos++] = 0x01;
		System.arraycopy(ByteUtil.toBytes(size - 4), 0, b, pos, 2);

		pos += 2;

		RecordHeader ha = new RecordHeader(dr);
		ha.position = size + 2;
		ha.level++;

		pos = ha.serialize(b, pos);

		byte flags = 0;
		if (dr.active) {
			flags |= 1;
			if (oh == null)
				flags |= 2;
		}

		if (dr.hidden)
			flags |= 4;

		b[pos++] = flags;
		pos++;

		pos = writeRangeList(dr.ranges, b, pos);
		stream.writeBytesRange(b, 0, pos);

		// append the object data after the record
		if (oh != null)
			stream.writeBytesRange(oh.getBytes(), 0, oh.getLength());
	}

	public final void writeSheetHeader(RecordSink2 sheet) throws Exception {
		int pos = 0;
		String sheetName;

		byte[] b = new byte[94];

		b[pos++] = (byte) 0x54;
		b[pos++] = 0x01;

		b[pos++] = (byte) (94 - 4);
		pos++;

		System.arraycopy(ByteUtil.toBytes(sheet.getSheetId()), 0, b, pos, 2);

		pos += 2;

		sheetName = sheet.getName();

		if (sheetName.length() > 31)
			sheetName = sheetName.substring(0, 31);

		b[pos] = (byte) sheetName.length();

		pos++;
		b[pos++] = (byte) 1;

		System.arraycopy(ByteCodec.getUnicode().getBytes(sheet.getName()), 0, b, pos, sheet.getName().length() * 2);

		pos += 62;
		System.arraycopy(ByteUtil.toBytes(sheet.getStreamPosition()), 0, b, pos, 4);

		pos += 4;

		int flag = 0;
		if (sheet.isHidden())
			flag |= 1 << 1;

		if (sheet.isSelected())
			flag |= 1 << 7;

		System.arraycopy(ByteUtil.toBytes(flag), 0, b, pos, 4);

		pos += 4;
		System.arraycopy(ByteUtil.toBytes(sheet.getTabColor()), 0, b, pos, 2);

		pos += 2;
		b[pos++] = sheet.getKind();
		pos++;

		switch (sheet.getState()) {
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
		b[pos++] = sheet.zoom;
		b[pos++] = sheet.displayMode;
		pos++;

		boolean[] flagOne = { false };
		int n = sheet.getHeaderFooter().getEncodedLength(workbook.i0(), 64, true, flagOne);
		boolean truncated = flagOne[0];
		b[pos] = (byte) n;

		stream.writeBytesRange(b, 0, 94);
	}

	public final void writeRowBlock(SheetBlockRecord block) throws Exception {
		int pos = 0;
		ArrayList fontRecords = null;

		if (block.children != null && block.children.getCount() != 0)
			stream.writeBytes(new byte[] {});

		RecordHeader ah = new RecordHeader(block, true);

		buffer[pos++] = 0x37;
		buffer[pos++] = 0x01;
		pos += 2;
		pos = ah.serialize(buffer, pos);

		buffer[pos++] = (byte) (block.active ? 1 : 0);
		buffer[pos++] = 0;

		writeCellRange(block.range, buffer, pos);
		pos += 8;

		if (block.children != null) {
			fontRecords = new ArrayList();
			for (RecordResult rr : (Iterable<RecordResult>) block.children) {
				if (rr.getType() == 9)
					fontRecords.add((FontRecord) rr);
			}
		}

		int n = (fontRecords == null ? 0 : fontRecords.size());
		System.arraycopy(ByteUtil.toBytes(n), 0, buffer, pos, 4);
		pos += 4;

		if (fontRecords != null) {
			for (FontRecord fr : (Iterable<FontRecord>) fontRecords)
				pos = writeCellRecord(fr, pos);
		}
		System.arraycopy(ByteUtil.toBytes(pos - 4), 0, buffer, 2, 2);
		stream.writeBytesRange(buffer, 0, pos);

		if (block.children != null) {
			for (RecordResult rr : (Iterable<RecordResult>) block.children) {
				switch (rr.getType()) {
				case 2:
					writeSheetRecord((CellBlockRecord) rr);
					break;
				case 6:
					writeMergeCells((WindowRecord) rr);
					break;
				}
			}
		}

		if (block.children != null && block.children.getCount() != 0)
			stream.writeBytes(new byte[] {});
	}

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
		buffer = new byte[8228];

		writeBookSettings();
		writeTitles();
		writeAuthorInfo();

		for (int i = 0; i < settings.getCount(); i++)
			writeWorkbook(settings.get(i));

		stream.writeBytes(new byte[] {});
		stream.flush();
	}

	public final void writeFontRecord(BlankCellRecord s) throws Exception {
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

	public final void writeColorPalette(NameRecord name) throws Exception {
		int pos = 0;
		byte[] b = new byte[532];

		b[pos++] = 0x3E;
		b[pos++] = 1;

		System.arraycopy(ByteUtil.toBytes(528), 0, b, pos, 2);
		pos += 2;

		RecordHeader ah = new RecordHeader(name);
		pos = ah.serialize(b, pos);

		BiffStringUtil.writeUnicodeString(b, pos, name.label);
		pos += 257;
		BiffStringUtil.writeUnicodeString(b, pos, name.text);
		pos += 257;
		stream.writeBytesRange(b, 0, pos);
	}

	public final void writeWorkbook(RecordListener record) throws Exception {

		writeBookHeader(record);
		writeTabIds(record);

		RecordResult rr;

		for (int j = 0; j < record.records.getCount(); j++) {
			rr = record.records.itemAt(j);
			switch (rr.getType()) {

			case 0:
				writeGuidRecord((BoolErrRecord) rr);
				break;

			case 12:
				writeColorPalette((NameRecord) rr);
				break;

			case 10:
				writeFontRecord((BlankCellRecord) rr);
				break;

			case 11:
				writeRowBlock((SheetBlockRecord) rr);
				break;

			case 3:
				writeHeaderRecord((RowRecord) rr);
				break;

			case 1:
				writeStyleRecord((FormatRecord) rr);
				break;

			case 6:
				writeMergeCells((WindowRecord) rr);
				break;

			case 5:
				writeDefinedName((DimensionsRecord) rr);
				break;

			case 7:
				writeExtraInfo((ExternSheetRecord) rr);
				break;

			case 8:
				writeSheetGroup((BofRecord) rr);
				break;

			case 2:
				writeSheetRecord((CellBlockRecord) rr);
				break;
			}
		}
	}

	public final void writeHeaderRecord(RowRecord xr) throws Exception {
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

	public final void writeTitles() throws Exception {
		int pos = 0;
		byte[] b = new byte[166];

		b[pos++] = (byte) 0x95;
		b[pos++] = 0x01;
		b[pos++] = (byte) (162);
		pos++;

		System.arraycopy(ByteUtil.toBytes(settings.titleType), 0, b, pos, 2);
		pos += 4;

		String title = settings.title;
		if (title != null && title.length() > 52)
			title = title.substring(0, 52);

		if (title != null)
			BiffStringUtil.writeStringWithBytes(b, pos, BiffStringUtil.toCompactByteArray(title), title);

		stream.writeBytesRange(b, 0, 166);
	}

	public final void writeBookHeader(RecordListener sr) throws Exception {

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
		System.arraycopy(sb.guid, 0, h, pos, 16);

		pos += 16;
		System.arraycopy(ByteUtil.toBytes(sb.index), 0, h, pos, 2);

		pos += 2;

		titleString = sb.title;

		if ((titleString != null) && (titleString.length() > 54)) {
			titleString = titleString.substring(0, 54);
		}
		byte[] sk = BiffStringUtil.toCompactByteArray(titleString);
		BiffStringUtil.writeStringWithBytes(h, pos, sk, titleString);
		pos += 116;
		writeCellRange(sb.range, h, pos);

		pos += 8;
		System.arraycopy(ByteUtil.toBytes(sb.flags), 0, h, pos, 2);

		pos += 2;
		stream.writeBytesRange(h, 0, pos);
	}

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

	public final void writeTabIds(RecordListener r) throws Exception {
		int pos = 0;

		int len = 4 + (r.info.tabIds == null ? 0 : r.info.tabIds.length * 2);
		byte[] b = new byte[len];

		b[pos++] = 0x3D;
		b[pos++] = 0x01;
		System.arraycopy(ByteUtil.toBytes(len - 4), 0, b, pos, 2);

		pos += 2;
		if (r.info.tabIds != null) {
			for (int i = 0; i < r.info.tabIds.length; i++) {
				System.arraycopy(ByteUtil.toBytes(r.info.tabIds[i]), 0, b, pos, 2);
				pos += 2;
			}
		}

		stream.writeBytesRange(b, 0, pos);
	}

}

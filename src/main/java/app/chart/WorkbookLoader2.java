/*
 * Reads a binary workbook style stream into the workbook model: palette colors, fonts, fills,
 * borders, cell format records, named-style entries, differential formats and sheets with their
 * drawings. parseStream drives the work: skipPreamble loads palette records, then a loop
 * dispatches on each record type to a reader that appends to one of the instance lists. When
 * record type 279 arrives, flushSheets turns the collected format records into CellFormat3
 * objects, resolving their font, fill and border indexes against those lists, registers them and
 * ends with scaleColumns. Every reader overwrites the shared recordType, recordOffset and
 * recordData fields. All referenced fonts, fills and borders must therefore be read before the
 * flush.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.ChartSeries;
import app.util.collections.ListUtils;
import com.aspose.cells.Workbook;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the cursor state for one pass over a record stream, plus the lists that the record readers
 * fill and that flushSheets and applyFormat look up by position.
 */
public class WorkbookLoader2 {
	public RecordStream stream;
	/**
	 * Type code of the record most recently peeked with nextRecordType.
	 */
	public int recordType;
	public int recordOffset;
	/**
	 * Payload of the most recently read record; each reader replaces it, so helpers that read this
	 * field depend on being called right after the reader that loaded it.
	 */
	public byte[] recordData;
	public ParseContext context;
	public Workbook workbook;
	public Workbook4 book;
	/**
	 * Cell2 fonts in arrival order; a format record's cellIndex selects from this list, and
	 * flushSheets maps each position to the font index the book assigns.
	 */
	public ArrayList styles;
	/**
	 * StyleHolder fills in arrival order, selected by a format record's fillIndex.
	 */
	public ArrayList frames;
	/**
	 * ChartItem entries keyed by their own index field; flushSheets looks them up by the position
	 * of a record in cellRecords.
	 */
	public HashMap sheetInfos;
	/**
	 * Format records read after a 626 marker; they become style-level formats whose apply bits
	 * were stored inverted.
	 */
	public ArrayList cellRecords;
	/**
	 * Format records read after a 617 marker; they become cell-level formats that point at a
	 * parent style.
	 */
	public ArrayList rowRecords;
	/**
	 * BorderRecord2 entries in arrival order, selected by a format record's borderIndex.
	 */
	public ArrayList borders;
	public CellCollection output;

	/**
	 * At construction, output and context.collection are the same object, and flushSheets writes
	 * through both names.
	 */
	public WorkbookLoader2(ParseContext input) {
		this.context = input;
		this.workbook = input.workbook;
		this.book = input.workbook.i0();
		this.styles = new ArrayList();
		this.frames = new ArrayList();
		this.sheetInfos = new HashMap();
		this.cellRecords = new ArrayList();
		this.rowRecords = new ArrayList();
		this.borders = new ArrayList();
		this.output = input.collection;
	}

	/**
	 * Decodes one border side: an 8-byte color block at offset followed by a style byte at
	 * offset+8, which is stored as the side's revision.
	 */
	public static void readPosition(FormatState2 s, byte[] data, int offset) {
		boolean[] flag = { false };
		s.state = processNumberRec(data, offset, flag);
		boolean changed = flag[0];
		s.updateRevision(BitUtils.decodeBorderStyle(data[offset + 8] & 0xff));
	}

	/**
	 * Decodes an 8-byte color block. The upper seven bits of byte 0 select the kind, byte 1 holds
	 * a palette index, bytes 2-3 hold the transparency and bytes 4-6 hold a big-endian RGB value.
	 * For example, a kind byte of 0x04 shifts to 2, and bytes 0x12 0x34 0x56 give 0x123456. Kind 4
	 * raises flag[0] without marking the color automatic.
	 */
	public static CellColor processNumberRec(byte[] data, int offset, boolean[] flag) {
		flag[0] = false;
		CellColor s = new CellColor(false);
		// The short is divided by 32767, so 32767 gives 1.0 and 16384 gives about 0.5.
		double alpha = ByteUtil.readShort(data, offset + 2) / 32767.0;
		s.setTransparency(alpha);
		int flags = (0xff & data[offset]) >> 1;
		switch (flags) {
		case 0x0: {
			s.setAutomaticFlag(true);
			break;
		}
		case 0x1: {
			int palIndex = data[offset + 1] & 0xff;
			// Palette indexes from 64 upward fall back to an automatic color instead of being
			// stored.
			if (palIndex < 0x40)
				s.setColorInfo(3, palIndex);
			else
				s.setAutomaticFlag(true);
			break;
		}
		case 0x2: {
			s.setColorInfo(2,
					((data[offset + 4] & 0xff) << 16) + ((data[offset + 5] & 0xff) << 8) + (data[offset + 6] & 0xff));
			break;
		}
		case 0x3: {
			int palIndex = data[offset + 1] & 0xff;
			if (palIndex < 0x40)
				s.setColorInfo(4, data[offset + 1] & 0xff);
			else
				s.setAutomaticFlag(true);
			break;
		}
		case 0x4: {
			flag[0] = true;
			break;
		}
		default: {
			s.setAutomaticFlag(true);
			break;
		}
		}
		return s;
	}

	/**
	 * Uses the same 8-byte layout as processNumberRec. It differs in that kind 4 and every unknown
	 * kind mark the color automatic and raise flag[0].
	 */
	public static CellColor readRkValue(byte[] data, int offset, boolean[] flag) {
		flag[0] = false;
		CellColor s = new CellColor(false);
		double alpha = ByteUtil.readShort(data, offset + 2) / 32767.0;
		s.setTransparency(alpha);
		// Masking bit 0 before the shift gives the same kind as a plain shift, so 0x03 and 0x02
		// both select kind 1.
		int flags = (data[offset] & 0xff & 0xfe) >> 1;
		switch (flags) {

		case 0x0: {
			s.setAutomaticFlag(true);
		}
			break;
		case 0x1: {
			int palIndex = data[offset + 1] & 0xff;
			if (palIndex < 0x40)
				s.setColorInfo(3, palIndex);
			else
				s.setAutomaticFlag(true);
		}
			break;
		case 0x2: {
			s.setColorInfo(2,
					((data[offset + 4] & 0xff) << 16) + ((data[offset + 5] & 0xff) << 8) + (data[offset + 6] & 0xff));
			break;
		}
		case 0x3: {
			int palIndex = data[offset + 1] & 0xff;
			if (palIndex < 0x40)
				s.setColorInfo(4, data[offset + 1] & 0xff);
			else
				s.setAutomaticFlag(true);
		}
			break;
		default: {
			s.setAutomaticFlag(true);
			flag[0] = true;
			break;
		}
		}
		return s;
	}

	/**
	 * Decodes a 10-byte border entry: a style byte at offset and a color block at offset+2. The
	 * style byte is read from this.recordData and the color from data; readBorder passes
	 * this.recordData for both.
	 */
	public LabelRecord2 readLabel(byte[] data, int offset) {
		LabelRecord2 label = new LabelRecord2();
		label.kind = BitUtils.decodeBorderStyle((this.recordData[offset] & 0xff));
		boolean[] flag = { false };
		label.value = readRkValue(data, offset + 2, flag);
		boolean changed = flag[0];
		return label;
	}

	/**
	 * Decodes a differential format record. Bit 7 of byte 1 marks it hidden, and bytes 4-5 give
	 * the number of sub-records that follow. Each sub-record has a 2-byte type and a 2-byte
	 * length, with its payload starting 4 bytes in. The cursor advances by the length alone, so
	 * the length must cover the header. Unknown types are skipped by that length.
	 */
	public static FormatBlock readFormatBlock(byte[] data, int baseOffset, Workbook4 book) throws Exception {
		FormatBlock block = new FormatBlock(book);
		block.hidden = ((data[baseOffset + 1] & 0xff) & 0x80) != 0;
		baseOffset += 4;
		short count = ByteUtil.readShort(data, baseOffset);
		baseOffset += 2;
		ChartSeries ser = new ChartSeries();
		ArrayList stops = new ArrayList(4);
		ArrayList color = new ArrayList(4);
		boolean[] flag = { false };
		boolean ref = false;
		boolean ref2 = false;
		// The loop runs exactly count times; a sub-record length of 0 would make the next pass
		// reread the same sub-record.
		for (int x = 0; x < count; ++x) {
			short recType = ByteUtil.readShort(data, baseOffset);
			short recLen = ByteUtil.readShort(data, baseOffset + 2);
			switch (recType) {
			case 0:
				block.format.setFillPattern(BitUtils.decodeFillPattern(data[baseOffset + 4] & 0xff));
				break;
			case 1: {
				flag[0] = false;
				// Foreground and background colors go through processNumberRec, so kind 4 leaves a
				// non-automatic color.
				CellColor bg = processNumberRec(data, baseOffset + 4, flag);

				block.format.foreground = bg;
				flag[0] = flag[0];

				block.format.setApplied(34);
				break;
			}
			case 2: {
				flag[0] = false;
				CellColor bg = processNumberRec(data, baseOffset + 4, flag);
				block.format.background = bg;
				flag[0] = flag[0];
				block.format.setApplied(35);
				break;
			}
			case 3: {
				// A type of 0 gives linear and 1 gives path; any other value leaves ser.type at
				// its default. The angle is truncated to an int.
				int gradientType = ByteUtil.readInt(data, baseOffset + 4);
				if (gradientType == 0) {
					ser.type = "linear";
				} else if (gradientType == 1) {
					ser.type = "path";
				}
				ser.angle = (int) ByteUtil.readDouble(data, baseOffset + 8);
				ser.left = ByteUtil.readDouble(data, baseOffset + 16);
				ser.top = ByteUtil.readDouble(data, baseOffset + 24);
				ser.right = ByteUtil.readDouble(data, baseOffset + 32);
				ser.bottom = ByteUtil.readDouble(data, baseOffset + 40);
				block.format.setApplied(35);
				break;
			}
			case 4: {
				// A gradient stop carries its position as a double 6 bytes into the sub-record and
				// its color 14 bytes in. Stops are only collected here and become arrays after the
				// loop.
				double pos = ByteUtil.readDouble(data, baseOffset + 6);
				flag[0] = false;
				CellColor s = processNumberRec(data, baseOffset + 14, flag);

				flag[0] = flag[0];
				ListUtils.addAndIndex(stops, pos);
				ListUtils.addAndIndex(color, s);
				break;
			}
			case 5: {
				flag[0] = false;
				CellColor s = processNumberRec(data, baseOffset + 4, flag);
				block.getCell().setColor(s);
				flag[0] = flag[0];
				block.format.setApplied(16);
				break;
			}
			case 6: {
				// Side codes match applyFormat: 4 left, 8 right, 1 top, 2 bottom, 16 diagonal up,
				// 32 diagonal down, with 64 and 128 used only here.
				FormatState2 side = block.format.getBorders().getSide(4);
				readPosition(side, data, baseOffset + 4);
				break;
			}
			case 7: {
				FormatState2 side = block.format.getBorders().getSide(8);
				readPosition(side, data, baseOffset + 4);
				break;
			}
			case 8: {
				FormatState2 side = block.format.getBorders().getSide(1);
				readPosition(side, data, baseOffset + 4);
				break;
			}
			case 9: {
				FormatState2 side = block.format.getBorders().getSide(2);
				readPosition(side, data, baseOffset + 4);
				break;
			}
			case 10: {
				// Which diagonal is set depends on sub-records 13 and 14 seen earlier in the same
				// block. Type 13 selects the down diagonal and wins over type 14, which selects
				// up. If neither came first, the side data is dropped.
				if (ref) {
					FormatState2 side = block.format.getBorders().getSide(32);
					readPosition(side, data, baseOffset + 4);
				} else if (ref2) {
					FormatState2 side = block.format.getBorders().getSide(16);
					readPosition(side, data, baseOffset + 4);
				}
				break;
			}
			case 11: {
				FormatState2 side = block.format.getBorders().getSide(64);
				readPosition(side, data, baseOffset + 4);
				break;
			}
			case 12: {
				FormatState2 side = block.format.getBorders().getSide(128);
				readPosition(side, data, baseOffset + 4);
				break;
			}
			case 13:
				ref = data[baseOffset + 4] == 1;
				break;
			case 14:
				ref2 = data[baseOffset + 4] == 1;
				break;
			case 15:
				block.format.setHorizontalAlign(BitUtils.decodeHorizontalAlign(data[baseOffset + 4] & 0xff));
				break;
			case 16:
				block.format.setVerticalAlign(BitUtils.decodeVerticalAlign(data[baseOffset + 4] & 0xff));
				break;
			case 17:
				block.format.setRotation(data[baseOffset + 4]);
				break;
			case 18:
				block.format.setNumberFormatIndex(ByteUtil.readShort(data, baseOffset + 4));
				break;
			case 19: {
				byte value = data[baseOffset + 4];
				switch (value) {
				case 2:
					block.format.setTextDirection(2);
					break;
				case 1:
					block.format.setTextDirection(1);
					break;
				default:
					block.format.setTextDirection(0);

				}
				break;
			}
			case 20:
				block.format.setWrapText(data[baseOffset + 4] != 0);
				break;
			case 22:
				block.format.setShrinkToFit(data[baseOffset + 4] != 0);
				break;
			case 24: {
				// Font sub-records write into block.getCell() rather than into block.format.
				block.getCell().setFontName(BinaryRecords.readShortString(data, baseOffset + 4), true, 0);
				break;
			}
			case 25:
				block.getCell().setWeight(ByteUtil.readShort(data, baseOffset + 4));
				break;
			case 26:
				block.getCell().setCellType(BitUtils.decodeCellType(ByteUtil.readShort(data, baseOffset + 4)));
				break;
			case 27: {
				byte value = data[baseOffset + 4];
				// Value 2 sets subscript and value 1 sets superscript; any other value leaves both
				// unchanged.
				switch (value) {
				case 2:
					block.getCell().setSubscript(true);
					break;
				case 1:
					block.getCell().setSuperscript(true);

				}
				break;
			}
			case 28:
				block.getCell().setItalic(data[baseOffset + 4] != 0);
				break;
			case 29:
				block.getCell().setStrikeout(data[baseOffset + 4] != 0);
				break;
			case 34:
				block.getCell().setCharset(data[baseOffset + 4]);
				break;
			case 35:
				block.getCell().setFamily(data[baseOffset + 4]);
				break;
			case 36:
				// Sizes are stored in twentieths of a point, so 240 becomes 12.0.
				block.getCell().setSize(ByteUtil.readShort(data, baseOffset + 4) / 20.0);
				break;
			case 37:
				block.getCell().applyFormat(BitUtils.decodeDataType(data[baseOffset + 4]));
				break;
			case 38:
				block.format.setFormatCode(BinaryRecords.readShortString(data, baseOffset + 4));
				break;
			case 41:
				block.format.setNumberFormatIndex(ByteUtil.readShort(data, baseOffset + 4));
				break;
			case 43:
				block.format.setLocked(data[baseOffset + 4] != 0);
				break;
			case 44:
				block.format.setHidden(data[baseOffset + 4] != 0);
				break;
			}
			baseOffset += recLen;
		}
		// A gradient is applied only when at least one stop arrived. A type 3 header with no type
		// 4 stops leaves the format untouched. Because stop and color lists grow together, index i
		// pairs each position with its own color.
		int size = stops.size();
		if (size != 0) {
			ser.positions = new double[size];
			ser.colors = new CellColor[size];
			for (int i = 0; i < size; ++i) {
				ser.positions[i] = ((Double) stops.get(i)).doubleValue();
				ser.colors[i] = ((CellColor) color.get(i));
			}
			ChartSeries.applyTo(ser, block.format);
		}
		return block;
	}

	/**
	 * Turns the collected records into registered formats in three steps. Fonts are added first so
	 * that the index map exists for later use. Style-level records come next, and each one's
	 * position is recorded in targetMap. Cell-level records are last, so their parent positions
	 * can be translated through targetMap.
	 */
	public void flushSheets() {
		this.output.setIndexMap(new HashMap());
		for (int i = 0; i < this.styles.size(); ++i) {
			final Cell2 cell = (Cell2) this.styles.get(i);
			this.book.getFonts().addCell(cell);
			// Maps a font's position in the stream to the index the book's font collection
			// assigned it.
			this.output.getIndexMap().put(i, cell.getIndex());
		}
		CalcChain chain = (CalcChain) this.book.getCalcChain();
		HashMap targetMap = new HashMap(this.cellRecords.size());
		for (int j = 0; j < this.cellRecords.size(); ++j) {
			final CellFormatRecord3 rec = (CellFormatRecord3) this.cellRecords.get(j);
			final CellFormat3 format = new CellFormat3(this.book);
			format.setCategory((byte) 0);
			// fil is false here, so only the groups whose apply flag is set are copied into the
			// style.
			applyFormat(rec, format, false);
			format.setCellXf(false);
			format.xfIndex = -1;
			final ChartItem data = (ChartItem) this.sheetInfos.get(j);
			if (data != null) {
				format.parentIndex = data.parentIndex;
			}
			String styleName = null;
			// The first style record is always named Normal. Later records take their name from
			// sheetInfos, with Default renamed to Normal. A record that has no sheetInfos entry
			// stays unnamed.
			if (j != 0) {
				if (data != null) {
					styleName = data.name;
					if (styleName.equals("Default"))
						styleName = "Normal";
				}
			} else {
				styleName = "Normal";
			}
			if (styleName != null) {
				format.setName(styleName);
				// A Normal style gets category -4, goes to chain slot 0 and maps to 0. Other named
				// styles are appended to the chain. Unnamed ones go to book.appendFormat instead.
				if (styleName.equals("Normal")) {
					format.setCategory((byte) (-4));
					chain.insertAt(0, format);
					targetMap.put(j, 0);
				} else {
					int entry = chain.append(format);
					targetMap.put(j, entry);
				}
			} else {
				int entry = this.book.appendFormat(format);
				targetMap.put(j, entry);
			}
		}
		this.context.collection.setCount(this.rowRecords.size());
		for (int j = 0; j < this.rowRecords.size(); ++j) {
			final CellFormatRecord3 rec = (CellFormatRecord3) this.rowRecords.get(j);
			final short parent = rec.parent;
			int targetIdx = 0;
			// A parent of 0 or less links to entry 0. A positive parent with no targetMap entry
			// makes get return null, and the unboxing then throws.
			if (parent > 0)
				targetIdx = ((Integer) targetMap.get(Integer.valueOf(parent))).intValue();
			final CellFormat3 format = new CellFormat3(this.book);
			format.setCategory((byte) 0);
			format.setCellXf(true);
			format.xfIndex = targetIdx;
			// fil is true here, so every group is copied for cell-level formats whatever their
			// apply flags say.
			applyFormat(rec, format, true);
			// The first cell format is inserted at chain slot 15 and mapped from 0 to 15. Later
			// ones are appended, and each stream position maps to the index returned.
			if (j == 0) {
				chain.insertAt(15, format);
				this.book.registerFormat(format);
				format.styleLevel = 0;
				format.xfIndex = 0;
				this.context.collection.setMapping(0, 15);
			} else {
				final int sysIndex = chain.appendAndGet(format);
				this.context.collection.setMapping(j, sysIndex);
			}
		}
		scaleColumns();
	}

	/**
	 * Reads a drawing record: bytes 0-3 are a drawing type code, 4-7 the left position and 8-11
	 * the top. The shape list is created on first use. The record is consumed even when building
	 * the shape throws; in that case no shape is added.
	 */
	public final void attachDrawing(SheetData sheet) {
		this.recordData = this.stream.readRecord();
		if (sheet.getShapes() == null)
			sheet.setShapes(new ShapeList(sheet));
		final int cachedIndex = ByteUtil.readInt(this.recordData, 0);
		final int left = ByteUtil.readInt(this.recordData, 4);
		final int top = ByteUtil.readInt(this.recordData, 8);
		try {
			final SheetDrawing shape = new SheetDrawing(sheet.getShapes(), BitUtils.decodeDrawingType(cachedIndex));
			shape.setLeft(left);
			shape.top = top;
			sheet.getShapes().add(shape);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the border color into the side's state, then stores the style code as its revision.
	 */
	public final void applyLabel(FormatState2 state, LabelRecord2 label) {
		state.state.copyFrom(label.value);
		state.updateRevision(label.kind);
	}

	/**
	 * Copies one format record into format group by group. A group is copied when fil is true or
	 * when its apply flag is set, and each apply flag itself is copied in every case. The list
	 * lookups by borderIndex, fillIndex and cellIndex require those entries to have been read
	 * already; otherwise ArrayList.get throws.
	 */
	public void applyFormat(final CellFormatRecord3 rec, final CellFormat3 format, boolean fil) {
		if (fil || rec.applyAlignment) {
			// The indent is applied only when positive, so a zero indent leaves the format's
			// existing value.
			final int ind = rec.indent;
			if (ind > 0)
				format.setIndent(rec.indent);
			format.setHorizontalAlign(rec.horizontalAlign);
			format.setVerticalAlign(rec.verticalAlign);
			format.setRotation(rec.rotation);
			format.setWrapText(rec.wrapText);
			format.setShrinkToFit(rec.shrinkToFit);
			format.setTextDirection(rec.textDirection);
		}
		format.setApplyAlignment(rec.applyAlignment);
		if (fil || rec.applyBorder) {
			final BorderRecord2 borderInfo = (BorderRecord2) this.borders.get(rec.borderIndex);
			if (borderInfo.top != null)
				applyLabel(format.getBorders().getSide(1), borderInfo.top);
			if (borderInfo.bottom != null)
				applyLabel(format.getBorders().getSide(2), borderInfo.bottom);
			if (borderInfo.left != null)
				applyLabel(format.getBorders().getSide(4), borderInfo.left);
			if (borderInfo.right != null)
				applyLabel(format.getBorders().getSide(8), borderInfo.right);
			// One diagonal entry can feed both diagonal sides when both the up and down bits were
			// set.
			if (borderInfo.diagonal != null) {
				if (borderInfo.diagonalUp)
					applyLabel(format.getBorders().getSide(16), borderInfo.diagonal);
				if (borderInfo.diagonalDown)
					applyLabel(format.getBorders().getSide(32), borderInfo.diagonal);
			}
		}
		format.setApplyBorder(rec.applyBorder);
		if (fil || rec.applyFill) {
			final StyleHolder fill = (StyleHolder) this.frames.get(rec.fillIndex);
			// A gradient read by readFrame takes precedence over the plain pattern and its two
			// colors.
			if (fill.owner != null)
				ChartSeries.applyTo(fill.owner, format);
			else {
				format.setFillPattern(fill.count);
				format.foreground.copyFrom(fill.primary);
				format.background.copyFrom(fill.secondary);
			}
		}
		format.setApplyFill(rec.applyFill);
		if (fil || rec.applyFont) {
			final Cell2 style = (Cell2) this.styles.get(rec.cellIndex);
			format.getCellSink().copyFrom(style, null);
		}
		format.setApplyFont(rec.applyFont);
		if (fil || rec.applyNumberFormat) {
			// The number format code is looked up by rec.fontIndex, which readCellFormat fills
			// from bytes 2-3.
			format.setFormatCode(this.workbook.i0().getFormatCode(rec.fontIndex));
			format.setNumberFormatIndex(rec.fontIndex);
		}
		format.setApplyNumberFormat(rec.applyNumberFormat);
		if (fil || rec.applyProtection) {
			format.setLocked(rec.locked);
			format.setHidden(rec.hidden);
		}
		format.setApplyProtection(rec.applyProtection);
		format.setQuotePrefix(rec.quotePrefix);
	}

	/**
	 * Record 279 ends parsing and triggers flushSheets. Records 626 and 617 choose which list the
	 * following 47 records go into, and whether their apply bits are read inverted. A 47 record
	 * that arrives before either marker passes a null list to readCellFormat.
	 */
	public void parseStream(RecordStream input) throws Exception {
		this.stream = input;
		skipPreamble();
		this.stream.setBase(0);
		ArrayList collection = null;
		boolean format = false;
		while (true) {
			this.recordType = this.stream.nextRecordType();
			if (this.recordType == 279) {
				this.stream.seek(1L);
				this.flushSheets();
				break;
			}
			switch (this.recordType) {
			default: {
				// Types with no reader are passed over with the same position-then-seek pair that
				// the other skip loops use.
				this.recordOffset = this.stream.position();
				this.stream.seek(this.recordOffset);
				continue;
			}
			case 44: {
				readNameRecord();
				continue;
			}
			case 507: {
				this.recordData = stream.readRecord();
				FormatBlock block = readFormatBlock(recordData, 0, book);
				book.getDifferentialFormats().add(block.format);
				continue;
			}
			case 626: {
				format = false;
				this.recordOffset = this.stream.position();
				this.stream.seek(this.recordOffset);
				collection = this.cellRecords;
				continue;
			}
			case 617: {
				this.recordOffset = this.stream.position();
				this.stream.seek(this.recordOffset);
				collection = this.rowRecords;
				format = true;
				continue;
			}
			case 508: {
				readStringTable();
				continue;
			}
			case 47: {
				readCellFormat(collection, format);
				continue;
			}
			case 510: {
				this.readSheet();
				continue;
			}
			case 48: {
				readSheetEntry();
				continue;
			}
			case 43: {
				this.readStyle();
				continue;
			}
			case 46: {
				readBorder();
				continue;
			}
			case 45:
				this.readFrame();
				continue;
			}
		}
	}

	/**
	 * Decodes a format record of at least 15 bytes. Bytes 0-9 hold five shorts: parent, fontIndex,
	 * cellIndex, fillIndex and borderIndex. Byte 10 is rotation and byte 11 is indent. The record
	 * joins the list before its fields are read, so its position is its order of arrival.
	 */
	public void readCellFormat(final ArrayList collection, boolean override) {
		final CellFormatRecord3 rec = new CellFormatRecord3();
		ListUtils.addAndIndex(collection, rec);
		this.recordData = this.stream.readRecord();
		rec.parent = ByteUtil.readShort(this.recordData, 0);
		rec.fontIndex = ByteUtil.readShort(this.recordData, 2);
		rec.cellIndex = ByteUtil.readShort(this.recordData, 4);
		rec.fillIndex = ByteUtil.readShort(this.recordData, 6);
		rec.borderIndex = ByteUtil.readShort(this.recordData, 8);
		// For example, a stored 135 becomes -45 and 255 becomes -165, while 0 to 90 pass through.
		rec.rotation = (this.recordData[10] & 0xFF);
		// values above 90 are stored as negative angles
		if (rec.rotation > 90)
			rec.rotation = 90 - rec.rotation;
		rec.indent = (this.recordData[11] & 0xFF);
		// Byte 12 packs horizontal alignment in bits 0-2, vertical alignment in bits 3-5 and wrap
		// in bit 6.
		rec.horizontalAlign = BitUtils.decodeHorizontalAlign((byte) ((this.recordData[12] & 0xFF & 0x7) & 0xFF));
		rec.verticalAlign = BitUtils.decodeVerticalAlign((byte) (((this.recordData[12] & 0xFF & 0x38) >> 3) & 0xFF));
		rec.wrapText = ((this.recordData[12] & 0xFF & 0x40) != 0);
		// Byte 13 packs shrink in bit 0, text direction in bits 2-3, locked in bit 4, hidden in
		// bit 5 and quote prefix in bit 7.
		rec.shrinkToFit = ((this.recordData[13] & 0xFF & 0x1) != 0);
		byte direction = (byte) ((this.recordData[13] & 0xFF & 0x0C) >> 2);
		switch (direction) {
		case 2: {
			rec.textDirection = 2;
			break;
		}
		case 1: {
			rec.textDirection = 1;
			break;
		}
		default: {
			rec.textDirection = 0;
			break;
		}
		}
		rec.hidden = ((this.recordData[13] & 0xFF & 0x20) != 0);
		rec.locked = ((this.recordData[13] & 0xFF & 0x10) != 0);
		int options = this.recordData[13] & 0xFF & 0x40;
		rec.quotePrefix = ((this.recordData[13] & 0xFF & 0x80) != 0);
		// Byte 14 bits 0-5 are the apply flags, and for style-level records a set bit means not
		// applied. For example, 0x05 applies number format and alignment when override is true,
		// but font, border, fill and protection when it is false.
		if (override) {
			rec.applyNumberFormat = ((this.recordData[14] & 0xFF & 0x1) != 0);
			rec.applyFont = ((this.recordData[14] & 0xFF & 0x2) != 0);
			rec.applyAlignment = ((this.recordData[14] & 0xFF & 0x4) != 0);
			rec.applyBorder = ((this.recordData[14] & 0xFF & 0x8) != 0);
			rec.applyFill = ((this.recordData[14] & 0xFF & 0x10) != 0);
			rec.applyProtection = ((this.recordData[14] & 0xFF & 0x20) != 0);
		} else {
			rec.applyNumberFormat = ((this.recordData[14] & 0xFF & 0x1) == 0);
			rec.applyFont = ((this.recordData[14] & 0xFF & 0x2) == 0);
			rec.applyAlignment = ((this.recordData[14] & 0xFF & 0x4) == 0);
			rec.applyBorder = ((this.recordData[14] & 0xFF & 0x8) == 0);
			rec.applyFill = ((this.recordData[14] & 0xFF & 0x10) == 0);
			rec.applyProtection = ((this.recordData[14] & 0xFF & 0x20) == 0);
		}
	}

	/**
	 * Reads a named-style entry keyed by the int in bytes 0-3. When bit 0 of byte 4 is set, the
	 * name is decoded from bytes 6 and 7. A null or empty result falls back to a Unicode string at
	 * byte 8.
	 */
	public void readSheetEntry() throws Exception {
		final ChartItem data = new ChartItem();
		this.recordData = this.stream.readRecord();
		data.index = ByteUtil.readInt(this.recordData, 0);
		this.sheetInfos.put(data.index, data);
		if ((this.recordData[4] & 0xFF & 0x1) != 0)
			data.name = BitUtils.decodeName(this.recordData[6] & 0xFF, this.recordData[7] & 0xFF);
		if (data.name == null || "".equals(data.name)) {
			data.name = BinaryRecords.readUnicodeString(this.recordData, 8);
		}
	}

	/**
	 * Bits 0 and 1 of byte 0 flag the up and down diagonals. Left, right, top and bottom follow as
	 * 10-byte entries at 1, 11, 21 and 31. A diagonal entry at 41 is read only when a diagonal bit
	 * is set.
	 */
	public void readBorder() {
		this.recordData = this.stream.readRecord();
		BorderRecord2 border = new BorderRecord2();
		border.diagonalUp = ((this.recordData[0] & 0xFF & 0x1) != 0);
		border.diagonalDown = ((this.recordData[0] & 0xFF & 0x2) != 0);
		border.left = readLabel(recordData, 1);
		border.right = readLabel(recordData, 11);
		border.top = readLabel(recordData, 21);
		border.bottom = readLabel(recordData, 31);
		if (border.diagonalDown || border.diagonalUp)
			border.diagonal = readLabel(recordData, 41);
		ListUtils.addAndIndex(this.borders, border);
	}

	/**
	 * Byte 0 is the fill pattern, and the primary and secondary colors are 8-byte blocks at 4 and
	 * 12. When byte 0 is 0x28, a gradient follows: type at 20, angle at 24, four bounds at 32 to
	 * 56, a stop count at 64 and 16-byte stops from 68.
	 */
	public void readFrame() {
		this.recordData = this.stream.readRecord();
		StyleHolder frame = new StyleHolder();
		ListUtils.addAndIndex(this.frames, frame);
		frame.count = BitUtils.decodeFillPattern(this.recordData[0] & 0xFF);
		boolean[] flag = { false };
		frame.primary = readRkValue(this.recordData, 4, flag);
		boolean[] flag2 = { flag[0] };
		frame.secondary = readRkValue(this.recordData, 12, flag2);
		boolean flag3 = flag2[0];
		if (this.recordData[0] == 0x28) {
			int j = 0;
			ChartSeries ser = new ChartSeries();
			int gradientType = ByteUtil.readInt(this.recordData, 20);
			if (gradientType == 0) {
				ser.type = "linear";
			} else if (gradientType == 1) {
				ser.type = "path";
			}
			ser.angle = (int) ByteUtil.readDouble(this.recordData, 24);
			ser.left = ByteUtil.readDouble(this.recordData, 32);
			ser.top = ByteUtil.readDouble(this.recordData, 40);
			ser.right = ByteUtil.readDouble(this.recordData, 48);
			ser.bottom = ByteUtil.readDouble(this.recordData, 56);
			int count = ByteUtil.readInt(this.recordData, 64);
			// The count must fit in the bytes after offset 68. For example, a 100-byte record
			// allows at most (100-68)/16 = 2 stops; a larger or negative count throws.
			if (count < 0 || count > (this.recordData.length - 68) / 16)
				throw new IllegalArgumentException("Invalid gradient stop count: " + count);
			ser.colors = new CellColor[count];
			ser.positions = new double[count];
			int i = 68;
			for (; j < count; ++j) {
				boolean[] rec = { flag3 };
				CellColor rgb = processNumberRec(this.recordData, i, rec);
				flag3 = rec[0];
				double position = ByteUtil.readDouble(this.recordData, i + 8);
				i += 16;
				ser.colors[j] = rgb;
				ser.positions[j] = position;
			}
			frame.owner = ser;
		}
	}

	/**
	 * Reads a font. Bytes 0-1 are the size in twentieths, byte 2 holds italic in bit 1 and
	 * strikeout in bit 3, and bytes 4-5 are the weight. Byte 6 is 1 for superscript or 2 for
	 * subscript. Bytes 8, 9 and 10 are type, family and charset, the color block starts at 12,
	 * byte 20 is a level, and the name begins at 21.
	 */
	public void readStyle() throws Exception {
		this.recordData = this.stream.readRecord();
		Cell2 style = new Cell2(this.book, null, false);
		ListUtils.addAndIndex(this.styles, style);
		style.setSize(ByteUtil.readShort(this.recordData, 0) / 20.0);
		style.setItalic((this.recordData[2] & 0xFF & 0x2) != 0);
		style.setStrikeout((this.recordData[2] & 0xFF & 0x8) != 0);
		style.setWeight(ByteUtil.readShort(this.recordData, 4));
		switch (this.recordData[6]) {
		case 1: {
			style.setSuperscript(true);
			break;
		}
		case 2: {
			style.setSubscript(true);
			break;
		}
		}
		style.setCellType(BitUtils.decodeCellType(this.recordData[8] & 0xFF));
		style.setFamily(this.recordData[9]);
		style.setCharset(this.recordData[10]);
		boolean[] flag = { false };
		CellColor xv = readRkValue(this.recordData, 12, flag);
		boolean changed = flag[0];
		style.setColor(xv);
		int level = BitUtils.decodeLevel(this.recordData[20]);
		int[] head = { 21 };
		style.setFontName(BinaryRecords.readStringAt(this.recordData, head), true, level);
		int offset = head[0];
	}

	/**
	 * Bytes 0-1 are an unsigned count stored with the name that follows from byte 2. The book's
	 * name storage is grown when its count, compared as 16-bit values, is lower.
	 */
	public void readNameRecord() throws Exception {
		this.recordData = this.stream.readRecord();
		int formulaSize = ByteUtil.readUnsignedShort(this.recordData, 0);
		int[] offset = { 2 };
		String name = BinaryRecords.readStringAt(this.recordData, offset);
		int pos = offset[0];
		NameRecord3 info = new NameRecord3();
		info.init(name, formulaSize);
		if ((this.book.getNameCount() & 0xFFFF) < (formulaSize & 0xFFFF)) {
			this.book.growNames(formulaSize);
		}
		ListUtils.addAndIndex(this.book.getNumberFormats(), info);
	}

	/**
	 * Scans until record 279 or 474, which stays unconsumed, and skips everything except 475
	 * palette records. Bytes 0-2 of each palette record are red, green and blue, and byte 3 is
	 * passed as alpha. With i counting palette records, the ninth record (i = 8) fills slot 0.
	 */
	public void skipPreamble() {
		int i = 0;
		while (true) {
			this.recordType = this.stream.nextRecordType();
			if (this.recordType == 279 || this.recordType == 474)
				break;
			if (this.recordType != 475) {
				this.recordOffset = this.stream.position();
				this.stream.seek(this.recordOffset);
			} else {
				this.recordData = this.stream.readRecord();
				int len = ByteUtil.readInt(this.recordData, 0);
				// the first eight palette entries are fixed and not written back
				if (i >= 8) {
					this.workbook.a(Color.fromArgb((this.recordData[3] & 0xFF), (this.recordData[0] & 0xFF),
							(this.recordData[1] & 0xFF), (this.recordData[2] & 0xFF)), i - 8);
				}
				++i;
			}
		}
		this.stream.seek(1L);
	}

	/**
	 * Rounds the pixel width of eight characters up to the next multiple of eight, adjusted by
	 * ScaleUtil.offset, then converts it back to characters. Taking char width 7 and offset 5 for
	 * illustration: 56+5=61, 61/8=7, 7+1=8, 8*8=64, 64-5=59, and 59/7 gives about 8.43. The result
	 * becomes the default column width of every sheet.
	 */
	public final void scaleColumns() {
		Workbook4 book = this.workbook.i0();
		book.resetMetrics();
		int g = 8;
		int h = g * book.getCharWidth();
		h += ScaleUtil.offset;
		h /= g;
		h += 1;
		h *= g;
		h -= ScaleUtil.offset;
		double w = (double) (h) / ((double) book.getCharWidth());
		for (int i = 0; i < book.getCount(); ++i) {
			book.get(i).getCalcContext().getColumns().setDefaultWidth(w);
		}
	}

	/**
	 * The second string's offset follows from the first string's length: 4 + 2 bytes per char + 4.
	 * For example, a 3-character value puts the style name at 14, and a null value puts it at 8.
	 */
	public final void readStringTable() throws Exception {
		this.recordData = this.stream.readRecord();
		StyleTable table = this.book.getStyleTable();
		table.setRawValue(BinaryRecords.readUnicodeString(this.recordData, 4));
		int offset = 0;
		if (table.getRawValue() != null) {
			offset = (table.getRawValue().length() * 2) + 4;
			offset += 4;
		} else {
			offset = 8;
		}
		table.setStyleName(BinaryRecords.readUnicodeString(this.recordData, offset));
	}

	/**
	 * Reads a sheet whose name is a Unicode string at byte 6. Byte 0 holds hidden in bit 1 and
	 * protected in bit 2. It then consumes records up to type 511, turning each 512 record into a
	 * drawing and skipping the rest.
	 */
	public final void readSheet() throws Exception {
		this.recordData = this.stream.readRecord();
		String name = BinaryRecords.readUnicodeString(this.recordData, 6);
		int meta = this.book.getStyleTable().appendStyle(name);
		SheetData sheet = this.book.getStyleTable().get(meta);
		sheet.setHidden((this.recordData[0] & 0xFF & 0x2) != 0);
		sheet.setProtected((this.recordData[0] & 0xFF & 0x4) != 0);
		while (true) {
			this.recordType = this.stream.nextRecordType();
			if (this.recordType == 511)
				break;
			if (this.recordType != 512) {
				this.recordOffset = this.stream.position();
				this.stream.seek(this.recordOffset);
			} else {
				this.attachDrawing(sheet);
			}
		}
		this.stream.seek(1L);
	}

}

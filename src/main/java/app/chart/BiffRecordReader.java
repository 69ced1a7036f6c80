/*
 * Parses a sequence of binary records into connection items of a workbook. read() pulls record
 * types from the stream and hands each known type to a reader method, skipping the rest, until the
 * 0x01AE record. An item header record creates currentItem and appends it to the workbook's c0()
 * collection; the later records fill in that same item, so a header must come before them. Group,
 * axis and styled records run their own inner loops that consume sub-records up to an end marker.
 * The fields data, recordType and recordLength hold the most recent record and are overwritten by
 * each read.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

public class BiffRecordReader
{
	public int recordType;
	public int recordLength;
	public byte[] data;
	public RecordStream source;
	public Workbook workbook;
	public ReaderContext options;
	public ParseContext owner;

	/**
	 * The item that every record after a header writes into; readItemHeader replaces it, and
	 * getOrCreateStyle may swap it for a QueryTable copy.
	 */
	public ChartItem3 currentItem;

	/**
	 * The workbook and reader options are taken from the parse context here, so they must be set
	 * on it before this constructor runs.
	 */
	public BiffRecordReader(ParseContext chartReader)
	{
		this.owner = chartReader;
		this.workbook = owner.workbook;
		this.options = owner.options;
	}

	/**
	 * Appends a new CellValue3 to the current item's listener list, creating the list on first
	 * use, then decodes the record into it. The low three bits of byte 0 select the value kind and
	 * which payload follows the label string at offset 8, and byte 4 selects the payload form
	 * within a kind.
	 */
	public final void readDataLinkRecord() throws Exception
	{
		// read record data and create a corresponding item
		data = source.readData();

		CellValue3 dataLink = new CellValue3(currentItem);

		if (currentItem.listener == null) {
			currentItem.listener = new EntryList2(currentItem);
		}

		currentItem.listener.append(dataLink);

		// flag
		switch (data[0] & 0xFF & 0x07)
		{
			// Kinds 0, 1 and 2 map to value types 1, 2 and 0; kinds 3 to 7 set no value type here.
			case 0x0000:
				dataLink.setValueType(1);
				break;
			case 0x0001:
				dataLink.setValueType(2);
				break;
			case 0x0002:
				dataLink.setValueType(0);
				break;
		}

		boolean isUnused = (data[0] & 0xFF & 0x08) != 0;
		dataLink.setLocked(isUnused);

		dataLink.flags = RecordFactory.toFlags(data[2] & 0xFF);

		int unusedInt = data[4] & 0xFF;

		dataLink.label = BinaryRecords.readUnicodeString(data, 8);
		// The offset steps over the label as 4 bytes plus 2 per character; for label "AB" it
		// becomes 8 + 4 + 4 = 16.
		int offset = 8 + (4 + 2 * dataLink.label.length());

		if ((data[0] & 0xFF & 0x07) == 0x0000)
		{
			// In kind 0 a string payload follows only when byte 4 is 1.
			if (unusedInt == 0x0001) {
				dataLink.text = BinaryRecords.readUnicodeString(data, offset);
				offset += 4 + 2 * ((String) dataLink.text).length();
			}
		}

		// label text
		if ((data[0] & 0xFF & 0x07) == 0x0001)
		{
			// In kind 1, byte 4 chooses a double, a string (2) or a one-byte boolean (4) as the
			// text.
			switch (unusedInt)
			{
				case 0x0001:
					dataLink.text = ByteUtil.readDouble(data, offset);
					offset += 8;
					break;
				case 0x8000:
					dataLink.text = ByteUtil.readDouble(data, offset);
					offset += 8;
					break;
				case 0x0002:
					dataLink.text = BinaryRecords.readUnicodeString(data, offset);
					offset += 4 + 2 * ((String) dataLink.text).length();
					break;
				case 0x0004:
					dataLink.text = data[offset] == (byte) 0x01 ? BooleanFlag.TRUE : BooleanFlag.FALSE;
					offset += 1;
					break;
			}
		}

		// attached data
		if ((data[0] & 0xFF & 0x07) == 0x0002)
		{
			// Kind 2 carries two blocks, each a 4-byte length followed by its bytes; both lengths
			// are checked against the bytes left so the copy below stays inside the record.
			int length1 = ByteUtil.readInt(data, offset);
			if (length1 < 0 || length1 > data.length - offset - 8) {
				throw new IndexOutOfBoundsException("Data link record length out of range: " + length1);
			}
			int length2 = ByteUtil.readInt(data, offset + length1 + 4);
			if (length2 < 0 || length2 > data.length - offset - length1 - 8) {
				throw new IndexOutOfBoundsException("Data link record length out of range: " + length2);
			}
			// The copy keeps both length fields with their blocks: lengths 3 and 2 give 3 + 2 + 8
			// = 13 bytes.
			byte[] attached = new byte[length1 + length2 + 8];
			System.arraycopy(data, offset, attached, 0, attached.length);
			dataLink.text = attached;
		}
	}

	/**
	 * Fills the series' ChartItemInfo from one group sub-record: 0x083F and 0x0841 set type 0 or 1
	 * with a name, and 0x0845 and 0x0848 set the auxiliary and value references. Each case
	 * consumes its record through readString. currentItem.series must already be set, as
	 * readTextGroupRecord does before its loop.
	 */
	public final void readGroupSource(int type) throws Exception
	{
		// Any value already set must be a ChartItemInfo. A TokenString stored by readTokenString
		// makes this cast throw.
		ChartItem2 existing = currentItem.series.type;
		ChartItemInfo rangeSource;
		if (existing != null) {
			rangeSource = (ChartItemInfo) existing;
		} else {
			rangeSource = new ChartItemInfo();
			currentItem.series.type = rangeSource;
		}

		switch (type)
		{
			case 0x083F:
				rangeSource.type = 0;
				rangeSource.name = readString();
				break;
			case 0x0841:
				rangeSource.type = 1;
				rangeSource.name = readString();
				break;
			case 0x0845:
				rangeSource.auxReference = readString();
				break;
			case 0x0848:
				rangeSource.valueReference = readString();
				break;
		}
	}

	// Dispatches the records of the stream until the end record (0x01AE) is reached
	public void read(RecordStream source) throws Exception
	{
		this.source = source;
		while (true)
		{
			recordType = this.source.readRecordType();
			switch (recordType)
			{
				case 0x00C9:
					readItemHeader();
					break;
				case 0x00CB:
					readExtendedRecord();
					break;
				case 0x00CD:
					readDetailRecord();
					break;
				case 0x0105:
					readStyledRecord();
					break;
				case 0x010B:
					readDataLinkRecord();
					break;
				case 0x01AE:
					return;
				case 0x021A:
					readAxisRecord(false);
					break;
				case 0x042C:
					readTextLabelRecord();
					break;
				case 0x083D:
					readTextGroupRecord();
					break;
				default:
					// An unhandled record is passed over by its length so the next read starts at
					// a record type; recordLength keeps that length.
					this.source.skip(recordLength = this.source.readLength());
			}
		}
	}

	/**
	 * The dateFormat form (0x0851) has 4 extra leading bytes, so every fixed field moves by 4.
	 * After the fixed fields, this reads 0x021E/0x0855 entries into positions until an 0x021B/0x0852
	 * record ends the block.
	 */
	public final void readAxisRecord(boolean dateFormat) throws Exception
	{
		data = source.readData();

		// Offsets in the plain form are flags 0, char 4, start row 6, separators 10 and 11, and
		// file name 12; the dateFormat form adds 4 to each.
		int offset = (dateFormat) ? 0 + 4 : 0;

		// currentItem is turned into a QueryTable first, so the fields below and any later visible
		// flag land on the same table.
		QueryTable axisDetail = getOrCreateStyle();
		axisDetail.rawFlags = ByteUtil.readInt(data, 0 + offset);
		// Bits 2 to 11 hold the code page index. For example, rawFlags 0x0014 gives (0x0014 & 0x0FFC) >>
		// 2 = 5.
		axisDetail.codePage = QueryTable.fromCodePage((axisDetail.rawFlags & 0x0FFC) >> 2);

		offset += 4;
		// Column breaks in the following records read their width at this same offset.
		int linkOffset = offset;
		if (axisDetail.hasCharCode())
		{
			axisDetail.customDelimiter = (char) ByteUtil.readShort(data, 0 + offset);
		}
		// The 2-byte char field is stepped over even when it is absent, so the start row is always read
		// at a fixed offset.
		offset += 2;
		axisDetail.startRow = ByteUtil.readInt(data, 0 + offset);
		offset += 4;

		// Each separator is a single byte widened to a char.
		axisDetail.decimalSeparator = (char) (data[0 + offset] & 0xFF);
		axisDetail.thousandsSeparator = (char) (data[1 + offset] & 0xFF);

		offset += 2;
		axisDetail.fileName = BinaryRecords.readUnicodeString(data, 0 + offset);

		over:
		{
			// A new TextBreaks replaces any earlier positions, so only the entries up to the next
			// end record are kept.
			axisDetail.positions = new TextBreaks();
			do
			{
				recordType = source.readRecordType();
				switch (recordType)
				{
					case 0x021B:
					case 0x0852:
						source.skip(recordLength = source.readLength());
						break over;
					case 0x021E:
					case 0x0855:
						data = source.readData();
						// Each entry pairs the int at linkOffset (4, or 8 in the dateFormat form)
						// with the int at 0 or 4.
						axisDetail.positions.add(ByteUtil.readInt(data, linkOffset),
								ByteUtil.readInt(data, 0 + (dateFormat ? 4 : 0)));
						break;
					default:
						source.skip(recordLength = source.readLength());
				}
			}
			while (true);
		}
	}

	public final void readStyledRecord() throws Exception
	{
		data = source.readData();

		// currentItem must be a StyledItem here; any other item makes this cast throw.
		StyledItem styledItem = (StyledItem) currentItem;
		// Byte 0 values 0, 1 and 2 map to kinds 1, 2 and 0; other values set no kind.
		switch (data[0])
		{
			case 0x00:
				styledItem.setKind(1);
				break;
			case 0x01:
				styledItem.setKind(2);
				break;
			case 0x02:
				styledItem.setKind(0);
				break;
		}

		styledItem.flags2 = (ByteUtil.readShort(data, 1));

		int indicator = (data[0 + 4] & 0xFF);

		// Optional strings start at 5 and are read in the order subtitle (bit 0x04), title2
		// (0x01), label2 (0x02), not in bit order; each advances the offset by 4 plus 2 per
		// character, so with bits 0x05 title2 starts right after the subtitle.
		int offset = 5;
		if ((indicator & 0x04) != 0)
		{
			String subtitle = BinaryRecords.readUnicodeString(data, 0 + offset);
			styledItem.subtitle = subtitle;
			offset += (4 + 2 * (subtitle == null ? 0 : subtitle.length()));
		}
		if ((indicator & 0x01) != 0)
		{
			String title2 = BinaryRecords.readUnicodeString(data, 0 + offset);
			styledItem.title2 = title2;
			offset += (4 + 2 * (title2 == null ? 0 : title2.length()));
		}
		if ((indicator & 0x02) != 0)
		{
			String label2 = BinaryRecords.readUnicodeString(data, 0 + offset);
			styledItem.label2 = label2;
			offset += (4 + 2 * (label2 == null ? 0 : label2.length()));
		}

		over:
		{
			// Sub-records up to 0x0106 become Item extras in stream order: 0x0014 adds a flag
			// item, 0x001A an int value and 0x0018 a string value.
			do
			{
				recordType = source.readRecordType();
				switch (recordType)
				{
					case 0x0106:
						source.skip(recordLength = source.readLength());
						break over;
					case 0x0014:
						data = source.readData();
						Item item = new Item();
						item.flagSet = true;
						styledItem.getExtras().add(item);
						break;
					case 0x001A:
						data = source.readData();
						Item item2 = new Item();
						item2.value = ByteUtil.readInt(data, 0);
						styledItem.getExtras().add(item2);
						break;
					case 0x0018:
						data = source.readData();
						Item item3 = new Item();
						item3.value = BinaryRecords.readUnicodeString(data, 0);
						styledItem.getExtras().add(item3);
						break;
					default:
						source.skip(recordLength = source.readLength());
				}
			}
			while (true);
		}

	}

	/**
	 * Reads a header record, creates the connection type chosen by the short at offset 10, and
	 * appends it to workbook.c0() before filling its fields. The new item thus becomes both
	 * currentItem and the last entry of that collection, which getOrCreateStyle relies on.
	 */
	public final void readItemHeader() throws Exception
	{
		// read data
		data = source.readData();

		// flag
		short flag = ByteUtil.readShort(data, 10);

		// create chart item
		currentItem = ConnectionCollection.createConnection(flag,
				workbook);

		// append chart item
		workbook.c0().addConnection(currentItem);

		currentItem.kind = data[0];
		currentItem.mode = data[1];
		currentItem.rendered = (data[2] == (byte) 0x01) ? true : false;
		currentItem.count = ByteUtil.readShort(data, 4);
		currentItem.flags = ByteUtil.readShort(data, 6);

		// options - bits 1, 2, 4, 8 and 16 mark which strings follow
		int options = data[8] & 0xFF;

		currentItem.valueType = (flag);

		// A byte 14 value of 0 leaves order unchanged; 1 to 3 are copied as they are.
		switch (data[14])
		{
			case 0x00:
				break;
			case 0x01:
				currentItem.order = (1);
				break;
			case 0x02:
				currentItem.order = (2);
				break;
			case 0x03:
				currentItem.order = (3);
				break;
		}

		currentItem.index = ByteUtil.readInt(data, 18);

		// Byte 22 values 2 and 3 are swapped, giving field indexes 3 and 2.
		switch (data[22])
		{
			case 0x00:
				currentItem.fieldIndex = (0);
				break;
			case 0x01:
				currentItem.fieldIndex = (1);
				break;
			case 0x02:
				currentItem.fieldIndex = (3);
				break;
			case 0x03:
				currentItem.fieldIndex = (2);
				break;
		}

		// Strings start at 23 in the fixed order title, displayTitle, label, name, seriesName, one
		// per option bit from 0x01 to 0x10; options 0x05 read the title at 23 and the label right
		// after it.
		int offset = 23;

		if ((options & 0x01) != 0)
		{
			currentItem.title = BinaryRecords.readUnicodeString(data, 0 + offset);
			offset += 4 + 2 * (currentItem.title == null ? 0 : currentItem.title.length());
		}
		if ((options & 0x02) != 0)
		{
			currentItem.displayTitle = BinaryRecords.readUnicodeString(data, 0 + offset);
			offset += 4 + 2 * (currentItem.displayTitle == null ? 0 : currentItem.displayTitle.length());

		}
		if ((options & 0x04) != 0)
		{
			currentItem.label = BinaryRecords.readUnicodeString(data, 0 + offset);
			offset += 4 + 2 * (currentItem.label == null ? 0 : currentItem.label.length());
		}
		if ((options & 0x08) != 0)
		{
			currentItem.name = BinaryRecords.readUnicodeString(data, 0 + offset);
			offset += 4 + 2 * (currentItem.name == null ? 0 : currentItem.name.length());

		}
		if ((options & 0x10) != 0)
		{
			currentItem.seriesName = BinaryRecords.readUnicodeString(data, 0 + offset);
		}
	}

	public final void readExtendedRecord() throws Exception
	{
		// read data
		data = source.readData();

		// The data has already been read, so skipping an item that isn't an OdbcConnection still
		// keeps the stream aligned.
		if (!(currentItem instanceof OdbcConnection)) {
			return;
		}

		OdbcConnection style = (OdbcConnection) currentItem;

		// Byte 0 gives the style, and the text flags sit at byte 4.
		style.setStyle(RecordFactory.toStyle(data[0] & 0xFF));

		byte textFlags = data[0 + 4];

		// The title string is always read at 5; the label (bit 0x02) and then the detail (bit
		// 0x01) follow only when flagged.
		style.titleText = BinaryRecords.readUnicodeString(data, 5);
		int offset = 5 + (4 + 2 * style.titleText.length());

		if ((textFlags & 0xFF & 0x02) != 0)
		{
			style.labelText = BinaryRecords.readUnicodeString(data, 0 + offset);
			offset += 4 + 2 * (style.labelText == null ? 0 : style.labelText.length());
		}

		if ((textFlags & 0xFF & 0x01) != 0)
		{
			style.detailText = BinaryRecords.readUnicodeString(data, 0 + offset);
		}
	}

	public final void readDetailRecord() throws Exception
	{
		data = source.readData();

		// Unlike readExtendedRecord, there is no type check here, so currentItem must be an
		// OdbcConnection.
		OdbcConnection pointItem = (OdbcConnection) currentItem;

		ConnectionProperties pointDetail = pointItem.getDetail();

		// Byte 0 is the code and the int at 1 the size; the text at 6 is read only when bit 0 of
		// byte 5 is set.
		pointDetail.code = data[0] & 0xFF;
		pointDetail.size = ByteUtil.readInt(data, 1);

		if ((data[5] & 0xFF & (0x01)) != 0)
		{
			pointDetail.text = BinaryRecords.readUnicodeString(data, 6);
		}
	}

	/**
	 * If currentItem is not a text connection, this builds a QueryTable copied from it and appends
	 * that to workbook.c0(), after removing the last entry. currentItem is then
	 * set to that table.
	 */
	public final QueryTable getOrCreateStyle()
	{
		QueryTable detail;
		if (currentItem instanceof QueryTable) {
			detail = (QueryTable) currentItem;
		} else {
			detail = new QueryTable(workbook.c0());
			// Removing before adding keeps the collection's count unchanged; after readItemHeader
			// the last entry is the item it appended.
			workbook.c0().removeAt(workbook.c0().getCount() - 1);
			detail.copyFrom(currentItem);
			workbook.c0().addConnection(detail);
			// Later calls find a QueryTable and return it without copying again.
			currentItem = detail;
		}
		return detail;
	}

	public final void readTextLabelRecord() throws Exception
	{
		data = source.readData();

		TextLabel labelInfo = new TextLabel();
		labelInfo.text = BinaryRecords.readUnicodeString(data, 4);

		// The detail string follows the text directly: text "Hi" at 4 puts the detail at 4 + 4 + 4
		// = 12.
		labelInfo.detail = BinaryRecords.readUnicodeString(data, 4 + (4 + 2 * (labelInfo.text == null ? 0 : labelInfo.text.length())));

		// The new label replaces any earlier one on the current item.
		currentItem.getStyle = labelInfo;
	}

	public final void readTextGroupRecord() throws Exception
	{
		data = source.readData();

		TextGroup group = new TextGroup();

		// The group is attached before the sub-record loop because readGroupSource and
		// readTokenString write into currentItem.series.
		currentItem.series = group;

		group.kind = data[4];

		group.name = BinaryRecords.readUnicodeString(data, 5);

		over:
		{
			// Sub-records run until 0x083E; 0x0851 reads an axis record in its dateFormat form.
			do
			{
				recordType = source.readRecordType();
				switch (recordType)
				{
					case 0x083E:
						source.skip(recordLength = source.readLength());
						break over;
					case 0x0851:
						readAxisRecord(true);
						break;
					case 0x0843:
						readVisibleFlag();
						break;
					case 0x0844:
						readTokenString();
						break;
					case 0x083F:
					case 0x0841:
					case 0x0845:
					case 0x0848:
						readGroupSource(recordType);
						break;
					default:
						source.skip(recordLength = source.readLength());
				}
			}
			while (true);
		}

	}

	public final void readTokenString() throws Exception
	{
		TokenString valueString = new TokenString();
		valueString.value = readString();

		// This replaces any ChartItemInfo stored earlier for the series.
		currentItem.series.type = valueString;
	}

	/**
	 * Reads the next record body into data and returns the string at offset 4, skipping the first
	 * 4 bytes.
	 */
	public final String readString() throws Exception
	{
		data = source.readData();
		return BinaryRecords.readUnicodeString(data, 4);
	}

	public final void readVisibleFlag()
	{
		data = source.readData();
		// Bit 0 of byte 0 sets the flag on the QueryTable, converting currentItem first if needed.
		getOrCreateStyle().visibleFlag = (data[0] & 0xFF & (0x01)) != 0;
	}
}

/*
 * Reads one sheet's records from a RecordStream and turns each record of type 1083 into a
 * ChartLayout3 added to the sheet's ChartContext. Other types are skipped by their length until
 * type 1116 ends the loop. Each payload starts with a flag byte and four ints, followed by two to
 * four strings, depending on the flags.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

public class ObjectRecordReader
{
	public Workbook workbook;
	public RecordStream reader;
	public ParseContext parent;
	public CellCollection writer;
	public ChartLayout3 currentRecord;
	public String refName;
	public ChartContext codec;
	public ParseContext2 sheet;
	public Worksheet context;
	public int recordType;
	public int nextLength;
	public byte[] payload;

	public ObjectRecordReader(ParseContext parseContext, ParseContext2 parseContext2) {
		this.parent = parseContext;
		this.workbook = parseContext.workbook;
		this.writer = parseContext.cellCollection;
		this.sheet = parseContext2;
	}

	public void readSheetRecords(ParseContext2 dataRange, RecordStream reader2, String refBookName, String refName ) throws Exception {
		workbook.j();
		this.reader=reader2;
		this.context = dataRange.sheet;
		this.codec=context.getChartContext();
		this.refName = refName;
		// Only type 1083 has its body read, and every other type except 1116 is skipped by length.
		// The length of the 1116 record is not read; one byte is skipped after the loop instead.
		for(;;)
		{
			recordType = reader.readRecordType();
			if(recordType!=1083)
			{
				if(recordType!=1116)
				{
					nextLength = reader.readLength();
					reader.skip((long) nextLength);
					continue;
				}
				break;
			}
			readRecord();
		}
		reader.skip(1L);
	}

	public final void readRecord() throws Exception {
		currentRecord = new ChartLayout3(codec);
		if(refName!=null)
		{
			// The layout takes refName as its GUID only when one was passed in.
			currentRecord.GUID = refName;
		}
		codec.addLayout(currentRecord);
		payload = reader.readBytes();
		// Bit 0 sets visibility and bit 3 sets locking. Bits 1 and 2 decide whether the third and
		// fourth strings are present.
		byte data = payload[0];
		currentRecord.setVisible((data&0x1)!=0);
		boolean useCaption = (data&0x2)!=0;
		boolean useText = (data&0x4)!=0;
		currentRecord.setLocked((data&0x8)!=0);
		
		// The four ints sit at offsets 1, 5, 9 and 13, so the strings start at 17.
		currentRecord.setRowIndex(ByteUtil.readInt(payload, 1));
		currentRecord.scaleIndex = ByteUtil.readInt(payload, 5);
		currentRecord.fontSize = ByteUtil.readInt(payload, 9);
		currentRecord.setColumnIndex(ByteUtil.readInt(payload, 13));
		
		// the reader advances offset[0] past each string it reads
		int[] offset = {17};
		currentRecord.setSheetName(BinaryRecords.readStringAt(payload, offset));
		currentRecord.setCaption(BinaryRecords.readStringAt(payload, offset));
		if(useCaption) {
			currentRecord.setFormat(BinaryRecords.readStringAt(payload, offset));
		}
		if(useText) {
			currentRecord.setValue(BinaryRecords.readStringAt(payload, offset));
		}
		// The finished layout is registered in the sheet's layoutsByName, keyed by the sheet name
		// read from this record.
		sheet.layoutsByName.put(this.currentRecord.sheetName, this.currentRecord.layout);
	}
}

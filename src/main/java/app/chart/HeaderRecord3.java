/*
 * Builds the payload of a record with rowIndex 201 from a ChartItem3: a fixed 23-byte head
 * followed by up to five optional strings. Each non-null string sets one bit in the flag byte at
 * offset 8 and is written after the head in bit order.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class HeaderRecord3 extends RecordWriter4 {

	public HeaderRecord3(ChartItem3 source) throws Exception {
		rowIndex = 201;
		int size = 23;
		byte flag = 0x00;
		if(source.title != null) {
			// Each string adds two bytes per char plus four; with only a five-char title, size is
			// 23 + 10 + 4 = 37 and flag is 0x01.
			size += source.title.length()*2 + 4;
			flag |= 0x01;
		}
		if(source.displayTitle != null) {
			size += source.displayTitle.length()*2 + 4;
			flag |= 0x02;
		}
		if(source.label != null) {
			size += source.label.length()*2 + 4;
			flag |= 0x04;
		}
		if(source.name != null) {
			size += source.name.length()*2 + 4;
			flag |= 0x08;
		}
		if(source.seriesName != null) {
			size += source.seriesName.length()*2 + 4;
			flag |= 0x10;
		}
		data = new byte[size];
		data[0] = source.kind;
		data[1] = source.mode;
		data[2] = (byte)source.order;
		System.arraycopy(ByteUtil.toBytes(source.count),0,data,4,2);
		System.arraycopy(ByteUtil.toBytes(source.flags),0,data,6,2);
		data[8] = flag;
		System.arraycopy(ByteUtil.toBytes(source.valueType),0,data,10,4);
		// Orders 1–3 are written unchanged at offset 14, and any other order becomes 1; offset 2
		// still holds the raw order.
		switch(source.order) {
		case 1 :
			data[14] = 1;
			break;
		case 2 :
			data[14] = 2;
			break;
		case 3 :
			data[14] = 3;
			break;
		default :
			data[14] = 1;
		}
		System.arraycopy(ByteUtil.toBytes(source.index),0,data,18,4);
		// fieldIndex 3 is written as 2; any value other than 0, 1 or 3 leaves offset 22 at zero.
		switch(source.fieldIndex) {
		case 0 :
			data[22] = 0;
			break;
		case 1 :
			data[22] = 1;
			break;
		case 3 :
			data[22] = 2;
			break;
		}
		// Each writeString result is used as the start of the next string.
		int pos = 23;
		if(source.title != null) {
			pos = BinaryRecords.writeString(data,pos,source.title);
		}
		if(source.displayTitle != null) {
			pos = BinaryRecords.writeString(data,pos,source.displayTitle);
		}
		if(source.label != null) {
			pos = BinaryRecords.writeString(data,pos,source.label);
		}
		if(source.name != null) {
			pos = BinaryRecords.writeString(data,pos,source.name);
		}
		if(source.seriesName != null) {
			BinaryRecords.writeString(data,pos,source.seriesName);
		}
	}

}

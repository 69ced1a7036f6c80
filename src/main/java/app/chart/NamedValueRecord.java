/*
 * Serializes one named value into a byte record: a type byte, encoded flags, a payload-kind field
 * and the label, then a payload chosen by the value's kind. The constructor sizes the array first
 * and writes it afterwards, so both passes must stay in step.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class NamedValueRecord extends RecordWriter4 {

	public NamedValueRecord(CellValue3 value) throws Exception{
		rowIndex = 0x010b;
		// Twelve bytes cover the eight header bytes before the label plus four more, matching the
		// 4 + 2-per-character size used for the other strings here; label "ab" with a Double value
		// gives 4 + 12 + 8 = 24 bytes.
		int size = value.label.length()*2 + 12;
		byte [] text = null;
		String result = null;
		int flags  = 0;
		byte type = 0;
		if(value.getValueType() == 1){
			result = value.getTextValue();
			if(result != null){
				size += 4+(result.length()*2);
				flags = 1;
			}
		}else{
			if(value.valueType == 0){
				text = (byte[])value.text;
				size += text.length;
				type = 2;
			}else{
				if(value.getText() instanceof Boolean){
					size ++;
					flags =  4;
				}else if(value.getText() instanceof Double){
					size += 8;
					flags = 1;
				}else if(value.getText() instanceof Integer){
					flags = 0x0800;
					size += 8;
				}else if(value.getText() instanceof String){
					size += 4 + ((String)value.getText()).length() *2 ;
					flags = 2;
				}
				type = 1;
			}
		}
		data = new byte[size];
		byte flag = type;
		// Bit 0x08 of the first byte is set for a locked value.
		if(value.locked) flag  = (byte)(type | 0x08);
		data[0] = flag;
		System.arraycopy(ByteUtil.toBytes(BitCodec.encode(value.flags)), 0, data, 2, 2);
		System.arraycopy(ByteUtil.toBytes(flags), 0, data, 4, 4);
		// writeString returns the offset just past the label, where the payload starts.
		int iLabel = BinaryRecords.writeString(data,8,value.label);
		if(value.getValueType() == 1){
			if(result != null){
				BinaryRecords.writeString(data,iLabel,result);
			}
		}else {
			if(value.valueType == 0){
				System.arraycopy(text, 0, data, iLabel, text.length);
			}else{
				if (value.getText() instanceof Boolean){
					data[iLabel] = (byte)(((Boolean)value.getText()).booleanValue() ? 1:0);
				}else if(value.getText() instanceof Double){
					System.arraycopy(ByteUtil.toBytes(((Double)value.getText()).doubleValue()), 0, data, iLabel, 8);
				}else if(value.getText() instanceof Integer){
					System.arraycopy(ByteUtil.toBytes(((Integer)value.getText()).intValue()), 0, data, iLabel, 8);
				}else if(value.getText() instanceof String){
					BinaryRecords.writeString(data,iLabel,(String)value.getText());
				}
			}
		}
	}
} //NamedValue Record

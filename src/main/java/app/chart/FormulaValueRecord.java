/*
 * Encodes a condition's type and value into a record with rowIndex 174. The record is a ten-byte
 * block: the first byte tags the kind of value, the second holds the type code, and bytes 2 to 9
 * hold the value. Strings are appended after the block.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;
import app.biff.util.ByteUtil;

public class FormulaValueRecord extends RecordWriter4 {
    // error value names
    static {
        new ExtensionLookup("#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!");
    }

    public FormulaValueRecord() {
        this.rowIndex = 174; // 0xAE
    }

    /**
     * Class code 3 writes tag 8 and a 1 byte for true, and codes 9 and 14 write tag 4 followed by
     * the double. Code 18 writes tag 6 and the string at offset 10. Any other class leaves ten
     * zero bytes apart from the type code, and a null value leaves all ten bytes zero.
     */
    public void encodeValue(ValueHolder3 q) throws Exception {
        byte valueTypeCode = BitUtils.toTypeCode(q.getType());

        Object value = q.getValue();
        if (value != null) {
            int typeCode = ClassTypeCode.typeCodeOf(value.getClass());
            if (typeCode == 3) {
                // bool type: write a boolean field and set the value
                this.data = new byte[10];
                this.data[0] = 0x08;
                if ((Boolean) value) {
                    this.data[2] = 0x01;
                }
            } else if (typeCode == 9 || typeCode == 14) {
                // numeric type: write a number
                this.data = new byte[10];
                this.data[0] = 0x04;
                System.arraycopy(ByteUtil.doubleToBytes(((Number) value).doubleValue()), 0, this.data, 2, 8);
            } else if (typeCode != 18) {
                this.data = new byte[10];
            } else {
                // text type: write a marker and the string value
                String str = (String) value;
                // Allows ten fixed bytes, a 4-byte string prefix and 2 bytes per char, so "abc"
                // gives 20 bytes.
                this.data = new byte[4 + str.length() * 2 + 10];
                this.data[0] = 0x06;
                BinaryRecords.writeString(this.data, 10, str);
            }
            this.data[1] = valueTypeCode;
        } else {
            this.data = new byte[10];
        }
    }
}

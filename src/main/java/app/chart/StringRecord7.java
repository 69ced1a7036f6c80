/*
 * Builds a string record whose value must be a String. rowIndex is 31 when the holder is enabled
 * or visible and 24 otherwise.
 */
package app.chart;

public class StringRecord7 extends RecordWriter4 {
    public StringRecord7(ValueHolder value) throws Exception {
        int neededLen;
        // The body is 2 bytes per character plus 4, plus 6 more when either flag is set. For
        // example, "ab" with enabled set gives 14 bytes.
        rowIndex = (value.enabled || value.visible) ? 31 : 24;
        int neededLen2 = 0 + ((String) value.value).length() * 2;
        int neededLen3 = neededLen2 + 4;
        if (value.enabled || value.visible) {
            neededLen = neededLen3 + 6;
        } else {
            neededLen = neededLen3;
        }
        this.data = new byte[neededLen];
        int off = BinaryRecords.writeString(this.data, 0, (String) value.value);
        // The byte right after the string carries 2 for enabled and 1 for visible.
        if (value.enabled) {
            byte[] bArr = this.data;
            bArr[off] = (byte) (bArr[off] | 2);
        }
        if (value.visible) {
            byte[] bArr2 = this.data;
            bArr2[off] = (byte) (bArr2[off] | 1);
        }
    }
}

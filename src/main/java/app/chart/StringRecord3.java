package app.chart;

/**
 * Record 4109 (0x100D), the text of a chart series name, title or label: two zero bytes, the
 * character count in one byte, then a flag byte (0 one byte a char, 1 two) and the characters.
 * Text longer than 255 characters is cut to 255.
 */
public class StringRecord3 extends BiffRecord {
    public StringRecord3(String text) {
        setType(4109);
        if (text == null) {
            text = "";
        }
        if (text.length() > 255) {
            text = text.substring(0, 255);
        }
        int charBytes = BiffStringUtil.isSingleByte(text) ? text.length() : text.length() * 2;
        allocate(4 + charBytes);
        this.data[2] = (byte) text.length();
        BiffStringUtil.writeOptionalString(this.data, 3, text);
    }
}

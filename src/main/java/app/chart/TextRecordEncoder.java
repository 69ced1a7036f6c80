package app.chart;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Writes a text as a record (CommentTextList.load reads it back): after the header, a flag byte (1 when font
 * runs follow), the text, the runs (first character and font index, 2 bytes each) and the address the text
 * is linked to. Strings are a 4-byte character count and UTF-16LE characters; numbers are little-endian.
 */
public class TextRecordEncoder extends RecordData {
    /** formats holds the font runs of text as int[] {first character, font index}; comment is the text written. */
    public TextRecordEncoder(String text, String address, ArrayList formats, CommentText comment) {
        if (text == null) {
            text = "";
        }
        if (address == null) {
            address = "";
        }
        int runs = formats == null ? 0 : formats.size();
        int body = 1 + 4 + 2 * text.length() + (runs > 0 ? 4 + 4 * runs : 0) + 4 + 2 * address.length();
        ByteBuffer out = ByteBuffer.allocate(8 + body).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(body).putInt(0);
        out.put((byte) (runs > 0 ? 1 : 0));
        putString(out, text);
        if (runs > 0) {
            out.putInt(runs);
            for (Object format : formats) {
                int[] run = (int[]) format;
                out.putShort((short) run[0]).putShort((short) run[1]);
            }
        }
        putString(out, address);
        this.bytes = out.array();
    }

    static void putString(ByteBuffer out, String s) {
        out.putInt(s.length());
        for (int i = 0; i < s.length(); i++) {
            out.putChar(s.charAt(i));
        }
    }
}

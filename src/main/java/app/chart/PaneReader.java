package app.chart;

import app.biff.util.ByteUtil;
import java.util.ArrayList;

/**
 * Reads a string value of a revision record that may run on into the CONTINUE records after it.
 * chain holds the record's data and then each CONTINUE record's data; a continued part starts
 * with its own option byte (1 for two bytes a character). After a read, buffer is the data the
 * string ended in, count its place in chain and end the offset just past the string.
 */
public class PaneReader {
    public ArrayList<byte[]> chain;
    public Workbook4 context;
    public byte[] buffer;
    public int count;
    public int end;

    public PaneReader(ArrayList<byte[]> chain, Workbook4 context) {
        this.chain = chain;
        this.context = context;
    }

    public Object readAt(int index, byte[] data, int offset) {
        buffer = data;
        count = index;
        if (offset + 3 > buffer.length && count + 1 < chain.size()) {
            buffer = chain.get(++count);
            offset = 0;
        }
        int length = ByteUtil.readShort(buffer, offset) & 0xFFFF;
        boolean wide = (buffer[offset + 2] & 1) != 0;
        offset += 3;
        StringBuilder text = new StringBuilder(length);
        while (text.length() < length) {
            if (offset >= buffer.length) {
                if (count + 1 >= chain.size()) {
                    break;
                }
                buffer = chain.get(++count);
                wide = (buffer[0] & 1) != 0;
                offset = 1;
            }
            if (wide) {
                text.append((char) ((buffer[offset] & 0xFF) | (buffer[offset + 1] & 0xFF) << 8));
                offset += 2;
            } else {
                text.append((char) (buffer[offset] & 0xFF));
                offset++;
            }
        }
        end = offset;
        return new FormulaValue(text.toString(), 0);
    }
}

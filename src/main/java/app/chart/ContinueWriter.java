package app.chart;

import app.biff.util.ByteUtil;

/**
 * Writes a string into a record being built in a buffer whose first four bytes are the record's
 * type and length. When the record is full, the part built so far is sent to the stream with its
 * length filled in, and the rest goes on in a CONTINUE record (type 0x3C) that repeats the string's
 * option byte, as BIFF8 wants.
 */
public class ContinueWriter {
    public byte[] buffer;
    public int position;

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public byte[] getBuffer() {
        return buffer;
    }

    /**
     * Writes the text as a character count (2 bytes), an option byte (1 for two bytes a character,
     * 0 for one) and the characters. One byte a character is used only when compressed is set and
     * every character fits in a byte.
     */
    public void write(FormulaValue value, boolean compressed, RecordOutput stream) throws Exception {
        String text = value.getText() == null ? "" : value.getText();
        boolean wide = true;
        if (compressed) {
            wide = false;
            for (int i = 0; i < text.length(); i++) {
                if (text.charAt(i) > 255) {
                    wide = true;
                    break;
                }
            }
        }
        if (position + 3 > buffer.length) {
            flush(stream);
        }
        System.arraycopy(ByteUtil.toBytes(text.length()), 0, buffer, position, 2);
        buffer[position + 2] = (byte) (wide ? 1 : 0);
        position += 3;
        int size = wide ? 2 : 1;
        for (int i = 0; i < text.length(); i++) {
            if (position + size > buffer.length) {
                flush(stream);
                buffer[position++] = (byte) (wide ? 1 : 0);
            }
            char c = text.charAt(i);
            buffer[position++] = (byte) c;
            if (wide) {
                buffer[position++] = (byte) (c >> 8);
            }
        }
    }

    /** Sends the record built so far and starts a CONTINUE record in the same buffer. */
    private void flush(RecordOutput stream) throws Exception {
        System.arraycopy(ByteUtil.toBytes(position - 4), 0, buffer, 2, 2);
        stream.writeBytesRange(buffer, 0, position);
        buffer[0] = 0x3C;
        buffer[1] = 0;
        position = 4;
    }
}

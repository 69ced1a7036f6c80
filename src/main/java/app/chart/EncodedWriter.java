/*
 * Writes each string to the stream as the bytes from the default ByteEncoder, writing the whole
 * array and flushing after every call. prefix starts empty.
 */
package app.chart;

import app.biff.util.io.SeekableInput;

public class EncodedWriter {
    public SeekableInput stream;
    public String prefix;

    public EncodedWriter(SeekableInput s) {
        this.prefix = "";
        this.stream = s;
    }

    public void writeString(String text) throws Exception {
        byte[] b = ByteEncoder.getDefault().encode(text);
        this.stream.write(b, 0, b.length);
        this.stream.flush();
    }
}

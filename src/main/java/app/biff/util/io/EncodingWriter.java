package app.biff.util.io;

import app.chart.ByteEncoder;

/** Collects characters and writes them, encoded with an encoder's charset, to a stream on flush. */
public class EncodingWriter {
    public ByteStream output;
    public ByteEncoder encoder;
    public StringBuilder pending = new StringBuilder();

    public EncodingWriter(ByteStream output, ByteEncoder encoder) {
        this.output = output;
        this.encoder = encoder;
    }

    public void write(String text) {
        pending.append(text);
    }

    public void write(char c) {
        pending.append(c);
    }

    public void flush() {
        byte[] bytes = encoder.getBytes(pending.toString());
        output.write(bytes, 0, bytes.length);
        pending.setLength(0);
        output.flush();
    }
}

package app.chart;

import app.biff.util.io.SeekableInput;

import java.io.ByteArrayOutputStream;

/** The bytes a page renderer writes for the current page, until the exporter passes them on to its stream. */
public class PageBuffer extends ByteArrayOutputStream {
    public void writeTo(SeekableInput out) {
        if (count > 0) {
            out.write(buf, 0, count);
        }
    }

    public void clear() {
        reset();
    }

    @Override
    public void close() {
        reset();
    }
}

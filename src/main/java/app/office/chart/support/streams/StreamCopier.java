package app.office.chart.support.streams;

import app.biff.util.io.SeekableInput;

/** Copies the rest of one stream into another. */
public class StreamCopier {
    public static void copy(SeekableInput from, SeekableInput to) {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = from.read(buffer, 0, buffer.length)) > 0) {
            to.write(buffer, 0, n);
        }
    }
}

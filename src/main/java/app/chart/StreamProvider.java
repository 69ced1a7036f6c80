package app.chart;

import app.biff.util.io.ByteStream;

/** Hands out the in-memory streams that packages are rewritten into. */
public class StreamProvider {
    public static final StreamProvider instance = new StreamProvider();

    public ByteStream newStream() {
        return new ByteStream();
    }
}

package app.chart.drawing.codec;

import app.biff.util.io.ByteStream;

/** Stream contents as bytes. */
public class StreamEncoder {
    /**
     * The bytes of source from its start, as OleStreamIo.readEntries reads them back into a stream.
     * The code shows only this plain form (packed false); another form is refused.
     */
    public static byte[] encode(ByteStream source, boolean packed) {
        if (packed) {
            throw new IllegalArgumentException("No packed form of a stream is written");
        }
        return source.toByteArray();
    }
}

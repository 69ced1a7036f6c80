package app.chart;

import java.util.zip.Deflater;

/**
 * The compressing stage of a ZipStream: reads the stream's input, keeps compressed bytes pending
 * in buffer and hands them to the stream's output. Statuses: 0 ok, 1 stream end, -2 stream error,
 * -5 no progress possible.
 */
public class FastStage {
    public byte[] buffer = new byte[4096];
    public int bufferPos;
    public int bufferCount;
    /** 0 for a zlib wrapper (the stream keeps the Adler-32 checksum), 1 for raw deflate. */
    public int rawMode;
    public Deflater deflater;

    /** bits below 0 choose raw deflate. */
    public int init(ZipStream stream, int level, int bits) {
        rawMode = bits < 0 ? 1 : 0;
        deflater = new Deflater(level, bits < 0);
        return 0;
    }

    /** flush: 0 none, 2 sync, 3 full, 4 finish. */
    public int process(ZipStream stream, int flush) {
        if (stream.outputBuffer == null || deflater == null) {
            stream.message = "stream error";
            return -2;
        }
        long inBefore = stream.totalIn;
        long outBefore = stream.totalOut;
        if (deflater.needsInput() && stream.inputAvail > 0) {
            byte[] input = new byte[stream.inputAvail];
            int n = stream.readOutput(input, 0, input.length);
            deflater.setInput(input, 0, n);
        }
        if (flush == 4) {
            deflater.finish();
        }
        int mode = flush == 2 || flush == 3 ? flush : Deflater.NO_FLUSH;
        stream.flushOutput();
        while (stream.outputAvail > 0 && bufferCount == 0) {
            int n = deflater.deflate(buffer, 0, buffer.length, mode);
            if (n == 0) {
                break;
            }
            bufferPos = 0;
            bufferCount = n;
            stream.flushOutput();
        }
        if (deflater.finished() && bufferCount == 0) {
            return 1;
        }
        return stream.totalIn == inBefore && stream.totalOut == outBefore ? -5 : 0;
    }

    public int end() {
        deflater.end();
        return 0;
    }
}

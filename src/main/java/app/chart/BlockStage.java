package app.chart;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The decompressing stage of a ZipStream: inflates the stream's input into its output. Statuses:
 * 0 ok, 1 stream end, -2 stream error, -3 data error, -5 no progress possible.
 */
public class BlockStage {
    public Inflater inflater;

    /** window below 0 chooses raw deflate data (no zlib header). */
    public int init(ZipStream stream, int window) {
        inflater = new Inflater(window < 0);
        return 0;
    }

    public int process(ZipStream stream, int flush) {
        if (stream.outputBuffer == null || inflater == null) {
            stream.message = "stream error";
            return -2;
        }
        if (stream.inputAvail > 0) {
            inflater.setInput(stream.inputBuffer, stream.inputPos, stream.inputAvail);
        }
        int n;
        try {
            n = inflater.inflate(stream.outputBuffer, stream.outputPos, stream.outputAvail);
        } catch (DataFormatException e) {
            stream.message = e.getMessage();
            return -3;
        }
        int consumed = stream.inputAvail > 0 ? stream.inputAvail - inflater.getRemaining() : 0;
        stream.inputPos += consumed;
        stream.inputAvail -= consumed;
        stream.totalIn += consumed;
        stream.outputPos += n;
        stream.outputAvail -= n;
        stream.totalOut += n;
        if (inflater.finished()) {
            return 1;
        }
        return n == 0 && consumed == 0 ? -5 : 0;
    }

    public int end(ZipStream stream) {
        inflater.end();
        return 0;
    }
}

package app.chart.archive.buffer;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;

/** Reads a stream that cannot seek into memory, so it can be read ahead and rewound. */
public class StreamBuffers {
    public static SeekableInput toSeekable(SeekableInput input) {
        ByteStream copy = new ByteStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = input.read(buffer, 0, buffer.length)) > 0) {
            copy.write(buffer, 0, n);
        }
        copy.setPosition(0);
        return copy;
    }
}

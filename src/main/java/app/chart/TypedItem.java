package app.chart;

import app.biff.util.Guid;
import app.biff.util.io.ByteReader;

/**
 * One section of a property set: its format id and its bytes, which start with their own length.
 */
public class TypedItem {

    public Guid formatId;

    public byte[] data;

    /** Reads the section at the stream's position: a 32-bit size, then the rest of the section. */
    public TypedItem(Guid formatId, ByteReader stream) {
        this.formatId = formatId;
        long start = stream.getBaseStream().getPosition();
        int size = stream.readInt32();
        stream.getBaseStream().seek(start);
        this.data = stream.readBytes(size);
    }

    public Guid getFormatId() {
        return formatId;
    }

    public byte[] getBytes() {
        return data;
    }
}

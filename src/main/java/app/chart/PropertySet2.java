/*
 * Reads a property set from a seekable stream and writes it back. The header table has a version
 * that must be 0, a header GUID, a count, and a (format GUID, offset) pair per property. Each
 * TypedItem is parsed by seeking to its recorded offset.
 */
package app.chart;

import app.biff.util.Guid;
import app.biff.util.io.ByteReader;
import app.biff.util.io.ByteStream;
import app.biff.util.io.ByteWriter;
import app.biff.util.io.SeekableInput;
import app.util.collections.ListUtils;

public class PropertySet2 {
    public Guid header = Guid.DEFAULT;

    public TypedItemList properties = new TypedItemList();

    public PropertySet2() {
    }

    public PropertySet2(SeekableInput mainStream) throws Exception {
        mainStream.seek(0L);
        ByteReader stream = new ByteReader(mainStream, ByteEncoder.getDefault());
        stream.readInt16();
        int version = stream.readInt16();
        // Only version 0 is read; anything else throws UnsupportedOperationException.
        if ((65535 & version) != 0) {
            throw new UnsupportedOperationException("Cannot read property set in this format.");
        }
        stream.readUInt32();
        this.header = new Guid(stream.readBytes(16));
        int propCount = stream.readInt32();
        Guid[] formatIds = new Guid[propCount];
        int[] offsets = new int[propCount];
        for (int i = 0; i < propCount; i++) {
            formatIds[i] = new Guid(stream.readBytes(16));
            offsets[i] = stream.readInt32();
        }
        for (int i2 = 0; i2 < propCount; i2++) {
            // Offsets are absolute positions from the stream start, so items may be read in any
            // stored order.
            stream.getBaseStream().seek(offsets[i2]);
            TypedItem item = new TypedItem(formatIds[i2], stream);
            ListUtils.addAndIndex(this.properties, item);
        }
    }

    public TypedItemList getProperties() {
        return this.properties;
    }

    public void writeTo(SeekableInput output) throws Exception {
        ByteWriter writer = new ByteWriter(output, ByteEncoder.getDefault());
        writer.writeUInt16(65534);
        writer.writeUInt16(0);
        writer.writeUInt32(131333L);
        writer.writeBytes(this.header.toByteArray());
        writer.writeInt32(this.properties.size());
        // Each table entry is 16 GUID bytes plus a 4-byte offset, so data starts 20 bytes per
        // property after the current position. Written from position 0, the header is 28 bytes,
        // and two properties put the first item at 68 and the second at 68 plus the first item's
        // length.
        int ofsDelta = (int) output.getPosition();
        int ofsDelta2 = ofsDelta + (this.properties.size() * 20);
        ByteStream contents = new ByteStream();
        for (int i = 0; i < this.properties.size(); i++) {
            writer.writeBytes(this.properties.getTypedItem(i).getFormatId().toByteArray());
            // Item bytes are buffered so every offset is known before the table is finished; they
            // are written after it.
            writer.writeInt32(((int) contents.getLength()) + ofsDelta2);
            byte[] itemData = this.properties.getTypedItem(i).getBytes();
            contents.write(itemData, 0, itemData.length);
        }
        output.write(contents.getBuffer(), 0, (int) contents.getLength());
    }
}

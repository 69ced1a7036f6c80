/*
 * Represents one binary part. Each part carries an index, a record writer created with a
 * back-reference to the part, a lazily created FilterSourceList and a lazily created list of
 * byte-array chunks. The string table, linked entries and images getters all return that same
 * FilterSourceList. getByteSize combines the record writer's size with the chunk lengths.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;

public class BinaryPart {

    public BlockIndex recordWriter = new BlockIndex(this);

    public FilterSourceList stringTable;

    /**
     * Raw list whose elements must be byte[]. getByteSize casts each element, so any other type
     * added here causes a ClassCastException there.
     */
    public ArrayList chunks;
    
    public int index;

    public BinaryPart(Workbook4 workbook, int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Goes through getStringTable, so the first call creates the table.
     */
    public int addString(byte[] delta, String colDef) {
        return getStringTable().addFromBytes(delta, colDef);
    } 

    /**
     * The part argument is forwarded to addBlock as given, and it need not be this part.
     */
    public ShapeStream resolve(ShapeCollection packet, BinaryPart part) {
        return getRecordWriter().addBlock(packet, part);
    }

    public FilterSourceList getStringTable() {
        if (stringTable == null) {
            stringTable = new FilterSourceList();
        }
        return stringTable;
    }

    /**
     * Returns the same object as getStringTable, so entries added through either getter are
     * visible through the other.
     */
    public FilterSourceList getLinkedEntries() {
        return getStringTable();
    }

    /** The picture store of the drawing group. */
    public FilterSourceList getImages() {
        return getStringTable();
    }

    public BlockIndex getRecordWriter() {
        return recordWriter;
    }

    public ArrayList getChunks() {
        if (chunks == null) {
            chunks = new ArrayList();
        }
        return chunks;
    }
    
    /**
     * Unlike getChunks, this never creates the list and returns null until getChunks has been
     * called.
     */
    public ArrayList peekChunks() {
        return chunks;
    }

    /**
     * Size of the records plus 8 bytes, plus either the chunk lengths or 50 when there are none.
     */
    public int getByteSize() {

        // Example: a record size of 100 with no chunks gives 8 + 100 + 50 = 158. With chunks of 10
        // and 20 bytes it gives 8 + 100 + 30 = 138.
        int byteSize = 8 + this.getRecordWriter().getSize();

        if ((this.chunks == null) ||
            (this.chunks.size() == 0)) {
            byteSize += 50;
        } else {
            Iterator oIter = this.chunks.iterator();
    
            while (oIter.hasNext()) {
                byteSize += ((byte[]) oIter.next()).length;
            }
        }
        
        return byteSize;
    }
}

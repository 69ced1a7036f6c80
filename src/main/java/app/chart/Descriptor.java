package app.chart;

import java.util.ArrayList;

/**
 * A pivot table's conditional format (SheetWriter, records 1147/1148): its rules (a Chunk), the pivot areas they apply to
 * (entries, OperandTypeMap), and the type, size and count DigestRecord writes.
 */
public class Descriptor {
    public int type;
    public int size;
    public int count;
    public ArrayList entries;
    public Chunk chunk;

    public Chunk getChunk() {
        return chunk;
    }
}

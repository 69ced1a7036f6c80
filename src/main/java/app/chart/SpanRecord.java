package app.chart;

/**
 * Revision record read from opcode 338, which carries only the record header. The writer writes
 * no record of this type; its type code only keeps it apart from the written ones.
 */
public class SpanRecord extends Record {
    public int length;
    public int level;
    public boolean hidden;
    public boolean locked;

    @Override
    public int getRecordType() {
        return 13;
    }
}

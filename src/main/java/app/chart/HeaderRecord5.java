package app.chart;

/**
 * Revision record read from opcode 331: a cell range with a start and an end index. The writer
 * writes no record of this type; its type code only keeps it apart from the written ones.
 */
public class HeaderRecord5 extends Record {
    public int level;
    public CellRange2 range;
    public int start;
    public int end;

    @Override
    public int getRecordType() {
        return 4;
    }
}

/*
 * Wraps a slice of a shared byte array as a finished, childless formula node, and DoubleSpan adds
 * a second slice of the same array. The array is stored as given, not copied, so the node only
 * records start and length over it. measure advances the RecordBuffer cursors by the slice lengths
 * without copying, and emit then copies the bytes at those same cursors, so both passes must visit
 * nodes in the same order. Rendering and evaluation rescan the bytes with a scanner, and configure
 * is called on that scanner first so DoubleSpan can point it at its second slice.
 */
package app.chart;

public class ByteSpan implements Node4 {

    public byte[] m;
    public int start, length;

    public ByteSpan(byte[] m, int start, int length) {
        this.m = m;
        this.start = start;
        this.length = length;
    }

    @Override
    public byte typeCode() {
        return -10;
    }

    static public ByteSpan of(byte[] m, int start, int length) {
        return new ByteSpan(m, start, length);
    }

    /**
     * Returns a DoubleSpan under the ByteSpan type, so callers hold one type for single and paired
     * slices.
     */
    static public ByteSpan ofPair(byte[] m, int start, int length, int start2, int length2) {
        return new DoubleSpan(m, start, length, start2, length2);
    }

    @Override
    public Node4 resolve(char[] buffer, FormulaContext c) {
        return this;
    }

    @Override
    public Node4 emit(char[] buffer, FormulaContext c, RecordBuffer md) {
        // md.buffer must have room for length bytes at md.offset, or arraycopy throws
        // IndexOutOfBoundsException before the offset moves.
        System.arraycopy(m, start, md.buffer, md.offset, length);
        md.offset += length;
        return this;
    }

    /**
     * Hook run on the scanner before rendering or evaluating; it does nothing here and DoubleSpan
     * overrides it to set the data offset.
     */
    public void configure(ByteScanner ns) {}

    @Override
    public void appendTo(StringBuilder sb) {
        // Writes the slice as an end-exclusive range, e.g. start 4 and length 6 give "B|4-10|".
        sb.append("B|");
        sb.append(start);
        sb.append('-');
        sb.append(start + length);
        sb.append('|');
    }

    @Override
    public void appendTo(char[] buffer, FormulaContext c, StringBuilder sb) {
        com.aspose.cells.Workbook source = c.source;
        NameResolver2 fd;
        // Uses the context's workbook and falls back to c.defaultSource when it is null; evaluate
        // makes the same choice.
        if(source != null) {
            fd = new NameResolver2(source, 0);
        } else {
            fd = new NameResolver2(c.defaultSource, 0);
        }
        configure(fd.scan(m, start, start + length));
        fd.render(sb);
    }

    @Override
    public boolean setRight(Node4 np, FormulaContext c_) {
        // Always refuses a child and returns false, because this node is complete on its own.
        c_.reportError("Simple double should not have child.");
        return false;
    }

    @Override
    public boolean isOperator() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public int getOperandClass() {
        return 64;
    }

    public byte firstByte() {
        // Reads m[start] whatever the length is, so start must lie inside m.
        return m[start];
    }

    @Override
    public Value evaluate(char[] buffer, FormulaContext fc) {
        CalcOptions fcc = new CalcOptions();
        fcc.recalculate = false;
        com.aspose.cells.Workbook source = fc.source;
        CellCalc fc2;
        if(source != null) {
            fc2 = new CellCalc(source, 3, fcc);
        } else {
            fc2 = new CellCalc(fc.defaultSource, 3, fcc);
        }
        // The finally block disposes fc2 whether evaluation returns or throws.
        try {
            ByteScanner fd = fc2.createTracker();
            fd.setRange(m, start, start + length);
            configure(fd);
            CalcPolicy ff = new CalcPolicy(fc2, fd, false);
            return ff.evaluate();
        } finally {
            fc2.dispose();
        }
    }

    @Override
    public Node4 measure(char[] buffer, FormulaContext fc, RecordBuffer md) {
        // Moves the offset exactly as emit does but copies nothing, so a sizing pass and the
        // writing pass stay in step.
        md.offset += length;
        return this;
    }

    public static class DoubleSpan extends ByteSpan {
        public int start2, length2;

        public DoubleSpan(byte[] m, int start, int length, int start2, int length2) {
            super(m, start, length);
            this.start2 = start2;
            this.length2 = length2;
        }

        @Override
        public Node4 emit(char[] buffer, FormulaContext c, RecordBuffer md) {
            System.arraycopy(m, start, md.buffer, md.offset, length);
            // The second slice goes to a separate cursor, md.dataLength, and each cursor advances
            // by its own slice's length.
            System.arraycopy(m, start2, md.buffer, md.dataLength, length2);
            md.offset += length;
            md.dataLength += length2;
            return this;
        }

        @Override
        public void configure(ByteScanner ns) {
            ns.setDataOffset(start2);
        }

        @Override
        public void appendTo(StringBuilder sb) {
            sb.append("B|");
            sb.append(start);
            sb.append('-');
            sb.append(start + length);
            // e.g. slices 4+6 and 20+3 print as "B|4-10,20-23|".
            sb.append(',');
            sb.append(start2);
            sb.append('-');
            sb.append(start2 + length2);
            sb.append('|');
        }

        @Override
        public Node4 measure(char[] buffer, FormulaContext fc, RecordBuffer md) {
            md.offset += length;
            md.dataLength += length2;
            return this;
        }
    }
}

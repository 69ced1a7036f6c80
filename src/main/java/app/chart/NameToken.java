package app.chart;

/**
 * A word of a formula's text (type -1): input[start..end), a name, a cell text such as B3 or $B$3,
 * a column (B) or row (3) text that only a range makes a reference, or a quoted sheet name
 * ('My sheet'). It becomes a reference or a defined name when it is resolved.
 */
public class NameToken implements Node4 {

    public int start;

    public int end;

    public NameToken(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public byte typeCode() {
        return -1;
    }

    public boolean isQuoted(char[] input) {
        return end - start > 1 && input[start] == '\'' && input[end - 1] == '\'';
    }

    /** The text as written. */
    public String text(char[] input) {
        return new String(input, start, end - start);
    }

    /** The name the text stands for (a quoted text without its quotes). */
    public String getName(char[] input) {
        return FormulaContext.unquote(text(input));
    }

    /** The sheet name of a quoted text; null for a plain word. */
    public String sheetName(char[] input) {
        return isQuoted(input) ? getName(input) : null;
    }

    /**
     * The text read as a reference, packed as NameRefFactory.pack does: A1 on the sheet size of the
     * context (65536 x 256 when wide, else 1048576 x 16384), else R1C1 with the context's format
     * options (offsets from the context's cell); NameRefFactory.NO_REFERENCE for a name or a quoted text.
     */
    public long encodedValue(char[] input, FormulaContext ctx) {
        if (isQuoted(input)) {
            return NameRefFactory.NO_REFERENCE;
        }
        long v = NameRefFactory.scanFlags(input, start, end, ctx.wide ? 1 << 16 : 1 << 20, ctx.wide ? 1 << 8 : 1 << 14);
        if (v == NameRefFactory.NO_REFERENCE && ctx.options instanceof BaseFormatOptions) {
            v = NameRefFactory.atCell(NameRefFactory.scanFlags((BaseFormatOptions) ctx.options, input, start, end),
                    ctx.row, ctx.column);
        }
        return v;
    }

    public long getEncodedValue(char[] input, FormulaContext ctx) {
        return encodedValue(input, ctx);
    }

    /** A cell text is a reference on the sheets of ref, any other word a name scoped by them. */
    public Node4 resolveWith(CellRef ref, char[] input, FormulaContext ctx) {
        if (ref == null) {
            return null;
        }
        long v = encodedValue(input, ctx);
        if ((v & NameRefFactory.NO_REFERENCE) == 0) {
            return NameRefFactory.combineRef(ref, NameRefFactory.fromEncoded(v));
        }
        return NameRefFactory.fromNameWithContext(ref, getName(input), ctx);
    }

    /** A cell text is a reference of the formula's sheet; a whole row or column alone, or any other word, a name. */
    @Override
    public Node4 resolve(char[] input, FormulaContext ctx) {
        long v = encodedValue(input, ctx);
        if ((v & NameRefFactory.NO_REFERENCE) == 0) {
            return NameRefFactory.fromEncoded(v);
        }
        return NameRefFactory.fromNameWithContext(null, getName(input), ctx);
    }

    @Override
    public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
        Node4 node = resolve(input, ctx);
        return node == null ? null : node.emit(input, ctx, buffer);
    }

    @Override
    public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) {
        Node4 node = resolve(input, ctx);
        return node == null ? null : node.measure(input, ctx, buffer);
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
        Node4 node = resolve(input, ctx);
        return node == null ? null : node.evaluate(input, ctx);
    }

    @Override
    public void appendTo(char[] input, FormulaContext ctx, StringBuilder builder) {
        builder.append(input, start, end - start);
    }

    /** Without the text: the span, as ByteSpan shows its bytes. */
    @Override
    public void appendTo(StringBuilder builder) {
        builder.append("N|").append(start).append('-').append(end).append('|');
    }

    @Override
    public boolean setRight(Node4 node, FormulaContext ctx) {
        ctx.reportError("Name should not have child.");
        return false;
    }

    @Override
    public int getOperandClass() {
        return 32;
    }

    @Override
    public boolean isOperator() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return true;
    }
}

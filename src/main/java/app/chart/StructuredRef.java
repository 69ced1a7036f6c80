/*
 * A formula parse node for first[second]trailer text. resolve rebuilds the node's text with
 * appendTo, scans it as an R1C1 reference through NameRefFactory, and either unpacks a reference
 * node or reports the text as invalid. emit, measure and evaluate each resolve again and forward
 * to the node they get, so every call rescans the text. setRight fills in the trailer once while
 * parsing.
 */
package app.chart;

/**
 * A bracketed part of a formula's text (type -3): first[second]trailer, each part a node or null,
 * as in R[1]C[-2] (an R1C1 reference) or [Book.xls]Sheet1 (a book and sheet before '!').
 */
public class StructuredRef implements Node4 {

    public Node4 first;

    public Node4 second;

    public Node4 trailer;

    public StructuredRef(Node4 first, Node4 second, Node4 trailer) {
        this.first = first;
        this.second = second;
        this.trailer = trailer;
    }

    @Override
    public byte typeCode() {
        return -3;
    }

    public Node4 firstPart() {
        return first;
    }

    public Node4 secondPart() {
        return second;
    }

    public Node4 trailer() {
        return trailer;
    }

    /** The whole text read as an R1C1 reference with the context's format options, packed; NO_REFERENCE when it is none. */
    public long encodedValue(char[] input, FormulaContext ctx) {
        // Only BaseFormatOptions can be passed to scanFlags; any other options give NO_REFERENCE,
        // which resolve then reports as an invalid reference.
        if (!(ctx.options instanceof BaseFormatOptions)) {
            return NameRefFactory.NO_REFERENCE;
        }
        StringBuilder builder = new StringBuilder();
        appendTo(input, ctx, builder);
        char[] text = builder.toString().toCharArray();
        // scanFlags covers the whole rebuilt text, and atCell packs its result together with the
        // context's row and column into one long.
        return NameRefFactory.atCell(NameRefFactory.scanFlags((BaseFormatOptions) ctx.options, text, 0, text.length),
                ctx.row, ctx.column);
    }

    /** The reference on the sheets of ref; null, reported, when the text is no reference. */
    public Node4 resolveWith(CellRef ref, char[] input, FormulaContext ctx) {
        if (ref == null) {
            return null;
        }
        // The text is resolved on its own first, then combineRef joins ref to that node; a failed
        // resolve has already reported its error, and null is returned.
        Node4 node = resolve(input, ctx);
        return node == null ? null : NameRefFactory.combineRef(ref, node);
    }

    @Override
    public Node4 resolve(char[] input, FormulaContext ctx) {
        long v = encodedValue(input, ctx);
        // Any NO_REFERENCE bit set in v marks a failed scan; otherwise fromEncoded unpacks the
        // packed value into a node.
        if ((v & NameRefFactory.NO_REFERENCE) == 0) {
            return NameRefFactory.fromEncoded(v);
        }
        // The message carries the rebuilt text, so R[1]C[-2] that fails to scan is reported as
        // "Invalid reference: R[1]C[-2]".
        StringBuilder builder = new StringBuilder("Invalid reference: ");
        appendTo(input, ctx, builder);
        ctx.reportError(builder);
        return null;
    }

    @Override
    public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
        // After a failed resolve, null is passed up and nothing goes into the buffer; measure and
        // evaluate do the same, so evaluate gives null rather than an error value.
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
        // Null parts write nothing, but both brackets are always written, so a node with no second
        // part comes out as first[].
        if (first != null) {
            first.appendTo(input, ctx, builder);
        }
        builder.append('[');
        if (second != null) {
            second.appendTo(input, ctx, builder);
        }
        builder.append(']');
        if (trailer != null) {
            trailer.appendTo(input, ctx, builder);
        }
    }

    @Override
    public void appendTo(StringBuilder builder) {
        if (first != null) {
            first.appendTo(builder);
        }
        builder.append('[');
        if (second != null) {
            second.appendTo(builder);
        }
        builder.append(']');
        if (trailer != null) {
            trailer.appendTo(builder);
        }
    }

    @Override
    public boolean setRight(Node4 node, FormulaContext ctx) {
        // The trailer can be set only once; a second node is reported and refused with false, and
        // the first trailer is kept.
        if (trailer != null) {
            ctx.reportError("Bracketed reference already has its trailer.");
            return false;
        }
        trailer = node;
        return true;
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
        // Complete from construction on, since first and second come in through the constructor
        // and the trailer is optional.
        return true;
    }
}

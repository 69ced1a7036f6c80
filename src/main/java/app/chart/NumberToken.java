/*
 * A leaf node holding one number constant: resolving returns the node itself, measuring reserves
 * its byte size, emitting writes the token, and evaluating yields a NumberValue of the same
 * number.
 */
package app.chart;

/**
 * A number constant of a compiled formula (type 31): the 8-byte floating point token 0x1F, as a
 * date or time a validation reads becomes.
 */
public class NumberToken implements Node4 {

    public double value;

    public NumberToken(double value) {
        this.value = value;
    }

    @Override
    public byte typeCode() {
        return 31;
    }

    @Override
    public Node4 resolve(char[] input, FormulaContext ctx) {
        return this;
    }

    @Override
    public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
        // One code byte goes first, then the double at the advanced offset, moved on by the byte
        // count putDouble reports.
        buffer.buffer[buffer.offset++] = 0x1F;
        buffer.offset += ByteEncoder.putDouble(buffer.buffer, buffer.offset, value);
        return this;
    }

    @Override
    public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) {
        // This must match what emit writes: 1 code byte plus 8 double bytes gives 9.
        buffer.offset += 9;
        return this;
    }

    @Override
    public void appendTo(char[] input, FormulaContext ctx, StringBuilder builder) {
        appendTo(builder);
    }

    @Override
    public void appendTo(StringBuilder builder) {
        builder.append(app.biff.util.NumberFormatter.format(value));
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
        return new NumberValue(value);
    }

    @Override
    public boolean setRight(Node4 node, FormulaContext ctx) {
        // A constant is always a leaf, so attaching any child is refused and reported.
        ctx.reportError("Simple double should not have child.");
        return false;
    }

    @Override
    public int getOperandClass() {
        // 64 is the value operand class.
        return 64;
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

/*
 * Each pass over the tree (resolve, measure, emit) visits the operand before this node and passes
 * a null result upward, so one failed operand ends the whole pass. measure adds one byte where
 * emit writes the code, which keeps the counted size equal to the written one. evaluate turns the
 * node into an Operator value, except for parentheses.
 */
package app.chart;

/**
 * A one-operand node of a parsed formula: unary plus (18), minus (19), percent (20) or parentheses
 * (21), the codes of their tokens. The operand is written first, then the one-byte token.
 */
public class UnaryOperator implements Node4 {

    public byte code;

    public Node4 operand;

    public UnaryOperator(byte code) {
        this.code = code;
    }

    public Node4 getOperand() {
        return operand;
    }

    public void setOperand(Node4 operand) {
        this.operand = operand;
    }

    @Override
    public byte typeCode() {
        return code;
    }

    @Override
    public Node4 resolve(char[] input, FormulaContext ctx) {
        // The returned node replaces the operand, so resolving may swap the operand for another
        // node.
        operand = operand.resolve(input, ctx);
        return operand == null ? null : this;
    }

    @Override
    public Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer) {
        operand = operand.emit(input, ctx, buffer);
        if (operand == null) {
            return null;
        }
        // The code byte follows the operand's bytes, so -A is written as A's tokens, then 19.
        buffer.buffer[buffer.offset++] = code;
        return this;
    }

    @Override
    public Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer) {
        operand = operand.measure(input, ctx, buffer);
        if (operand == null) {
            return null;
        }
        buffer.offset++;
        return this;
    }

    @Override
    public void appendTo(char[] input, FormulaContext ctx, StringBuilder builder) {
        // Percent puts nothing before the operand and its sign after it, while parentheses wrap
        // it: code 21 around A gives (A).
        builder.append(code == 18 ? "+" : code == 19 ? "-" : code == 21 ? "(" : "");
        if (operand != null) {
            operand.appendTo(input, ctx, builder);
        }
        builder.append(code == 20 ? "%" : code == 21 ? ")" : "");
    }

    @Override
    public void appendTo(StringBuilder builder) {
        builder.append(code == 18 ? "+" : code == 19 ? "-" : code == 21 ? "(" : "");
        if (operand != null) {
            operand.appendTo(builder);
        }
        builder.append(code == 20 ? "%" : code == 21 ? ")" : "");
    }

    @Override
    public Value evaluate(char[] input, FormulaContext ctx) {
        Value value = operand.evaluate(input, ctx);
        // Parentheses only group, so their value is the operand's own, and a null value from the
        // operand is passed on unchanged.
        if (code == 21 || value == null) {
            return value;
        }
        Operator operator = code == 18 ? Operator.plus() : code == 19 ? Operator.minus() : Operator.percent();
        operator.setOperand(value);
        return operator;
    }

    @Override
    public boolean setRight(Node4 node, FormulaContext ctx) {
        // A second operand is refused with an error, so a malformed parse fails instead of losing
        // the first operand.
        if (operand != null) {
            ctx.reportError("Operator already has its operand.");
            return false;
        }
        operand = node;
        return true;
    }

    /** Parentheses keep the operand's class; the others give a value. */
    @Override
    public int getOperandClass() {
        return code == 21 && operand != null ? operand.getOperandClass() : 64;
    }

    /** False: BinaryNode's callers take every operator node for a BinaryNode. */
    @Override
    public boolean isOperator() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return operand != null;
    }
}

package app.chart;

/**
 * A node of a parsed formula: it resolves names, writes its tokens (measure counts the bytes emit
 * will write), prints itself back as formula text and evaluates to a value.
 */
public interface Node4 {

  /** The kind of node, as the parser tells nodes apart. */
  byte typeCode();

  /** typeCode under the name the function nodes read it by. */
  default byte getType() {
    return typeCode();
  }

  Node4 resolve(char[] input, FormulaContext ctx);

  Node4 emit(char[] input, FormulaContext ctx, RecordBuffer buffer);

  Node4 measure(char[] input, FormulaContext ctx, RecordBuffer buffer);

  void appendTo(char[] input, FormulaContext ctx, StringBuilder builder);

  void appendTo(StringBuilder builder);

  Value evaluate(char[] input, FormulaContext ctx);

  /** Takes the next operand; false, with an error on the context, when it can't. */
  boolean setRight(Node4 node, FormulaContext ctx);

  /** 32 reference, 64 value, 96 array. */
  int getOperandClass();

  boolean isOperator();

  /** True when the node has all the operands it needs. */
  boolean isComplete();
}

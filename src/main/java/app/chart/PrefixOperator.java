package app.chart;

/** An operator node of a value tree (value-type code 4): unary (isPrefix) or binary (Expression). */
public interface PrefixOperator {

  /** True for an operator of one operand (Operator.getOperand); false for a binary Expression. */
  boolean isPrefix();
}

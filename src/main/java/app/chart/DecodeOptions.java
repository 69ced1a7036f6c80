package app.chart;

/**
 * Combines two operands where the first may decide alone (as AND stops at a false value): the
 * second is looked at only when the first does not decide.
 */
public interface DecodeOptions extends Drawable2 {

  boolean decidesOnFirst(Value value);

  boolean decidesOnSecond(Value value);

  /** The result once an operand decided. */
  Value decidedValue();

  /** The result when neither operand decided. */
  Value undecidedValue();

  /** The result of operands that gave no value; flag set when only their defaults were seen. */
  Value combinedValue(boolean flag);

  /** True when a deciding value ends the walk at once. */
  boolean isForcing();
}

/*
 * Defines the six comparison operators of the formula expression tree, each pairing a token code
 * and symbol with a test on a comparison result. evaluate computes the left operand, then the
 * right, returning whichever first has count 0 unchanged; otherwise it dispatches on the right
 * value's count to a comparer that yields a signed int, and matchesResult turns its sign into TRUE
 * or FALSE. Equal and not-equal replace this path with ArgumentReader.areEqual. Static factories
 * return a new operator object per call.
 */
package app.chart;

import app.chart.util.ErrorLog;

public abstract class Comparison extends Expression
{
  /**
   * Receives negative, zero or positive from evaluate's comparer, and -1 for unsupported right
   * types.
   */
  public abstract boolean matchesResult(int paramInt);

  /** The operator's token code, as criteria read it (getTypeId). */
  public byte getType()
  {
    return getTypeId();
  }

  /** The same code under ValueHolder3's name for it. */
  public byte getCode()
  {
    return getTypeId();
  }

  /**
   * True only in EqualOp and NotEqualOp here.
   */
  public boolean isNullSafe()
  {
    return false;
  }

  @Override
  public Value evaluate(CellCalc state)
  {
    Value left = this.leftOperand.calculate(state);
    // The right operand isn't computed when the left one already has count 0.
    if (left.getCount() == 0) {
      return left;
    }
    Value right = this.rightOperand.calculate(state);
    if (right.getCount() == 0) {
      return right;
    }
    int comp;
    // The same object on both sides counts as equal without calling a comparer.
    if (left == right)
    {
      comp = 0;
    }
    else switch (right.getCount()) {
      case 1:
        comp = BooleanMatcher.compareBooleanNode(left, ((BoolResult)right).getBoolean(), state);
        break;
      case 2:
        comp = StringCondition.compareToString(left,
                ((TextValue)right).getString(), state);
        break;
      case 3:
        comp = NumberCondition.compareToNumber(left, ((NumberValue)right).getNumber(), state);
        break;
      case 10:
        comp = NodeCondition.compareWithNode(left, state);
        break;
      default:
        if (state.state.context.view.logging) {
          ErrorLog.log("Unsupported node type to compare for Operator: " +
            right.getCount());
        }

        // An unsupported type thus reads as left below right: < and <= give TRUE, > and >= give
        // FALSE; logging happens only when the view's logging flag is set.
        comp = -1;
    }

    return matchesResult(comp) ? BoolResult.TRUE : BoolResult.FALSE;
  }

  /**
   * Each factory call creates a separate operator object.
   */
  public static Comparison lessThan()
  {
    return new LessThanOp();
  }

  public static Comparison lessOrEqual() {
    return new LessOrEqualOp();
  }

  public static Comparison greaterThan() {
    return new GreaterThanOp();
  }

  public static Comparison greaterOrEqual() {
    return new GreaterOrEqualOp();
  }

  public static Comparison equal() {
    return new EqualOp();
  }

  public static Comparison notEqual() {
    return new NotEqualOp();
  }

  /**
   * Unlike the ordering operators, the result is the negation of areEqual, so the base evaluate's
   * identity shortcut and comparer dispatch are bypassed.
   */
  public static class NotEqualOp extends Comparison
  {
    @Override
    public boolean isNullSafe()
    {
      return true;
    }

    /**
     * Token codes run 9 to 14 across the six operators: < 9, <= 10, = 11, >= 12, > 13, <> 14.
     */
    @Override
    public byte getTypeId()
    {
      return 14;
    }

    @Override
    public boolean matchesResult(int cmpResult) {
      return cmpResult != 0;
    }

    @Override
    public void appendTo(StringBuilder sb, NameResolver2 worker)
    {
      sb.append("<>");
    }

    @Override
    public Value evaluate(CellCalc state)
    {
      Value left = leftOperand.calculate(state);
      if (left.getCount() == 0) {
        return left;
      }
      Value right = rightOperand.calculate(state);
      if (right.getCount() == 0) {
        return right;
      }
      // Both operands are computed with the same count-0 early returns as the base evaluate.
      return ArgumentReader.areEqual(left, right, state) ? BoolResult.FALSE : BoolResult.TRUE;
    }

    @Override
    public String getSymbol()
    {
      return "<>";
    }

    @Override
    public Expression copy()
    {
      return new Comparison.NotEqualOp();
    }
  }

  /**
   * Same evaluation as NotEqualOp with the outcome inverted.
   */
  public static class EqualOp extends Comparison
  {
    @Override
    public boolean isNullSafe()
    {
      return true;
    }

    @Override
    public byte getTypeId()
    {
      return 11;
    }

    @Override
    public boolean matchesResult(int cmpResult) {
      return cmpResult == 0;
    }

    @Override
    public void appendTo(StringBuilder sb, NameResolver2 worker)
    {
      sb.append("=");
    }

    @Override
    public Value evaluate(CellCalc state)
    {
      Value left = leftOperand.calculate(state);
      if (left.getCount() == 0) {
        return left;
      }
      Value right = rightOperand.calculate(state);
      if (right.getCount() == 0) {
        return right;
      }
      return ArgumentReader.areEqual(left, right, state) ? BoolResult.TRUE : BoolResult.FALSE;
    }

    @Override
    public String getSymbol()
    {
      return "=";
    }

    @Override
    public Expression copy()
    {
      return new Comparison.EqualOp();
    }
  }

  /**
   * Uses the base evaluate; a comparer result of 0 gives FALSE, so equal values fail.
   */
  public static class GreaterThanOp extends Comparison
  {
    @Override
    public byte getTypeId()
    {
      return 13;
    }

    @Override
    public boolean matchesResult(int cmpResult) {
      return cmpResult > 0;
    }

    @Override
    public void appendTo(StringBuilder sb, NameResolver2 worker)
    {
      sb.append(">");
    }

    @Override
    public String getSymbol()
    {
      return ">";
    }

    @Override
    public Expression copy()
    {
      return new Comparison.GreaterThanOp();
    }
  }

  /**
   * Accepts 0, so equal values pass.
   */
  public static class GreaterOrEqualOp extends Comparison
  {
    @Override
    public byte getTypeId()
    {
      return 12;
    }

    @Override
    public boolean matchesResult(int cmpResult) {
      return cmpResult >= 0;
    }

    @Override
    public void appendTo(StringBuilder sb, NameResolver2 worker)
    {
      sb.append(">=");
    }

    @Override
    public String getSymbol()
    {
      return ">=";
    }

    @Override
    public Expression copy()
    {
      return new Comparison.GreaterOrEqualOp();
    }
  }

  public static class LessOrEqualOp extends Comparison
  {
    @Override
    public byte getTypeId()
    {
      return 10;
    }

    @Override
    public boolean matchesResult(int cmpResult)
    {
      return cmpResult <= 0;
    }

    @Override
    public void appendTo(StringBuilder sb, NameResolver2 worker)
    {
      sb.append("<=");
    }

    @Override
    public String getSymbol()
    {
      return "<=";
    }

    @Override
    public Expression copy()
    {
      return new Comparison.LessOrEqualOp();
    }
  }

  public static class LessThanOp extends Comparison
  {
    @Override
    public byte getTypeId()
    {
      return 9;
    }

    @Override
    public boolean matchesResult(int cmpResult) {
      return cmpResult < 0;
    }

    @Override
    public void appendTo(StringBuilder sb, NameResolver2 worker)
    {
      sb.append("<");
    }

    @Override
    public String getSymbol()
    {
      return "<";
    }

    @Override
    public Expression copy()
    {
      return new Comparison.LessThanOp();
    }
  }
}

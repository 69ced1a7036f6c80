package app.chart;

/**
 * A unary operator of a value tree (value-type code 4; isPrefix says true): unary plus (token
 * 0x12), minus (0x13) or percent (0x14) of its operand's number.
 */
public abstract class Operator extends FormulaToken2 implements PrefixOperator {

  public Value operand;

  /** The operator's token code. */
  public abstract byte getTypeId();

  /** A new operator of the same kind, without its operand. */
  public abstract Operator duplicate();

  public Value getOperand() {
    return operand;
  }

  public void setOperand(Value operand) {
    this.operand = operand;
  }

  @Override
  public boolean isPrefix() {
    return true;
  }

  @Override
  public byte getKind() {
    return 4;
  }

  @Override
  public int getCount() {
    return 4;
  }

  @Override
  public Object getTag() {
    return null;
  }

  @Override
  public void appendDescription(StringBuilder dst, NameResolver2 resolver) {
    if (getTypeId() == 0x14) {
      operand.appendDescription(dst, resolver);
      dst.append('%');
    } else {
      dst.append(getTypeId() == 0x13 ? '-' : '+');
      operand.appendDescription(dst, resolver);
    }
  }

  public static Operator plus() {
    return new Unary((byte) 0x12);
  }

  public static Operator minus() {
    return new Unary((byte) 0x13);
  }

  public static Operator percent() {
    return new Unary((byte) 0x14);
  }

  /** The operand's number as is, negated, or divided by 100; an error operand is the result. */
  public static class Unary extends Operator {
    public byte code;

    public Unary(byte code) {
      this.code = code;
    }

    @Override
    public byte getTypeId() {
      return code;
    }

    @Override
    public Operator duplicate() {
      return new Unary(code);
    }

    @Override
    public Value evaluate(CellCalc context) {
      Value value = context.evaluate(operand);
      if (value.getCount() == 0) {
        return value;
      }
      NumberValue number = Expression.toNumber(value, context);
      if (number == null) {
        return ErrorValue.VALUE;
      }
      double d = number.doubleValue();
      return new NumberValue(code == 0x13 ? -d : code == 0x14 ? d / 100 : d);
    }
  }
}

package app.chart;

import app.biff.util.NumberFormatter;

/**
 * A binary operator of a formula's value tree (value-type code 4, which FormulaEvaluator reads as an
 * operator): its two operands, evaluated in a context. The factories give the arithmetic and text
 * operators; Comparison gives the six comparisons. Callers name the operands in several ways:
 * first, left, operand and value are the left one; second, right, base and cache the right one.
 */
public abstract class Expression extends FormulaToken2 implements PrefixOperator {

  public Value leftOperand;
  public Value rightOperand;

  /** The operator's token code: + 3, - 4, * 5, / 6, ^ 7, & 8, the comparisons 9 to 14, ' ' 15, ',' 16, ':' 17. */
  public abstract byte getTypeId();

  public abstract String getSymbol();

  /** The token code again, under the name CellValue4 reads it by (11 for =, 14 for <>). */
  public byte getType() {
    return getTypeId();
  }

  /** A new operator of the same kind, without operands. */
  @Override
  public abstract Expression copy();

  @Override
  public abstract Value evaluate(CellCalc context);

  public Expression duplicate() {
    return copy();
  }

  public void appendTo(StringBuilder sb, NameResolver2 resolver) {
    sb.append(getSymbol());
  }

  public void setFirstOperand(Value value) {
    leftOperand = value;
  }

  public void setSecondOperand(Value value) {
    rightOperand = value;
  }

  public void setLeft(Value value) {
    leftOperand = value;
  }

  public void setRight(Value value) {
    rightOperand = value;
  }

  public void setOperand(Value value) {
    leftOperand = value;
  }

  public void setValue(Value value) {
    leftOperand = value;
  }

  public void setBase(Value value) {
    rightOperand = value;
  }

  public void setCache(Value value) {
    rightOperand = value;
  }

  public Value getOperand() {
    return leftOperand;
  }

  public Value getLeft() {
    return leftOperand;
  }

  public Value getRight() {
    return rightOperand;
  }

  /**
   * The right operand as the formula gives it, before a node expands it in its context
   * (ShadowNode and ChartElementProxy expand it again when they take over another context).
   */
  public Value getParentRef() {
    return rightOperand;
  }

  /** The same as getParentRef (ChartElementProxy's name for it), not the operand setValue sets. */
  public Value getValue() {
    return rightOperand;
  }

  public Value evaluateIn(CellCalc context) {
    return evaluate(context);
  }

  /** An operator keeps no result between evaluations, so after an operand changes nothing is stale. */
  public void refresh() {
  }

  public void update() {
  }

  /** False: an Expression has two operands. */
  @Override
  public boolean isPrefix() {
    return false;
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
    leftOperand.appendDescription(dst, resolver);
    appendTo(dst, resolver);
    rightOperand.appendDescription(dst, resolver);
  }

  public static Expression createAdd() {
    return new Arithmetic((byte) 3, "+");
  }

  public static Expression createSubtract() {
    return new Arithmetic((byte) 4, "-");
  }

  public static Expression createMultiply() {
    return new Arithmetic((byte) 5, "*");
  }

  public static Expression createDivide() {
    return new Arithmetic((byte) 6, "/");
  }

  public static Expression createPower() {
    return new Arithmetic((byte) 7, "^");
  }

  public static Expression createConcat() {
    return new Concat();
  }

  /**
   * The number a value stands for in arithmetic: a boolean is 1 or 0, an empty cell 0, text that
   * reads as a number that number; null when there is none.
   */
  public static NumberValue toNumber(Value value, CellCalc context) {
    switch (value.getCount()) {
      case 3:
        return (NumberValue) value;
      case 1:
        return new NumberValue(((BoolResult) value).getBoolean() ? 1 : 0);
      case 10:
        return NumberValue.ZERO;
      case 2:
        try {
          return new NumberValue(Double.parseDouble(((TextValue) value).getString().trim()));
        } catch (NumberFormatException e) {
          return null;
        }
      default:
        // A range or other view gives its number through getAt (empty allowed).
        return value.getAt(context, 1);
    }
  }

  /** The text a value stands for when joined: numbers in general format, TRUE/FALSE, "" for empty. */
  public static String toText(Value value, CellCalc context) {
    switch (value.getCount()) {
      case 2:
        return ((TextValue) value).getString();
      case 3:
        return NumberFormatter.format(((NumberValue) value).doubleValue());
      case 1:
        return ((BoolResult) value).getBoolean() ? "TRUE" : "FALSE";
      case 10:
        return "";
      default:
        TextValue text = value.getText(context);
        return text == null ? null : text.getString();
    }
  }

  /** The reference operators: ' ' intersection (15), ',' union (16), ':' range (17). */
  public static Expression createIntersection() {
    return new AreaOperator((byte) 15, " ");
  }

  public static Expression createUnion() {
    return new AreaOperator((byte) 16, ",");
  }

  public static Expression createRange() {
    return new AreaOperator((byte) 17, ":");
  }

  /**
   * A reference operator over two references of the same sheets: ':' gives the area spanning both,
   * ' ' their common cells (#NULL! when they have none), ',' the one area that holds both when one
   * contains the other (a union of separate areas is no single reference: #VALUE!). An error
   * operand is the result; other operands, or references to other sheets, give #VALUE!.
   */
  public static class AreaOperator extends Expression {
    public byte code;
    public String symbol;

    public AreaOperator(byte code, String symbol) {
      this.code = code;
      this.symbol = symbol;
    }

    @Override
    public byte getTypeId() {
      return code;
    }

    @Override
    public String getSymbol() {
      return symbol;
    }

    @Override
    public Expression copy() {
      return new AreaOperator(code, symbol);
    }

    @Override
    public Value evaluate(CellCalc context) {
      Value left = context.evaluate(leftOperand);
      if (left.getCount() == 0) {
        return left;
      }
      Value right = context.evaluate(rightOperand);
      if (right.getCount() == 0) {
        return right;
      }
      if (!(left instanceof RangeValue) || !(right instanceof RangeValue)) {
        return ErrorValue.VALUE;
      }
      RangeDescriptor a = ((RangeValue) left).range;
      RangeDescriptor b = ((RangeValue) right).range;
      CellRef sa = a.sheetRef;
      CellRef sb = b.sheetRef;
      if (sa != sb && (sa == null || sb == null || sa.bookIndex != sb.bookIndex
          || sa.firstSheet != sb.firstSheet || sa.lastSheet != sb.lastSheet)) {
        return ErrorValue.VALUE;
      }
      int top = Math.max(a.getFirstRow(), b.getFirstRow());
      int leftColumn = Math.max(a.getFirstColumn(), b.getFirstColumn());
      int bottom = Math.min(a.getLastRow(), b.getLastRow());
      int rightColumn = Math.min(a.getLastColumn(), b.getLastColumn());
      switch (code) {
        case 15:
          if (top > bottom || leftColumn > rightColumn) {
            return ErrorValue.NULL;
          }
          return new RangeValue(32, RangeDescriptor.ofSheetArea(sa, leftColumn, top, rightColumn, bottom));
        case 16:
          if (top == a.getFirstRow() && bottom == a.getLastRow() && leftColumn == a.getFirstColumn() && rightColumn == a.getLastColumn()) {
            return right;
          }
          if (top == b.getFirstRow() && bottom == b.getLastRow() && leftColumn == b.getFirstColumn() && rightColumn == b.getLastColumn()) {
            return left;
          }
          return ErrorValue.VALUE;
        default:
          return new RangeValue(32, RangeDescriptor.ofSheetArea(sa, Math.min(a.getFirstColumn(), b.getFirstColumn()),
              Math.min(a.getFirstRow(), b.getFirstRow()), Math.max(a.getLastColumn(), b.getLastColumn()), Math.max(a.getLastRow(), b.getLastRow())));
      }
    }
  }

  /** + - * / ^ of the operands' numbers; an error operand is the result. */
  public static class Arithmetic extends Expression {
    public byte code;
    public String symbol;

    public Arithmetic(byte code, String symbol) {
      this.code = code;
      this.symbol = symbol;
    }

    @Override
    public byte getTypeId() {
      return code;
    }

    @Override
    public String getSymbol() {
      return symbol;
    }

    @Override
    public Expression copy() {
      return new Arithmetic(code, symbol);
    }

    @Override
    public Value evaluate(CellCalc context) {
      Value left = context.evaluate(leftOperand);
      if (left.getCount() == 0) {
        return left;
      }
      Value right = context.evaluate(rightOperand);
      if (right.getCount() == 0) {
        return right;
      }
      NumberValue a = toNumber(left, context);
      NumberValue b = toNumber(right, context);
      if (a == null || b == null) {
        return ErrorValue.VALUE;
      }
      return CalcPolicy.arithmetic(code, a.doubleValue(), b.doubleValue());
    }
  }

  /** The operands' texts joined; an error operand is the result. */
  public static class Concat extends Expression {
    @Override
    public byte getTypeId() {
      return 8;
    }

    @Override
    public String getSymbol() {
      return "&";
    }

    @Override
    public Expression copy() {
      return new Concat();
    }

    @Override
    public Value evaluate(CellCalc context) {
      Value left = context.evaluate(leftOperand);
      if (left.getCount() == 0) {
        return left;
      }
      Value right = context.evaluate(rightOperand);
      if (right.getCount() == 0) {
        return right;
      }
      String a = toText(left, context);
      String b = toText(right, context);
      if (a == null || b == null) {
        return ErrorValue.VALUE;
      }
      return new TextValue(a + b);
    }
  }
}

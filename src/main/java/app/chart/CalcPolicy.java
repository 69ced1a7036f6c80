package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.CellsException;

import java.util.ArrayList;

/**
 * Turns the parsed tokens of a formula into the value tree that a context evaluates. The tokens are
 * walked with the context's tracker; a size of -1 means the tokens carry their length in two bytes
 * before them. Constants, cell and area references, the arithmetic, joining, comparison and unary
 * operators and function calls are built; a token whose value node the engine lacks (a name, array or
 * relative shared reference) raises CellsException 5.
 */
public class CalcPolicy {

  public CellCalc context;
  public ByteScanner scanner;
  /** True for the tokens of a cell; false for a name's or a compiled slice's. */
  public boolean cellFormula;
  public Value tree;

  public CalcPolicy(CellCalc context, ByteScanner scanner, boolean cellFormula) {
    this.context = context;
    this.scanner = scanner;
    this.cellFormula = cellFormula;
  }

  public CalcPolicy(CellCalc context, byte[] data, int offset, int size, boolean cellFormula) {
    this(context, context.createTracker(), cellFormula);
    if (size < 0) {
      size = ByteUtil.readUShort(data, offset);
      offset += 2;
    }
    scanner.reset(data, offset, offset + size);
  }

  public CalcPolicy(CellCalc context, byte[] data, int offset, int size) {
    this(context, data, offset, size, true);
  }

  /** Builds the value tree from the tokens, from the scanner's first token. */
  public Value parse() {
    ByteScanner s = scanner;
    s.seek(s.start);
    ArrayList<Value> stack = new ArrayList<>();
    byte[] data = s.data;
    while (s.hasNext()) {
      int at = s.position();
      int code = s.nextByte();
      switch (code) {
        case 0x15: // parenthesis: the operand stays as it is
          break;
        case 0x16:
          stack.add(EmptyValue.INSTANCE);
          break;
        case 0x17: {
          int cch = data[at + 1] & 0xFF;
          stack.add(new TextValue((data[at + 2] & 1) != 0
              ? new String(data, at + 3, cch * 2, java.nio.charset.StandardCharsets.UTF_16LE)
              : new String(data, at + 3, cch, java.nio.charset.StandardCharsets.ISO_8859_1)));
          break;
        }
        case 0x19: // spaces, volatile marks and jumps do not change the value
          if ((data[at + 1] & 0x10) != 0) {
            throw unsupported(code);
          }
          break;
        case 0x1C:
          stack.add(ErrorValue.fromCode(data[at + 1] & 0xFF));
          break;
        case 0x1D:
          stack.add(BoolResult.of(data[at + 1] != 0));
          break;
        case 0x1E:
          stack.add(new NumberValue(ByteUtil.readUShort(data, at + 1)));
          break;
        case 0x1F:
          stack.add(new NumberValue(ByteUtil.readDouble(data, at + 1)));
          break;
        case 0x03: // + - * / ^ &, then the comparisons < <= = >= > <>
        case 0x04:
        case 0x05:
        case 0x06:
        case 0x07:
        case 0x08:
        case 0x09:
        case 0x0A:
        case 0x0B:
        case 0x0C:
        case 0x0D:
        case 0x0E: {
          int n = stack.size();
          if (n < 2) {
            throw unsupported(code);
          }
          Expression operator = code == 0x08 ? Expression.createConcat()
              : code == 0x09 ? Comparison.lessThan() : code == 0x0A ? Comparison.lessOrEqual()
              : code == 0x0B ? Comparison.equal() : code == 0x0C ? Comparison.greaterOrEqual()
              : code == 0x0D ? Comparison.greaterThan() : code == 0x0E ? Comparison.notEqual()
              : new Expression.Arithmetic((byte) code, "+-*/^".substring(code - 3, code - 2));
          operator.setSecondOperand(stack.remove(n - 1));
          operator.setFirstOperand(stack.remove(n - 2));
          stack.add(operator);
          break;
        }
        case 0x12: // unary plus, minus and percent
        case 0x13:
        case 0x14: {
          int n = stack.size();
          if (n < 1) {
            throw unsupported(code);
          }
          Operator operator = code == 0x12 ? Operator.plus() : code == 0x13 ? Operator.minus() : Operator.percent();
          operator.setOperand(stack.remove(n - 1));
          stack.add(operator);
          break;
        }
        case 0x21: // function with a fixed number of arguments, then one with a count
        case 0x41:
        case 0x61:
        case 0x22:
        case 0x42:
        case 0x62: {
          boolean fixed = (code & 0x1F) == 0x01;
          FunctionId function = FunctionId.fromCode(ByteUtil.readUShort(data, at + (fixed ? 1 : 2)) & 0x7FFF);
          int count = fixed ? function.getSpec().getMinArgs() : data[at + 1] & 0x7F;
          int n = stack.size();
          if (n < count) {
            throw unsupported(code);
          }
          Value[] args = new Value[count];
          for (int i = count - 1; i >= 0; i--) {
            args[i] = stack.remove(--n);
          }
          stack.add(new FunctionCall(code & 0x60, function, args));
          break;
        }
        case 0x24: // cell and area references, on the formula's sheet or through the book's sheet table
        case 0x44:
        case 0x64:
        case 0x25:
        case 0x45:
        case 0x65:
        case 0x3A:
        case 0x5A:
        case 0x7A:
        case 0x3B:
        case 0x5B:
        case 0x7B: {
          boolean sheet3d = (code & 0x1F) >= 0x1A;
          boolean area = (code & 0x1F) == 0x05 || (code & 0x1F) == 0x1B;
          int r = s.rowSize;
          int p = at + 1;
          CellRef sheetRef = null;
          if (sheet3d) {
            sheetRef = context.state.workbook.getRanges().getRange(ByteUtil.readUShort(data, p));
            p += 2;
          }
          int row1 = readRow(data, p, r);
          int row2 = area ? readRow(data, p + r, r) : row1;
          p += area ? 2 * r : r;
          int col1 = ByteUtil.readUShort(data, p) & 0x3FFF;
          int col2 = area ? ByteUtil.readUShort(data, p + 2) & 0x3FFF : col1;
          stack.add(new RangeValue(code & 0x60, new RangeDescriptor(sheetRef, col1, row1, col2, row2)));
          break;
        }
        case 0x2A: // references made invalid (#REF!)
        case 0x4A:
        case 0x6A:
        case 0x2B:
        case 0x4B:
        case 0x6B:
        case 0x3C:
        case 0x5C:
        case 0x7C:
        case 0x3D:
        case 0x5D:
        case 0x7D:
          stack.add(ErrorValue.REF);
          break;
        default:
          // arrays, names, relative (shared) references and other operators have no value node here
          throw unsupported(code);
      }
      if (!s.next()) {
        throw unsupported(code);
      }
    }
    if (stack.size() != 1) {
      throw new CellsException(5, context.formatMessage("Formula tokens leave " + stack.size() + " values"));
    }
    return stack.get(0);
  }

  /** A row number of a reference token: two bytes in the BIFF8 layout, four in the large one. */
  public static int readRow(byte[] data, int offset, int size) {
    return size == 4 ? ByteUtil.readInt(data, offset) : ByteUtil.readUShort(data, offset);
  }

  /** a + b, a - b, a * b, a / b or a ^ b; #DIV/0! for a / 0 and 0 ^ negative, #NUM! for 0 ^ 0 and results that are no number. */
  public static Value arithmetic(int code, double a, double b) {
    double r;
    switch (code) {
      case 0x03: r = a + b; break;
      case 0x04: r = a - b; break;
      case 0x05: r = a * b; break;
      case 0x06:
        if (b == 0) {
          return ErrorValue.DIV0;
        }
        r = a / b;
        break;
      default:
        if (a == 0 && b <= 0) {
          return b == 0 ? ErrorValue.NUM : ErrorValue.DIV0;
        }
        r = Math.pow(a, b);
    }
    return Double.isNaN(r) || Double.isInfinite(r) ? ErrorValue.NUM : new NumberValue(r);
  }

  public CellsException unsupported(int code) {
    return new CellsException(5, context.formatMessage("Unsupported formula token 0x" + Integer.toHexString(code)));
  }

  /** The value tree, built once. */
  public Value compile() {
    if (tree == null) {
      tree = parse();
    }
    return tree;
  }

  public Value getEvaluator() {
    return compile();
  }

  /** The value of the tokens in this policy's context. */
  public Value evaluate() {
    return context.evaluate(compile());
  }
}

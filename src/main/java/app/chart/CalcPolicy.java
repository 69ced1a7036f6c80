package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.CellsException;

import java.util.ArrayList;

/**
 * Turns the parsed tokens of a formula into the value tree that a context evaluates. The tokens are
 * walked with the context's tracker; a size of -1 means the tokens carry their length in two bytes
 * before them.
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
        default:
          // arrays, references, names, operators and functions have no value node here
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

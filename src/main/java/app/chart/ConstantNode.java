package app.chart;

import app.chart.ByteEncoder;
import app.chart.format.number.NumberText;

/**
 * An integer constant in a compiled formula. Values from -65535 to 65535 take the 16-bit integer
 * token 30, negatives also get a trailing token 19, and everything else takes the double token 31.
 */
public class ConstantNode implements Node4
{
  public int value;

  /**
   * Constructor
   *
   * @param i the constant integer value
   */
  public ConstantNode(int i)
  {
    value = i;
  }

  /**
   * Gets the type code for this record
   *
   * @return the type code
   */
  @Override
  public byte typeCode()
  {
    return 30;
  }

  /**
   * Performs a simplify pass over this node
   *
   * @param c the character array which has been parsed
   * @param p the parser
   * @return a reference to the simplified node
   */
  @Override
  public Node4 resolve(char[] c, FormulaContext p)
  {
    return this;
  }

  /**
   * Writes this constant to the formula data
   *
   * @param c the character array which has been parsed
   * @param p the parser
   * @param rb the record buffer
   */
  @Override
  public Node4 emit(char[] c, FormulaContext p, RecordBuffer rb)
  {
    
    // The bounds exclude -65536, so the magnitude -value always fits the two bytes that follow.
    // For example, -5 writes 30, 5, 0, 19.
    if (value < 0 && value > -65536) 
    {
      // small negative value: integer token for the magnitude followed by unary minus
      rb.buffer[rb.offset++] = 30;
      int i = -value;
      rb.buffer[rb.offset++] = (byte) (i & 0xff);
      // The magnitude is below 65536, so after the shift only the high byte remains.
      rb.buffer[rb.offset++] = (byte) (i >> 8);
      rb.buffer[rb.offset++] = 19;
    }
    else if (value >= 0 && value < 65536) 
    {
      rb.buffer[rb.offset++] = 30;
      rb.buffer[rb.offset++] = (byte) (value & 0xff);
      rb.buffer[rb.offset++] = (byte) (value >> 8);
    }
    else
    {
      // out of the 16 bit range: written as a double
      rb.buffer[rb.offset++] = 31;
      // The offset advances by the count that putDouble returns. The total for this branch must
      // stay equal to the 9 bytes that reserve counts.
      rb.offset += ByteEncoder.putDouble(rb.buffer, rb.offset, (double) value);
    }

    return this;
  }

  /**
   * Appends the string representation of this constant
   *
   * @param buf the buffer to append to
   */
  @Override
  public void appendTo(StringBuilder buf)
  {
    buf.append(this);
  }

  /**
   * Places a human readable description of this node into the supplied
   * <code>StringBuilder</code>
   *
   * @param c the character array which has been parsed
   * @param p the parser
   * @param buf the buffer to append to
   */
  @Override
  public void appendTo(char[] c, FormulaContext p, StringBuilder buf)
  {
    buf.append(this);
  }

  /**
   * Adds the supplied child node to this node
   *
   * @param n the child to add
   * @param p the parser
   */
  @Override
  public boolean setRight(Node4 n, FormulaContext p)
  {
    // Constants are leaves, so every child is refused and reported to the parser.
    p.error("Simple int should not have child.");
    return false;
  }

  /**
   * Gets the constant value
   *
   * @return the constant value
   */
  public int getValue()
  {
    return value;
  }

  /**
   * Reserves the space this node needs in the formula data
   *
   * @param c the character array which has been parsed
   * @param p the parser
   * @param rb the record buffer
   */
  @Override
  public Node4 measure(char[] c, FormulaContext p, RecordBuffer rb)
  {
    // These sizes must match what write emits for the same value: 4 is token, two bytes and minus,
    // 3 is token and two bytes, 9 is the double form.
    if (value < 0 && value > -65536)
    {
      rb.offset += 4;
    }
    else if (value >= 0 && value < 65536)
    {
      rb.offset += 3;
    }
    else
    {
      rb.offset += 9;
    }
    return this;
  }

  @Override
  public Value evaluate(char[] c, FormulaContext p)
  {
    return new NumberValue(value);
  }

  /**
   * Negate if positive.
   *
   * @return true if the value was negated otherwise false
   */
  public boolean negateIfPositive()
  {
    // Zero and negative values stay unchanged. Negating a positive int can never overflow.
    if (value > 0)
    {
      value = -value;
      return true;
    }
    return false;
  }

  @Override
  public int getOperandClass()
  {
    return 64;
  }

  @Override
  public boolean isOperator()
  {
    return false;
  }

  @Override
  public boolean isComplete()
  {
    return true;
  }

  @Override
  public String toString()
  {
    return NumberText.format(value);
  }
}

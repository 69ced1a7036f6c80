package app.chart;

/**
 * Reading formula arguments and results as values. The read modes are those of
 * ArgumentEvaluator: 1 lets a blank read as 0, 2 lets text and logical values convert.
 */
public final class ArgumentReader {

  private ArgumentReader() {
  }

  /**
   * Whether left equals the constant right (the = and <> operators): by right's value type,
   * logical (BooleanMatcher), text ignoring case (StringCondition), number (NumberCondition) or
   * blank (NodeCondition). Other right types never equal.
   */
  public static boolean areEqual(Value left, Value right, CellCalc context) {
    switch (right.getCount()) {
      case 1:
        return BooleanMatcher.matchesBooleanNode(left, ((BoolResult) right).getValue(), context);
      case 2:
        return StringCondition.matchesString(left, ((TextValue) right).getText(), context);
      case 3:
        return NumberCondition.matchesNumber(left, ((NumberValue) right).getValue(), context);
      case 10:
        return NodeCondition.compareWithNode(left, context) == 0;
      default:
        return false;
    }
  }

  /**
   * The matcher of a lookup key (MATCH, LOOKUP, VLOOKUP): equal to the key, text ignoring case and,
   * with wildcards, with * and ? in the key; matches/findIndex order other values against it.
   */
  public static CellValue4 createMatcher(Value key, CellCalc context, boolean wildcards) {
    key = context.evaluate(key).expand(context);
    switch (key.getCount()) {
      case 1:
        return new BooleanMatcher(Comparison.equal(), ((BoolResult) key).getValue());
      case 2:
        return new StringCondition(Comparison.equal(), ((TextValue) key).getString(), wildcards);
      case 0:
        return new ErrorCondition(Comparison.equal(), (ErrorValue) key);
      case 3:
        return new NumberCondition(Comparison.equal(), ((NumberValue) key).getValue());
      default:
        return new BlankCondition(Comparison.equal());
    }
  }

  /** The readers above under the name the lookup functions use for their later arguments. */
  public static ErrorValue readOptional(Value[] args, CellCalc context, int start, double[] out, int mode) {
    return read(args, context, start, out, mode);
  }

  public static ErrorValue readOptional(Value[] args, CellCalc context, int start, boolean[] out) {
    return read(args, context, start, out);
  }

  /** The number as a value; a number that is not finite gives #NUM!. */
  public static Value fromDouble(double d) {
    return ArgumentEvaluator.of(d);
  }

  /**
   * Reads the arguments from start on (each evaluated in context first) as numbers into out, as
   * many as out holds and are given.
   * Returns the first error: an error argument itself, #VALUE! for one that can't be read.
   */
  public static ErrorValue read(Value[] args, CellCalc context, int start, double[] out, int mode) {
    int n = Math.min(out.length, args.length - start);
    for (int i = 0; i < n; i++) {
      Value v = context.evaluate(args[start + i]).expand(context);
      switch (v.getCount()) {
        case 0:
          return (ErrorValue) v;
        case 3:
          out[i] = ((NumberValue) v).getNumber();
          break;
        case 10:
          if (!ArgumentEvaluator.allowsEmpty(mode)) {
            return ErrorValue.VALUE;
          }
          out[i] = 0;
          break;
        case 1:
          if ((mode & 2) == 0) {
            return ErrorValue.VALUE;
          }
          out[i] = ((BoolResult) v).isTrue() ? 1 : 0;
          break;
        case 2:
          if ((mode & 2) == 0) {
            return ErrorValue.VALUE;
          }
          try {
            out[i] = Double.parseDouble(((TextValue) v).getString().trim());
          } catch (NumberFormatException e) {
            return ErrorValue.VALUE;
          }
          break;
        default:
          return ErrorValue.VALUE;
      }
    }
    return null;
  }

  /**
   * Reads the cursor's cells from where its walk stands, row by row, as numbers into out, under the
   * rules of the arguments above; stops when out is full. Returns the first error, else the count
   * read as a number.
   */
  public static Value read(Cursor2 cells, double[] out, CellCalc context, int mode) {
    Value[] cell = new Value[1];
    double[] number = new double[1];
    int n = 0;
    while (n < out.length && cells.next()) {
      cell[0] = cells.getCurrent();
      ErrorValue error = read(cell, context, 0, number, mode);
      if (error != null) {
        return error;
      }
      out[n++] = number[0];
    }
    return new NumberValue(n);
  }

  /** As the above, filling out row by row; the first error, or null. */
  public static ErrorValue read(Cursor2 cells, double[][] out, CellCalc context, int mode) {
    for (double[] row : out) {
      Value result = read(cells, row, context, mode);
      if (result.getCount() == 0) {
        return (ErrorValue) result;
      }
    }
    return null;
  }

  /** As the numbers, read as dates: a serial number outside the date range gives #NUM!. */
  public static ErrorValue read(Value[] args, CellCalc context, int start, Segment[] out, int mode) {
    double[] serials = new double[out.length];
    ErrorValue error = read(args, context, start, serials, mode);
    if (error != null) {
      return error;
    }
    int n = Math.min(out.length, args.length - start);
    for (int i = 0; i < n; i++) {
      if (!context.inRange(serials[i])) {
        return ErrorValue.NUM;
      }
      out[i] = context.toSegment(serials[i]);
    }
    return null;
  }

  /** Reads logical values: a number is true unless 0, a blank is false, text gives #VALUE!. */
  public static ErrorValue read(Value[] args, CellCalc context, int start, boolean[] out) {
    int n = Math.min(out.length, args.length - start);
    for (int i = 0; i < n; i++) {
      Value v = context.evaluate(args[start + i]).expand(context);
      switch (v.getCount()) {
        case 0:
          return (ErrorValue) v;
        case 1:
          out[i] = ((BoolResult) v).isTrue();
          break;
        case 3:
          out[i] = ((NumberValue) v).getNumber() != 0;
          break;
        case 10:
          out[i] = false;
          break;
        default:
          return ErrorValue.VALUE;
      }
    }
    return null;
  }

  /** Reads text: numbers and logical values as they are written, a blank as "". */
  public static ErrorValue read(Value[] args, CellCalc context, int start, String[] out) {
    int n = Math.min(out.length, args.length - start);
    for (int i = 0; i < n; i++) {
      Value v = context.evaluate(args[start + i]).expand(context);
      switch (v.getCount()) {
        case 0:
          return (ErrorValue) v;
        case 1:
          out[i] = ((BoolResult) v).isTrue() ? "TRUE" : "FALSE";
          break;
        case 2:
          out[i] = ((TextValue) v).getString();
          break;
        case 3:
          out[i] = app.chart.format.number.NumberText.format(((NumberValue) v).getNumber());
          break;
        case 10:
          out[i] = "";
          break;
        default:
          return ErrorValue.VALUE;
      }
    }
    return null;
  }
}

package app.chart;

/**
 * Rules for reading formula arguments as numbers. A read mode is a set of flags: 1 lets a blank
 * read as a number, 2 lets text and logical values convert, 4 asks for a number.
 */
public final class ArgumentEvaluator {

    private ArgumentEvaluator() {
    }

    /** True when the read mode lets a blank read as the blank number. */
    public static boolean allowsEmpty(int mode) {
        return (mode & 1) != 0;
    }

    /**
     * The value of a stored cell of sheet (a row record: 0 blank, 1 number, 2 logical, 3 error
     * code, 4 text or pooled text, 5 formula, 6 whole number). A formula not calculated yet is
     * calculated first, in a copy of context pointed at sheet (circular references are reported as
     * CellCalc.calculate does). The read-only mark of the cursor reading the cell (locked) does
     * not change the value.
     */
    public static Value evaluate(Worksheet sheet, BorderStyle cell, boolean locked, CellCalc context) {
        if (cell == null) {
            return EmptyValue.INSTANCE;
        }
        if (cell.type == 5 && cell.value instanceof CellFormula) {
            CellFormula formula = (CellFormula) cell.value;
            if (formula.getState() != 2) {
                CellCalc calc = new CellCalc(context);
                if (sheet != null && sheet != calc.worksheet) {
                    calc.setCell(sheet);
                }
                calc.calculate(formula);
            }
            return formula.result != null ? formula.result : create(formula.type, formula.value);
        }
        return create(cell.type, cell.value);
    }

    /** The value of a stored cell of the context's sheet. */
    public static Value evaluate(BorderStyle cell, CellCalc context) {
        return evaluate(context.worksheet, cell, false, context);
    }

    /** A row record's kind and value as a formula value. */
    public static Value create(int type, Object value) {
        switch (type) {
            case 1:
            case 6:
                return new NumberValue(((Number) value).doubleValue());
            case 2:
                return BoolResult.of((Boolean) value);
            case 3:
                return ErrorValue.fromCode(((Number) value).intValue());
            case 4:
                return new TextValue(value instanceof FormulaValue ? ((FormulaValue) value).text : String.valueOf(value));
            default:
                return EmptyValue.INSTANCE;
        }
    }

    /** A row record's kind and value as a formula value (create), under FormulaEvaluator's name. */
    public static Value read(int type, Object value) {
        return create(type, value);
    }

    /** An argument evaluated in the context (evaluate), under the names the function libraries use. */
    public static Value evaluateArg(Value argument, CellCalc context) {
        return context.evaluate(argument);
    }

    public static Value evaluateArgument(Value argument, CellCalc context) {
        return context.evaluate(argument);
    }

    /** ArgumentReader's readers under the names the function libraries call them by. */
    public static ErrorValue readArgs(Value[] args, CellCalc context, int start, double[] out, int mode) {
        return ArgumentReader.read(args, context, start, out, mode);
    }

    public static ErrorValue evaluateNumbers(Value[] args, CellCalc context, int start, double[] out, int mode) {
        return ArgumentReader.read(args, context, start, out, mode);
    }

    public static ErrorValue readFlags(Value[] args, CellCalc context, int start, boolean[] out) {
        return ArgumentReader.read(args, context, start, out);
    }

    public static ErrorValue evaluateStrings(Value[] args, CellCalc context, int start, String[] out) {
        return ArgumentReader.read(args, context, start, out);
    }

    public static Value readNumbers(Cursor2 cells, double[] out, CellCalc context, int mode) {
        return ArgumentReader.read(cells, out, context, mode);
    }

    public static ErrorValue readMatrix(Cursor2 cells, double[][] out, CellCalc context, int mode) {
        return ArgumentReader.read(cells, out, context, mode);
    }

    /** The numbers as values, row by row; one that is not finite gives #NUM!. */
    public static Value[][] toValueMatrix(double[][] numbers) {
        Value[][] out = new Value[numbers.length][];
        for (int i = 0; i < numbers.length; i++) {
            out[i] = new Value[numbers[i].length];
            for (int j = 0; j < numbers[i].length; j++) {
                out[i][j] = of(numbers[i][j]);
            }
        }
        return out;
    }

    /**
     * The criterion of COUNTIF, SUMIF and the like from its argument: a number, logical value or
     * error equals itself (a blank cell reads as 0); text may start with an operator (=, <>, <,
     * <=, >, >=) followed by a number, TRUE/FALSE, an error or text (with * and ? wildcards);
     * "=" or "<>" alone test for blank cells. The flag is false at every caller.
     */
    public static CellValue4 createCriteria(Value criterion, CellCalc context, boolean flag) {
        Value v = context.evaluate(criterion).expand(context);
        if (v.getCount() == 8 || v.getCount() == 5) {
            v = v.lookupFormat(context, false).getValue(0, 0).expand(context);
        }
        switch (v.getCount()) {
            case 3:
                return new NumberCondition(Comparison.equal(), ((NumberValue) v).getValue());
            case 1:
                return new BooleanMatcher(Comparison.equal(), ((BoolResult) v).getValue());
            case 0:
                return new ErrorCondition(Comparison.equal(), (ErrorValue) v);
            case 2:
                break;
            default:
                return new NumberCondition(Comparison.equal(), 0);
        }
        String text = ((TextValue) v).getString();
        Comparison comparison = Comparison.equal();
        String[] operators = {"<=", ">=", "<>", "<", ">", "="};
        for (String op : operators) {
            if (text.startsWith(op)) {
                comparison = op.equals("<=") ? Comparison.lessOrEqual() : op.equals(">=") ? Comparison.greaterOrEqual()
                        : op.equals("<>") ? Comparison.notEqual() : op.equals("<") ? Comparison.lessThan()
                        : op.equals(">") ? Comparison.greaterThan() : Comparison.equal();
                text = text.substring(op.length());
                break;
            }
        }
        if (text.isEmpty() && (comparison.getType() == 11 || comparison.getType() == 14)) {
            return new BlankCondition(comparison);
        }
        try {
            return new NumberCondition(comparison, Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            // not a number
        }
        if (text.equalsIgnoreCase("TRUE") || text.equalsIgnoreCase("FALSE")) {
            return new BooleanMatcher(comparison, text.equalsIgnoreCase("TRUE"));
        }
        ErrorValue error = ErrorValue.parse(text);
        if (error != null) {
            return new ErrorCondition(comparison, error);
        }
        return new StringCondition(comparison, text, true);
    }

    public static CellValue4 createCriterion(Value criterion, CellCalc context, boolean flag) {
        return createCriteria(criterion, context, flag);
    }

    /**
     * The cursors of the arguments from start on, one for each place of out (an omitted argument
     * leaves its place null). An error argument is returned; with notRange given, so is that error
     * for an argument that is neither a reference nor an array. Null when all were read.
     */
    public static ErrorValue collectRanges(Value[] args, CellCalc context, int start, Cursor2[] out, ErrorValue notRange) {
        for (int i = 0; i < out.length && start + i < args.length; i++) {
            if (args[start + i] == EmptyValue.INSTANCE) {
                continue;
            }
            Value v = context.evaluate(args[start + i]);
            if (v.getCount() == 0) {
                return (ErrorValue) v;
            }
            if (notRange != null && v.getCount() != 8 && v.getCount() != 5) {
                return notRange;
            }
            out[i] = v.lookupFormat(context, false);
        }
        return null;
    }

    /**
     * The numbers of each argument from start on (its cells, row by row; other cells passed over)
     * into out, one array for each place of out. An error is returned. (fill, 0 at the one caller,
     * doesn't change what is read.)
     */
    public static ErrorValue readMatrixArgs(Value[] args, CellCalc context, int start, double[][] out, int mode, double fill) {
        for (int i = 0; i < out.length; i++) {
            NumericCollector numbers = new NumericCollector(mode, false, false, false);
            if (start + i < args.length) {
                Cursor2 cells = context.evaluate(args[start + i]).lookupFormat(context, false);
                Value error = FilterFactory.findMatch(cells, numbers, context, true, true);
                cells.release(true);
                if (error != null && error.getCount() == 0) {
                    return (ErrorValue) error;
                }
            }
            out[i] = java.util.Arrays.copyOf(numbers.getValues(), numbers.getCount());
        }
        return null;
    }

    /** True when both rows hold equal values (sameAs) at every index; a null only equals a null. */
    public static boolean arraysEqual(Value[] a, Value[] b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] == null ? b[i] != null : b[i] == null || !a[i].sameAs(b[i])) {
                return false;
            }
        }
        return true;
    }

    /** The number as a value; a number that is not finite gives #NUM!. */
    public static Value of(double d) {
        return Double.isNaN(d) || Double.isInfinite(d) ? ErrorValue.NUM : new NumberValue(d);
    }

    /** A count as a number value. */
    public static NumberValue valueOf(int count) {
        return new NumberValue(count);
    }

    /** (RangeFinder) A parsed formula's value in the context (CellCalc.evaluate); a reference stays one. */
    public static Value evaluate(Value value, CellCalc context) {
        return context.evaluate(value);
    }

    /** The same for a formula read for one result. */
    public static Value evaluateSingle(Value value, CellCalc context) {
        return context.evaluate(value);
    }

    /** The elements of an array value, row by row (every one is the array's single element). */
    public static Value[] getElements(ArrayValue array) {
        Value[] values = new Value[array.rows * array.cols];
        java.util.Arrays.fill(values, array.element);
        return values;
    }

    /** (NameRef) The value a name's reference result stands for in the context (its expand). */
    public static Value expand(Value value, CellCalc context) {
        return value.expand(context);
    }

    /**
     * (ExternalRefToken) The value of the cell at row, column of cells (the context's
     * sheet cells), read as evaluate reads a stored cell; a cell that isn't there is blank.
     */
    public static Value create(CalcContext cells, int row, int column, boolean locked, CellCalc context) {
        Cell cell = cells == null ? null : cells.getCell(row, column);
        return cell == null || cell.record == null ? EmptyValue.INSTANCE
                : evaluate(context.worksheet, cell.record, locked, context);
    }
}

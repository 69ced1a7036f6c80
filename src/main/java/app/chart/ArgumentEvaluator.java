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

    /** (p8range, RangeFinder) A parsed formula's value in the context (CellCalc.evaluate); a reference stays one. */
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
}

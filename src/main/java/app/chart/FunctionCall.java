package app.chart;

import com.aspose.cells.CellsException;

/**
 * A call of a function in a formula's value tree (value-type code 6): the function, the operand
 * class the call is evaluated in (32 reference, 64 value, 96 array) and the argument values.
 * Callers name the parts in several ways: getFunction, getName, getFunctionName and getInfo give
 * the function; getMode, getFlags and getFunctionIndex the operand class. Evaluating a call runs
 * the function library that handles its number (the numbers its switches name); a function whose
 * library is not in the build raises CellsException 5, as CalcPolicy does for the nodes it lacks.
 */
public class FunctionCall extends FormulaToken2 {

    public FunctionId function;
    public int mode;
    public Value[] arguments;
    public FunctionCache cache;
    public boolean dirty = true;

    public FunctionCall(int mode, FunctionId function, Value[] arguments) {
        this.mode = mode;
        this.function = function;
        this.arguments = arguments;
    }

    public FunctionCall(FunctionId function, int mode, Value[] arguments) {
        this(mode, function, arguments);
    }

    public FunctionId getFunction() {
        return function;
    }

    public FunctionId getFunctionId() {
        return function;
    }

    public FunctionId getName() {
        return function;
    }

    public FunctionId getFunctionName() {
        return function;
    }

    public FunctionId getInfo() {
        return function;
    }

    public int getMode() {
        return mode;
    }

    public int getFlags() {
        return mode;
    }

    public int getFunctionIndex() {
        return mode;
    }

    public Value[] getArguments() {
        return arguments;
    }

    public int getArgumentCount() {
        return arguments == null ? 0 : arguments.length;
    }

    public FunctionCache getCache() {
        return cache;
    }

    /** The arguments were replaced: what was kept for them is no longer valid. */
    public void markDirty() {
        dirty = true;
        cache = null;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void reset() {
        dirty = false;
    }

    /** True when an argument holds something checkFlag reports (what the call gives may change with it). */
    @Override
    public boolean checkFlag(CellCalc context, boolean flag) {
        if (arguments != null) {
            for (Value argument : arguments) {
                if (argument != null && argument.checkFlag(context, flag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** checkFlag under the names the argument slots call it by. */
    public boolean hasChanged(CellCalc context, boolean flag) {
        return checkFlag(context, flag);
    }

    public boolean canFold(CellCalc context, boolean flag) {
        return checkFlag(context, flag);
    }

    @Override
    public Value evaluate(CellCalc context) {
        // While the options show calls to a visitor (ReportExporter's hyperlink pass), a result the
        // visitor sets replaces the call's.
        CalcOptions options = context.state == null ? null : context.state.context;
        if (options != null && options.visitFunctions && options.visitor != null) {
            ExecutionState execution = new ExecutionState(context, this);
            options.visitor.visit(execution);
            if (execution.hasResult) {
                return valueOf(execution.result);
            }
        }
        Value result = null;
        int id = function.getId();
        switch (id) {
            case 67: // DAY, MONTH, YEAR, HOUR, MINUTE, SECOND
            case 68:
            case 69:
            case 71:
            case 72:
            case 73:
                result = DateFunctions.extractDatePart(id, arguments, context);
                break;
            case 70: // WEEKDAY, EDATE, EOMONTH, WEEKNUM, ISOWEEKNUM: one date, then numbers
            case 449:
            case 450:
            case 465:
            case 545:
                result = DateFunctions.dispatchDateFunction(id, arguments, context, 1, 7);
                break;
            case 220: // DAYS360
                result = DateFunctions.days360Function(arguments, context);
                break;
        }
        if (result != null) {
            return result;
        }
        StringBuilder text = new StringBuilder("Function ");
        appendDescription(text, null);
        throw new CellsException(5, text.append(" can't be calculated").toString());
    }

    @Override
    public Value expand(CellCalc context) {
        return evaluate(context);
    }

    @Override
    public Value select(CellCalc context) {
        return evaluate(context);
    }

    /** A plain result as a value: a number, logical value, text (an error's text is that error) or blank. */
    public static Value valueOf(Object result) {
        if (result instanceof Value) {
            return (Value) result;
        }
        if (result instanceof Number) {
            return new NumberValue(((Number) result).doubleValue());
        }
        if (result instanceof Boolean) {
            return BoolResult.of((Boolean) result);
        }
        if (result == null) {
            return EmptyValue.INSTANCE;
        }
        String text = result.toString();
        ErrorValue error = ErrorValue.parse(text);
        return error != null ? error : new TextValue(text);
    }

    /** The call's value, under the name the colour-scale nodes call it by. */
    public Value resolve(CellCalc context) {
        return evaluate(context);
    }

    /** The call's value (expand), under the name the argument slots call it by. */
    public Value reduce(CellCalc context) {
        return expand(context);
    }

    @Override
    public byte getKind() {
        return 6;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Object getTag() {
        return null;
    }

    @Override
    public void appendDescription(StringBuilder dst, NameResolver2 resolver) {
        dst.append(function.getName() == null ? "#" + function.getId() : function.getName()).append('(');
        for (int i = 0; i < getArgumentCount(); i++) {
            if (i > 0) {
                dst.append(',');
            }
            arguments[i].appendDescription(dst, resolver);
        }
        dst.append(')');
    }
}

/*
 * Carries one function call's evaluation: the calculation context, the call with its arguments,
 * and a result slot. Arguments are evaluated on request by index against the context. Each getter
 * pair returns the same data under two names.
 */
package app.chart;

/**
 * Encapsulates the execution state of a function call.
 */
public class ExecutionState {
    //Result Value
    public Object result;

    /**
     * Set only by setResult, so a stored null result can still be told apart from no result.
     */
    public boolean hasResult;

    public Value currentKey;

    //The function call reference
    public FunctionCall bindings;

    public CellCalc context;

    //The parameters
    public Value[] keys;

    public ExecutionState(CellCalc context, FunctionCall bindings) {
        this.context = context;
        this.bindings = bindings;
        this.keys = bindings.getArguments();
        hasResult = false;
    }

    public FunctionId getDescriptor() {
        return bindings.getFunctionId();
    }

    public Object valueAt(int index) {
        // Each call evaluates the argument again against the context, with no caching. An index
        // outside the argument array throws.
        return keys[index].getValue(context);
    }

    public void setResult(Object result) {
        hasResult = true;
        this.result = result;
    }

    public Cell resolveWindow() {
        return context.cellData.getCell(context.row, context.column);
    }

    public int getCount() {
        return bindings.getArgumentCount();
    }

    public Worksheet getDocument() {
        return context.worksheet;
    }

    /** getDescriptor, getDocument, valueAt, getCount and resolveWindow under the names visitors use. */
    public FunctionId getFunction() {
        return getDescriptor();
    }

    public Worksheet getWorksheet() {
        return getDocument();
    }

    public Object getArgument(int index) {
        return valueAt(index);
    }

    public int getArgumentCount() {
        return getCount();
    }

    public Cell getCell() {
        return resolveWindow();
    }
}

/*
 * Declares a single abstract visit hook that receives an ExecutionState.
 */
package app.chart;

public abstract class RecordVisitor2
{
    public abstract void visit(ExecutionState state);
}

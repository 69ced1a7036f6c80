package app.chart;

/**
 * Carries an op code and is evaluated, derived or applied against an EvalContext.
 */
public interface Operation extends Displayable {
  public int getOpCode();

  ValueResult evaluate(EvalContext evalContext);

    Operation derive(EvalContext evalContext);

    void apply(EvalContext evalContext, ValueResult valueResult);
}

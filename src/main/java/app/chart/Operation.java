package app.chart;

/**
 * Carries an op code and is evaluated, derived or applied against an CellCalc.
 */
public interface Operation extends Displayable {
  public int getOpCode();

  Cursor2 evaluate(CellCalc evalContext);

    Operation derive(CellCalc evalContext);

    void apply(CellCalc evalContext, Cursor2 valueResult);
}

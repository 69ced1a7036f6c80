package app.chart;

/**
 * Implementations take an CellCalc as owner and keep a visibility flag read back through
 * isVisible.
 */
public interface Displayable {
  void setOwner(CellCalc paramEvalContext);
  
  void setVisible(boolean paramBoolean);
  
  boolean isVisible();
}

package app.chart;

/**
 * Implementations take an EvalContext as owner and keep a visibility flag read back through
 * isVisible.
 */
public interface Displayable {
  void setOwner(EvalContext paramEvalContext);
  
  void setVisible(boolean paramBoolean);
  
  boolean isVisible();
}

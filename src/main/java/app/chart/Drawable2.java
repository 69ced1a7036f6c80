package app.chart;

/**
 * A node of an evaluated formula that holds state bound to an evaluation context: it can be
 * switched on and off, take over another context's state, and be copied for another context.
 */
public interface Drawable2 {

  int getKind();

  void setActive(boolean active);

  boolean isActive();

  /** Takes over what it keeps of the other context. */
  void syncFrom(CellCalc context);

  /** A copy bound to the context; a null context keeps the current one. */
  Drawable2 copyFor(CellCalc context);
}

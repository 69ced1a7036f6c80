package app.chart;

/** Thrown when the evaluation stack has no room left: the chain is recalculated from the stack. */
public class CircularException extends RuntimeException {

  public CircularException() {
    super("Evaluation stack full");
  }
}

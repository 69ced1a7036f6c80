package app.chart;

/** Thrown when a formula has to be calculated again later; it is left uncalculated. */
public class RetryException extends RuntimeException {

  public RetryException() {
    super("Calculation to be retried");
  }
}

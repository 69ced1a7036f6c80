package app.chart;

/** Thrown when a formula is reached again while it is being calculated. */
public class CycleException extends RuntimeException {

  /** The sheet of the formula that closes the cycle. */
  public int sheet;
  public CellFormula formula;

  public CycleException(int sheet, CellFormula formula) {
    super("Circular references");
    this.sheet = sheet;
    this.formula = formula;
  }
}

package app.chart;

/**
 * Takes pairs of numbers from two ranges and gives a statistic of them. combine and combineAt
 * return null to go on, or an error value that ends the walk.
 */
public interface CellCombiner {

  Value combine(double x, double y);

  /** The pair counted weight times. */
  Value combineAt(double x, double y, int weight);

  /** The statistic of the pairs combined. */
  Value defaultResult();

  /** The result when no pair of numbers was found. */
  Value emptyResult();
}

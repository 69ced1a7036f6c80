package app.chart;

/** SUMX2MY2: the sum of the differences of the squares, x^2 - y^2, over the pairs of numbers of two ranges (0 when there is none). */
public class SumProductDiff implements CellCombiner {

  public double sum;

  @Override
  public Value combine(double x, double y) {
    sum += x * x - y * y;
    return null;
  }

  @Override
  public Value combineAt(double x, double y, int weight) {
    sum += (x * x - y * y) * weight;
    return null;
  }

  @Override
  public Value defaultResult() {
    return ArgumentEvaluator.of(sum);
  }

  @Override
  public Value emptyResult() {
    return NumberValue.ZERO;
  }
}

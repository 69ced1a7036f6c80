package app.chart;

/** SUMXMY2: the sum of the squares of the differences, (x - y)^2, over the pairs of numbers of two ranges (0 when there is none). */
public class SumSquareDiff implements CellCombiner {

  public double sum;

  @Override
  public Value combine(double x, double y) {
    sum += (x - y) * (x - y);
    return null;
  }

  @Override
  public Value combineAt(double x, double y, int weight) {
    sum += ((x - y) * (x - y)) * weight;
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

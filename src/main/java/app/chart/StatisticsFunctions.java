/*
 * Aggregates lists of boxed Double values. evaluate picks one of eleven functions by id 0 to 10
 * and wraps the result in a Value. Each helper makes a single pass, and the spread measures build
 * on the running sum and the sum of squares. Every element is cast to Double. Empty or too-short
 * lists give EmptyValue, NumberValue.EMPTY or ErrorValue depending on the function.
 */
package app.chart;

import java.util.ArrayList;

public class StatisticsFunctions {

  public static double sum(ArrayList values) {
    double sum = 0.0D;
    for (int i = 0; i < values.size(); i++) {
      sum += (Double) values.get(i);
    }
    return sum;
  }

  /**
   * A zero count with nullAsZero false returns EmptyValue before dispatch. Id 1 reports the count
   * argument and id 6 the list size. Unknown ids give EmptyValue. nullAsZero doubles as average's
   * errorOnEmpty flag.
   */
  public static Value evaluate(int functionId, int count, ArrayList source, boolean nullAsZero) {
    if ((count == 0) && (!nullAsZero)) {
      return EmptyValue.INSTANCE;
    }
    switch (functionId) {
    case 0:
      return new NumberValue(sum(source));
    case 1:
      return ArgumentEvaluator.valueOf(count);
    case 2:
      return average(source, nullAsZero);
    case 3:
      return max(source);
    case 4:
      return min(source);
    case 5:
      return product(source);
    case 6:
      return ArgumentEvaluator.valueOf(source.size());
    case 7:
      return stdDevSample(source);
    case 8:
      return stdDevPop(source);
    case 9:
      return varSample(source);
    case 10:
      return varPop(source);
    }
    return EmptyValue.INSTANCE;
  }

  /**
   * For [2, 4, 9] the sum is 15 and the result is 15 / 3 = 5.
   */
  public static Value average(ArrayList source, boolean errorOnEmpty) {
    if (source.size() == 0) {
      if (errorOnEmpty) {
        return ErrorValue.INSTANCE;
      }
      return NumberValue.EMPTY;
    }
    double sum = 0.0D;
    for (int i = 0; i < source.size(); i++) {
      sum += (Double) source.get(i);
    }
    return new NumberValue(sum / source.size());
  }

  public static Value max(ArrayList source) {
    if (source.size() == 0) {
      return NumberValue.EMPTY;
    }
    double maxValue = (Double) source.get(0);
    for (int i = 1; i < source.size(); i++) {
      if ((Double) source.get(i) > maxValue) {
        maxValue = (Double) source.get(i);
      }
    }
    return new NumberValue(maxValue);
  }

  public static Value min(ArrayList source) {
    if (source.size() == 0) {
      return NumberValue.EMPTY;
    }
    double minValue = (Double) source.get(0);
    for (int i = 1; i < source.size(); i++) {
      if ((Double) source.get(i) < minValue) {
        minValue = (Double) source.get(i);
      }
    }
    return new NumberValue(minValue);
  }

  /**
   * An empty list gives NumberValue.EMPTY, not the multiplicative identity 1.
   */
  public static Value product(ArrayList source) {
    if (source.size() == 0) {
      return NumberValue.EMPTY;
    }
    double product = 1.0D;
    for (int i = 0; i < source.size(); i++) {
      product *= (Double) source.get(i);
    }
    return new NumberValue(product);
  }

  /**
   * Computes sqrt((n·Σx² − (Σx)²) / n²). For [2, 4]: n = 2, Σx = 6, Σx² = 20, so (40 − 36) / 4 = 1
   * and the result is 1.
   */
  public static Value stdDevPop(ArrayList source) {
    if (source.size() < 1) {
      return ErrorValue.INSTANCE;
    }
    int count = source.size();
    double sum = 0.0D;
    double sumSquares = 0.0D;
    for (int i = 0; i < source.size(); i++) {
      double value = (Double) source.get(i);
      sum += value;
      sumSquares += value * value;
    }
    double result = Math.sqrt((count * sumSquares - sum * sum) / ((double) count * count));
    return new NumberValue(result);
  }

  /**
   * Same formula without the square root, so [2, 4] gives 1.
   */
  public static Value varPop(ArrayList source) {
    if (source.size() < 1) {
      return ErrorValue.INSTANCE;
    }
    int count = source.size();
    double sum = 0.0D;
    double sumSquares = 0.0D;
    for (int i = 0; i < source.size(); i++) {
      double value = (Double) source.get(i);
      sum += value;
      sumSquares += value * value;
    }
    double result = (count * sumSquares - sum * sum) / ((double) count * count);
    return new NumberValue(result);
  }

  /**
   * Divides by n(n − 1), so [2, 4] gives 4 / 2 = 2. Fewer than two values give ErrorValue.
   */
  public static Value varSample(ArrayList source) {
    if (source.size() < 2) {
      return ErrorValue.INSTANCE;
    }
    double count = source.size();
    double sum = 0.0D;
    double sumSqiad = 0.0D;
    for (int i = 0; i < source.size(); i++) {
      double value = (Double) source.get(i);
      sum += value;
      sumSqiad += value * value;
    }
    double result = (sumSqiad * count - sum * sum) / (count * (count - 1.0D));
    return new NumberValue(result);
  }

  /**
   * Square root of the sample variance, so [2, 4] gives √2.
   */
  public static Value stdDevSample(ArrayList source) {
    if (source.size() < 2) {
      return ErrorValue.INSTANCE;
    }
    double count = source.size();
    double sum = 0.0D;
    double sumSqiad = 0.0D;
    for (int i = 0; i < source.size(); i++) {
      double value = (Double) source.get(i);
      sum += value;
      sumSqiad += value * value;
    }
    double result = Math.sqrt((sumSqiad * count - sum * sum) / (count * (count - 1.0D)));
    return new NumberValue(result);
  }
}

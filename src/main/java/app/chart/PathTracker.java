package app.chart;

/**
 * Combines the values of the parts of a range, part by part: begin starts over, accept takes the
 * value of part index and says whether the result is decided (decidedValue gives it then);
 * otherwise undecidedValue is the result once all parts were taken.
 */
public interface PathTracker extends Drawable2 {

  void begin();

  boolean accept(int index, Value value);

  Value decidedValue();

  Value undecidedValue();

  /** The result for parts that gave no value; flag set when their defaults were only tried. */
  Value combinedValue(boolean flag);

  /** True when the combination can be walked cell by cell. */
  boolean isForcing();

  /** True when the combiner remembers which part decided. */
  default boolean tracksIndex() {
    return false;
  }
}

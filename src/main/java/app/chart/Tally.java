package app.chart;

/** A count that can be raised in place while it sits in a map. */
public class Tally {

  public int value;
}

package app.chart;

/** Asked before a circular chain is iterated; the items are the StackRefs of the chain. */
public interface IterationMonitor {

  /** False gives the chain up: its formulas keep their values. */
  boolean proceed(CellIterator chain);
}

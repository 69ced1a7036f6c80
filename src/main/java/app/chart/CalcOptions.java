package app.chart;

/** How a calculation runs: errors tolerated or thrown, cycle checks, what it records and reports. */
public class CalcOptions {

  public WorkbookView view = new WorkbookView();
  /** Errors in a formula are logged and the formula gets an error value instead of throwing. */
  public boolean tolerant = true;
  /** Asked before a circular chain is iterated; null iterates always. */
  public IterationMonitor monitor;
  /** Cycles are checked for while this is set. */
  public boolean enabled = true;
  public boolean propagate = true;
  public boolean referenceResult;
  public boolean recordDependencies = true;
  public boolean recalculate = true;
  /** Whether each function call is shown to the visitor (set with it; ReportExporter collects hyperlinks so). */
  public boolean visitFunctions;
  /** Shown each function call while visitFunctions is set. */
  public RecordVisitor2 visitor;

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}

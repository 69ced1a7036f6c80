package app.chart;

/** What runCalc does with a formula: the work, and what follows an error, a retry and the end. */
public interface CalcVisitor {

  void visit(CellCalc context, CellFormula formula);

  void visitError(CellCalc context, CellFormula formula);

  void visitRetry(CellCalc context, CellFormula formula);

  void finish(CellCalc context, CellFormula formula);
}

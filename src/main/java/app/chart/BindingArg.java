package app.chart;

/** Evaluates a value in a formula's context and keeps a cursor over the result. */
public class BindingArg implements CalcVisitor {

  public Value value;
  public Cursor2 result;

  @Override
  public void visit(CellCalc context, CellFormula formula) {
    result = context.evaluate(value).lookupFormat(context, false);
  }

  @Override
  public void visitError(CellCalc context, CellFormula formula) {
    result = null;
  }

  @Override
  public void visitRetry(CellCalc context, CellFormula formula) {
    result = null;
  }

  @Override
  public void finish(CellCalc context, CellFormula formula) {
    value = null;
  }
}

package app.chart;

/** Evaluates a value in a formula's context and stores it as the formula's result. */
public class TypeArg implements CalcVisitor {

  public Value value;

  @Override
  public void visit(CellCalc context, CellFormula formula) {
    // the result's kind becomes the formula's type, its plain value the formula's value
    Value result = context.evaluate(value);
    formula.setResult(result, context);
  }

  @Override
  public void visitError(CellCalc context, CellFormula formula) {
  }

  @Override
  public void visitRetry(CellCalc context, CellFormula formula) {
    formula.setState((byte) 0);
  }

  @Override
  public void finish(CellCalc context, CellFormula formula) {
    value = null;
  }
}

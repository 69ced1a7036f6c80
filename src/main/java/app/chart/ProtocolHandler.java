/*
 * Formula-evaluation visitor: visit stores the session evaluator's result, retry resets the
 * formula state to 0, and finish sets state 2 and fills a zero result code with code 6, kind 2.
 * visit needs a non-null session, which clear removes.
 */
package app.chart;

public class ProtocolHandler implements CalcVisitor {

    public CalcPolicy session;

    public void clear() {
        session = null;
    }

    @Override
    public void visitRetry(CellCalc ectx, CellFormula evaluator) {
        evaluator.setState((byte) 0);
    }

    @Override
    public void visitError(CellCalc ectx, CellFormula evaluator) {
    }

    @Override
    public void visit(CellCalc ectx, CellFormula evaluator) {
        evaluator.setResult(session.getEvaluator().evaluate(ectx), ectx);
    }

    @Override
    public void finish(CellCalc ectx, CellFormula evaluator) {
        evaluator.setState((byte) 2);
        if (evaluator.resultCode == 0) {
            evaluator.resultCode = 6;
            evaluator.resultKind = 2;
        }
    }
}

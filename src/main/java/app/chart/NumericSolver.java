/*
 * Wraps FinanceFunctions.calculate as a function of one variable for the root finder inherited
 * from PowerSeries. valueA is its sixth argument, and every other argument is fixed at
 * construction. solve returns the root as a NumberValue, or ErrorValue.NO_RESULT when findRoot
 * reports failure.
 */
package app.chart;

public class NumericSolver extends PowerSeries {
    public Segment nodeA;
    public Segment nodeB;
    public Segment nodeC;
    public Segment nodeD;
    public double startX;
    public double targetY;
    public int originX;
    public int originY;
    public int span;
    public double step;

    public NumericSolver(Segment holder, Segment nodeB, Segment nodeC, Segment nodeD, double startX, double targetY, int originX, int originY, int span, double step) {
        this.nodeA = holder;
        this.nodeB = nodeB;
        this.nodeC = nodeC;
        this.nodeD = nodeD;
        this.startX = startX;
        this.targetY = targetY;
        this.originX = originX;
        this.originY = originY;
        this.span = span;
        this.step = step;
    }

    @Override
    public boolean isValid(double f, double valueA) {
        return true;
    }

    @Override
    public double evaluate(double valueA) {
        return targetY - FinanceFunctions.calculate(nodeA, nodeB, nodeC, nodeD, startX, valueA, originX, originY, span);
    }

    @Override
    public boolean isConverged(double valueA, double valueB) {
        // Converged when the residual's magnitude is below valueB, which serves as the tolerance.
        return Math.abs(evaluate(valueA)) < valueB;
    }

    @Override
    public double derivative(double valueA) {
        // Central difference: with step 0.01 it takes the change in evaluate across valueA ± 0.01
        // and divides it by 0.02.
        return (evaluate(valueA + step) - evaluate(valueA - step)) / (step * 2.0);
    }

    public Value solve(double initialGuess) {
        if (findRoot(initialGuess, 1e-5, 20)) {
            return new NumberValue(root);
        }
        return ErrorValue.NO_RESULT;
    }
}

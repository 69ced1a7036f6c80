/*
 * Passes the input and the stored offset to StatisticalFunctions.compute, and returns the numeric
 * result when its count is 3, otherwise 0.0.
 */
package app.chart;

public class ExpressionFunction extends Function {
    public double offset;
    
    public ExpressionFunction(final double offset) {
        this.offset = offset;
    }
    
    @Override
    public double evaluate(final double val) {
        final Value v = StatisticalFunctions.compute(val, this.offset);
        if (v.getCount() == 3) {
            return ((NumberValue)v).getValue();
        }
        return 0.0;
    }
}

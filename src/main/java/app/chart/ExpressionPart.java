package app.chart;

/** A "?name" or "$n" argument of a path command, evaluated through its SvgPath. */
public class ExpressionPart extends ChartPart {
    public String expression;

    public ExpressionPart(SvgPath owner, String expression) {
        super(owner);
        this.expression = expression;
    }

    @Override
    public float measure() {
        return getOwner().evaluate(expression);
    }
}

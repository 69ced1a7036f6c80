package app.chart;

/**
 * The least-squares line through the pairs (x from the second range, y from the first):
 * SLOPE (315), INTERCEPT (311), or FORECAST (309, 562) of the line at the value of the call's
 * first argument. No pairs, or x values that don't vary, give #DIV/0!.
 */
public class CriteriaStatistic implements CellCombiner {

    public int kind;
    public CellCalc context;
    public Value target;
    public double count;
    public double sumX;
    public double sumY;
    public double sumXX;
    public double sumXY;

    public CriteriaStatistic(int kind, CellCalc context, Value target) {
        this.kind = kind;
        this.context = context;
        this.target = target;
    }

    @Override
    public Value combine(double y, double x) {
        return combineAt(y, x, 1);
    }

    @Override
    public Value combineAt(double y, double x, int weight) {
        count += weight;
        sumX += x * weight;
        sumY += y * weight;
        sumXX += x * x * weight;
        sumXY += x * y * weight;
        return null;
    }

    @Override
    public Value defaultResult() {
        double sxx = sumXX - sumX * sumX / count;
        if (count < 1 || sxx == 0) {
            return ErrorValue.DIV0;
        }
        double slope = (sumXY - sumX * sumY / count) / sxx;
        double intercept = (sumY - slope * sumX) / count;
        switch (kind) {
            case 315:
                return ArgumentEvaluator.of(slope);
            case 311:
                return ArgumentEvaluator.of(intercept);
            default:
                double[] x = new double[1];
                ErrorValue error = ArgumentReader.read(new Value[] {target}, context, 0, x, 7);
                return error != null ? error : ArgumentEvaluator.of(intercept + slope * x[0]);
        }
    }

    @Override
    public Value emptyResult() {
        return ErrorValue.DIV0;
    }
}

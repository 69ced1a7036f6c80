package app.chart;

/** Solves FDistribution.fCdf(x, df1, df2) = p for x by Newton steps. */
public class FQuantileFunction {
    public double df1;
    public double df2;
    public double p;
    public double result;

    public FQuantileFunction(double df1, double df2, double p) {
        this.df1 = df1;
        this.df2 = df2;
        this.p = p;
    }

    /** True when a root within tolerance is found in at most maxIterations steps from start. */
    public boolean solve(double start, int maxIterations, double tolerance) {
        double x = start;
        for (int i = 0; i < maxIterations; i++) {
            double slope = -FDistribution.fDensity(x, df1, df2);
            if (slope == 0 || Double.isNaN(slope)) {
                return false;
            }
            double next = x - (FDistribution.fCdf(x, df1, df2) - p) / slope;
            if (next <= 0) {
                next = x / 2;
            }
            if (Math.abs(next - x) <= tolerance * Math.max(1, Math.abs(x))) {
                result = next;
                return true;
            }
            x = next;
        }
        return false;
    }

    public double getResult() {
        return result;
    }
}

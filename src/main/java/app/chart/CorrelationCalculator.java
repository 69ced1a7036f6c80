/*
 * Accumulates running sums of x, y, xy, x² and y² over value pairs, optionally weighted, and turns
 * them into a correlation when the result is requested. combine and combineAt return null, so the
 * caller keeps feeding pairs and reads the outcome from defaultResult.
 */
package app.chart;

public class CorrelationCalculator implements CellCombiner {

    public double sumX = 0.0d;

    public double sumY = 0.0d;

    public double sumXY = 0.0d;

    public double sumXX = 0.0d;

    public double sumYY = 0.0d;

    public int count = 0;

    @Override
    public Value emptyResult() {
        return ErrorValue.VALUE;
    }

    // Pearson correlation coefficient of the accumulated pairs.
    @Override
    public Value defaultResult() {
        // The product of n·Σx²−(Σx)² and n·Σy²−(Σy)² is zero when either series is constant or
        // fewer than two pairs were seen, and then the VALUE error is returned. For example, pairs
        // (1,2), (2,4), (3,6) give 12/√144 = 1.
        double denominator = ((((double) this.count) * this.sumXX) - (this.sumX * this.sumX)) * ((((double) this.count) * this.sumYY) - (this.sumY * this.sumY));
        if (denominator == 0.0d) {
            return ErrorValue.VALUE;
        }
        double correlation = ((((double) this.count) * this.sumXY) - (this.sumX * this.sumY)) / Math.sqrt(denominator);
        return new NumberValue(correlation);
    }

    @Override
    public Value combine(double x, double y) {
        this.count++;
        this.sumX += x;
        this.sumY += y;
        this.sumXY += x * y;
        this.sumXX += x * x;
        this.sumYY += y * y;
        return null;
    }

    @Override
    public Value combineAt(double x, double y, int weight) {
        // Adding a pair with weight w matches calling combine w times, and count grows by w.
        double w = (double) weight;
        double weightedX = w * x;
        this.count += weight;
        this.sumX += weightedX;
        this.sumXY += weightedX * y;
        this.sumXX += weightedX * x;
        double weightedY = w * y;
        this.sumY += weightedY;
        this.sumYY += weightedY * y;
        return null;
    }
}

package app.chart;

/**
 * Collects paired x and y values while keeping running means, then computes a statistic chosen by
 * kind from the stored pairs. combine and combineAt feed pairs in, defaultResult reads the
 * windows, and emptyResult gives NA. Kinds 308 and 514 divide the sum of deviation products by n,
 * and 515 divides it by n - 1. Kind 307 divides it by the root sums of squares. Kind 314 takes a
 * root of residual squares over n - 2.
 */
public class CorrelationStatistic implements CellCombiner {
    public DoubleList xWindow;
    public DoubleList yWindow;
    public double meanX = 0.0d;
    public double meanY = 0.0d;
    public int kind;

    public CorrelationStatistic(int i, int i2) {
        this.kind = i;
        // A capacity hint of 100 or more is halved: 150 gives 75, while 80 stays 80. The y list
        // then takes the x list's actual array length.
        i = i2 >= 100 ? i2 / 2 : i2;
        this.xWindow = new DoubleList(i, 0);
        this.yWindow = new DoubleList(this.xWindow.getValues().length, 0);
    }

    @Override
    public Value defaultResult() {
        int size = this.xWindow.getSize();
        // Kinds that only need the sum of products of deviations return early
        switch (this.kind) {
            case 308:
            case 514: {
                // With no pairs, dividing by size would divide by zero, so NA is returned.
                if (size < 1) {
                    return ErrorValue.NA;
                }
                double sumProducts = 0.0;
                for (int i = 0; i < size; i++) {
                    sumProducts += (this.xWindow.get(i) - this.meanX) * (this.yWindow.get(i) - this.meanY);
                }
                return new NumberValue(sumProducts / size);
            }
            case 515: {
                // The divisor is size - 1, so at least two pairs are needed.
                if (size < 2) {
                    return ErrorValue.NA;
                }
                double sumProducts = 0.0;
                for (int i = 0; i < size; i++) {
                    sumProducts += (this.xWindow.get(i) - this.meanX) * (this.yWindow.get(i) - this.meanY);
                }
                return new NumberValue(sumProducts / (size - 1.0));
            }
            case 307:
                if (size < 2) {
                    return ErrorValue.NA;
                }
                break;
            case 314:
                // Kind 314 later divides by size - 2, so at least three pairs are needed.
                if (size < 3) {
                    return ErrorValue.NA;
                }
                break;
            default:
                break;
        }
        double sumProducts = 0.0;
        double sumSquaresX = 0.0;
        double sumSquaresY = 0.0;
        for (int i = 0; i < size; i++) {
            double deviationX = this.xWindow.get(i) - this.meanX;
            double deviationY = this.yWindow.get(i) - this.meanY;
            sumProducts += deviationX * deviationY;
            sumSquaresX += deviationX * deviationX;
            sumSquaresY += deviationY * deviationY;
        }
        // Example: x values 1,2,3 and y values 2,4,6 give means 2 and 4 and sums 4, 2 and 8, so
        // the result is 4/√2/√8 = 1. A zero spread on either side gives NA instead of a division
        // by zero.
        if (this.kind == 307) {
            if (sumSquaresX != 0.0 && sumSquaresY != 0.0) {
                return ArgumentReader.fromDouble(sumProducts / Math.sqrt(sumSquaresX) / Math.sqrt(sumSquaresY));
            }
            return ErrorValue.NA;
        }
        // Any kind other than 307 and 314 that reaches this point ends with an empty value.
        if (this.kind != 314) {
            return EmptyValue.EMPTY;
        }
        if (sumSquaresY == 0.0) {
            return ErrorValue.NA;
        }
        // Computes (sumSquaresX - sumProducts² / sumSquaresY) / (size - 2) and takes its square
        // root. The check above ensures sumSquaresY is not zero.
        return ArgumentReader.fromDouble(Math.sqrt((sumSquaresX - sumProducts * sumProducts / sumSquaresY) / (size - 2)));
    }

    @Override
    public Value combine(double x, double y) {
        this.xWindow.add(x);
        this.yWindow.add(y);
        // Running means, updated after the new values were appended
        this.meanX = (this.meanX * (this.xWindow.getSize() - 1.0) + x) / this.xWindow.getSize();
        this.meanY = (this.meanY * (this.yWindow.getSize() - 1.0) + y) / this.yWindow.getSize();
        // No intermediate result is produced here; the statistic comes from defaultResult.
        return null;
    }

    @Override
    public Value combineAt(double x, double y, int count) {
        // The means are updated before the repeats are appended, so the old size is the weight.
        // Example: a mean of 2 over 2 values plus 4 repeated 2 times gives (4 + 8) / 4 = 3.
        this.meanX = (this.meanX * this.xWindow.getSize() + x * count) / (this.xWindow.getSize() + count);
        this.meanY = (this.meanY * this.yWindow.getSize() + count * y) / (this.yWindow.getSize() + count);
        this.xWindow.addRepeated(x, count);
        this.yWindow.addRepeated(y, count);
        return null;
    }

    @Override
    public Value emptyResult() {
        return ErrorValue.NA;
    }
}

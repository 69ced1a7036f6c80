package app.chart;

/**
 * MODE (AGGREGATE function 13): the number walked most often, the first of them on a tie; #N/A
 * when no number repeats. (n, 1 in every use, is kept.)
 */
public class WeightedMatcher extends NumericCollector {
    public int n;

    public WeightedMatcher(boolean skipErrors, int n) {
        super(7, false, false, skipErrors);
        this.n = n;
    }

    @Override
    public Value createValue() {
        int best = 1;
        double mode = 0;
        for (int i = 0; i < count; i++) {
            int times = 0;
            for (int j = 0; j < count; j++) {
                if (values[j] == values[i]) {
                    times++;
                }
            }
            if (times > best) {
                best = times;
                mode = values[i];
            }
        }
        return best > 1 ? new NumberValue(mode) : ErrorValue.NA;
    }
}

package app.chart;

/** Chi Square implementation */
public class ChiSquareAccumulator implements CellCombiner {
	public int count;
	public double chiSquare;
	public int df;

	public ChiSquareAccumulator(int degreesOfFreedom) {
		this.chiSquare = 0.0;
		this.count = 0;
		this.df = degreesOfFreedom;
	}

	@Override
	public Value defaultResult() {
		return StatMath.chiSquareTest(chiSquare, df);
	}

	/**
	 * Adds (observed - expected)^2 / expected. count grows even when expected is 0 and DIV_ZERO is returned.
	 */
	@Override
	public Value combine(double observed, double expected) {
		count++;
		if (expected == 0.0) {
			return ErrorValue.DIV_ZERO;
		}

		double difference = observed - expected;
		chiSquare += (difference * difference) / expected;
		return null;
	}

	@Override
	public Value combineAt(double observed, double expected, int weight) {
		// Here count grows by weight only when expected is nonzero.
		if (expected == 0.0) {
			return ErrorValue.DIV_ZERO;
		}

		count += weight;
		double difference = observed - expected;
		chiSquare += difference * difference / expected * weight;
		return null;
	}

	@Override
	public Value emptyResult() {
		return ErrorValue.NO_DATA;
	}
}

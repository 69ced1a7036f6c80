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
	 * Adds (d0 - d1)^2 / d1. count grows even when d1 is 0 and DIV_ZERO is returned.
	 */
	@Override
	public Value combine(double d0, double d1) {
		count++;
		if (d1 == 0.0) {
			return ErrorValue.DIV_ZERO;
		}

		double d = d0 - d1;
		chiSquare += (d * d) / d1;
		return null;
	}

	@Override
	public Value combineAt(double d0, double d1, int weight) {
		// Here count grows by weight only when d1 is nonzero.
		if (d1 == 0.0) {
			return ErrorValue.DIV_ZERO;
		}

		count += weight;
		double d = d0 - d1;
		chiSquare += d * d / d1 * weight;
		return null;
	}

	@Override
	public Value emptyResult() {
		return ErrorValue.NO_DATA;
	}
}

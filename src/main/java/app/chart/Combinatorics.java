package app.chart;

/**
 * Combinatorial helper functions.
 */
public class Combinatorics
{
	/**
	 * Cached log-factorials for small arguments.
	 */
	public static double[] logFactorialCache;

	private static final int LOG_FACTORIAL_CACHE_SIZE = 64;

	static
	{
		Math.sqrt(2.0d);
		Math.sqrt(Math.PI);
	}

	public static double logFactorial(int value)
	{
		if (value < 0)
			throw new IllegalArgumentException("ArgumentPositive\\r\\nParameter name: \"value");

		// 0! and 1! are both 1, so their log is 0.
		if (value <= 1)
			return 0.0;

		// Values of 64 and above are computed each time, not cached.
		if (value >= LOG_FACTORIAL_CACHE_SIZE)
			return GammaFunctions.logGamma(value + 1.0d);

		if (logFactorialCache == null)
			logFactorialCache = new double[LOG_FACTORIAL_CACHE_SIZE];

		// Zero marks an empty slot. This works because ln(n!) > 0 for n ≥ 2; for example, ln 2! ≈
		// 0.693.
		if (logFactorialCache[value] != 0.0d)
			return logFactorialCache[value];

		double result = GammaFunctions.logGamma(value + 1.0d);
		logFactorialCache[value] = result;

		return result;
	}

	public static double binomial(int n, int k)
	{
		// Out-of-range arguments give 0 rather than an error.
		if (k < 0 || n < 0 || k > n)
			return 0.0;

		double result0 = logFactorial(n);
		double result1 = logFactorial(k);
		double result2 = logFactorial(n - k);

		double result = Math.exp(result0 - result1 - result2);
		// Rounding removes the float error left by exp. C(5,2) is exp(ln120 - ln2 - ln6) ≈ 10.
		return Math.floor(result + 0.5d);
	}
}

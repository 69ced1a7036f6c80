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

  // ---- members from Combinatorics.2.java ----

    /**
     * Returns the sum of a range of values in the array; index1
     * is inclusive, index2 is exclusive.
     */
    public static double sum(double[] a, int index1, int index2) {
        double total = 0.0;
        for (int i=index1; i<index2; i++) total += a[i];
        return total;
    }


    /**
     * Returns the mean of a range of values in the array; index1
     * is inclusive, index2 is exclusive.
     */
    public static double mean(double[] a, int index1, int index2) {
        // An empty range returns 0 instead of dividing by zero.
        if (index2 == index1) return 0.0;
        double total = sum(a, index1, index2);
        return total / (index2 - index1);
    }

    /**
     * Returns the sample standard deviation of a range of values in the
     * array; index1 is inclusive, index2 is exclusive.
     */
    public static double sampleStdDev(double[] a, int index1, int index2) {
        double sum = sumSquaredDeviations(a, index1, index2);
        // A single-value range divides 0 by 0 and yields NaN.
        return Math.sqrt(sum/(index2-index1-1));
    }

    /**
     * Returns the population standard deviation of a range of values in the
     * array; index1 is inclusive, index2 is exclusive.
     */
    public static double populationStdDev(double[] a, int index1, int index2) {
        double sum = sumSquaredDeviations(a, index1, index2);
        // An empty range yields NaN.
        return Math.sqrt(sum/(index2-index1));
    }

    public static double sumSquaredDeviations(final double[] a, int index1, int index2) {
        double sum = 0.0;
        double mn = mean(a, index1, index2);
        for (int i=index1; i<index2; i++) {
            sum += (a[i]-mn) * (a[i]-mn);
        }
        return sum;
    }

    /**
     * Returns the mean absolute deviation of a range of values in
     * the array; index1 is inclusive, index2 is exclusive.
     */
    public static double meanAbsoluteDeviation(double[] a, int index1, int index2) {
        double sum = 0.0;
        double mn = mean(a, index1, index2);
        for (int i=index1; i<index2; i++) {
            sum += Math.abs(a[i]-mn);
        }
        return sum/(index2-index1);
    }

    public static Value skewness(double[] a, int index1, int index2) {
        int count = index2 - index1;
        // Needs at least three values and a nonzero spread; otherwise it returns ErrorValue.EMPTY.
        // The deviations are scaled by the sample standard deviation.
        if (count < 3) return ErrorValue.EMPTY;
        double mn = mean(a, index1, index2);

        double total = 0.0;
        double sumSquare = 0.0;
        for (int i=index1; i<index2; i++) total += (a[i]-mn) * (a[i]-mn);
        double stdDev = Math.sqrt(total/(count-1));
        if (stdDev == 0) return ErrorValue.EMPTY;
        for (int i=index1; i<index2; i++) {
            double y = (a[i]-mn)/stdDev;
            sumSquare += y * y * y;
        }
        // For example, values 1, 2, 3 give z-scores -1, 0, 1, so the result is 0.
        return new NumberValue((sumSquare*count)/(((double)count-1)*((double)count-2)));
    }


    public static Value kurtosis(double[] a, int index1, int index2) {
        int count = index2 - index1;
        // Needs at least four values and a nonzero spread.
        if (count < 4) return ErrorValue.EMPTY;
        double mn = mean(a, index1, index2);

        double total = 0.0;
        double sumQuad = 0.0;
        for (int i=index1; i<index2; i++) total += (a[i]-mn) * (a[i]-mn);
        double stdDev = Math.sqrt(total/(count - 1));
        if (stdDev == 0) return ErrorValue.EMPTY;
        for (int i=index1; i<index2; i++) {
            double y = (a[i]-mn)/stdDev;
            sumQuad += y * y * y * y;
        }
        // For example, values 1, 2, 3, 4 give 20/6 * 3.69 - 13.5 ≈ -1.2.
        return new NumberValue(((double)count*(count + 1))/(((double)count - 1)*((double)count - 2)*((double)count - 3))*sumQuad -
            (3 * (count - 1.0)*(count - 1.0))/((count - 2.0)*(count - 3.0)));
    }



    /**
     * Returns the factorial of the given non-negative integer
     * argument.
     */
    public static double factorial(int n) {
        // Returns 1 for n <= 1. Because the result is a double, large n reaches Infinity instead
        // of wrapping; 170 is the largest n with a finite result.
        double result = 1;
        for (int m=2; m<=n; m++) result *= m;
        return result;
    }

    /**
     * Returns the double factorial of the given non-negative
     * integer. The double factorial n!! is the product of all the
     * integers 1..n with the same parity (i.e., even or odd) as n.
     */
    public static double doubleFactorial(int n) {
        double result = 1;
        // For example, 7!! = 7 * 5 * 3 = 105. Returns 1 for n <= 1.
        for (int m=n; m>1; m-=2) result *= m;
        return result;
    }

    /**
     * Euclid's algorithm, after swapping so that n is the smaller value. For example, gcd(12, 18)
     * takes the remainders 6 and then 0, and returns 6.
     */
    public static int gcd(int n, int m) {
        if (n == 0) return m;
        if (m == 0) return n;
        if (n >= m) {
            int x = n;
            n = m;
            m = x;
        }
        while (n != 0) {
            int x = m % n;
            m = n;
            n = x;
        }
        return m;
    }
}

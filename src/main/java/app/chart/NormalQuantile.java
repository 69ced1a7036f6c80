/*
 * `inverseCdf` maps a probability to a standard normal value. Exact 0 and 1 return finite
 * sentinels. A probability within 0.425 of one half goes to `centralRegion`. Otherwise the smaller
 * tail probability q becomes r = sqrt(−ln q), and `intermediateRegion` (r ≤ 5) or `tailRegion` is
 * chosen. The sign is then restored by symmetry. All three regions delegate the arithmetic to
 * `evaluateRational`.
 */
package app.chart;

/**
 * Inverse of the standard normal distribution, evaluated with a separate
 * rational approximation for the central, intermediate and tail regions.
 */
public abstract class NormalQuantile {
   public static double inverseCdf(double probability) {
      // `Math.log(0)` is negative infinity, so both endpoints are answered before any logarithm is
      // taken.
      if (probability == 1.0D) {
         return 100000.0D;
      } else if (probability == 0.0D) {
         return -100000.0D;
      } else {
         double offset = probability - 0.5D;
         // For example, p = 0.5 gives offset 0 and the result 0. p = 0.975 gives offset 0.475,
         // which takes the tail path: q = 0.025, r = sqrt(3.689) ≈ 1.92, and the intermediate
         // region is used.
         if (Math.abs(offset) <= 0.425D) {
            return centralRegion(offset);
         } else {
            double result;
            // The work is done on the smaller tail probability so r is computed the same way for
            // both halves. The positive result is negated below for p < 0.5.
            if (probability < 0.5D) {
               result = probability;
            } else {
               result = 1.0D - probability;
            }

            result = Math.sqrt(-Math.log(result));
            if (result <= 5.0D) {
               result = intermediateRegion(result);
            } else {
               result = tailRegion(result);
            }

            if (probability < 0.5D) {
               result = -result;
            }

            return result;
         }
      }
   }

   /** Evaluates both polynomials with Horner's rule and returns their ratio. */
   public static double evaluateRational(double[] numerator, int numeratorLength, double[] denominator, int denominatorLength, double x) {
      // Coefficients are stored lowest power first and each length must be at least 1, so Horner's
      // rule starts at the last used entry. For example, {a0, a1} with length 2 gives a1·x + a0.
      int index = numeratorLength - 1;
      double top = numerator[index];
      for(; index > 0; --index) {
         top = top * x + numerator[index - 1];
      }

      index = denominatorLength - 1;
      double bottom = denominator[index];
      for(; index > 0; --index) {
         bottom = bottom * x + denominator[index - 1];
      }

      return top / bottom;
   }

   public static double centralRegion(double offset) {
      double[] numerator = new double[]{3.3871328727963665D, 133.14166789178438D, 1971.5909503065513D, 13731.69376550946D, 45921.95393154987D, 67265.7709270087D, 33430.57558358813D, 2509.0809287301227D};
      double[] denominator = new double[]{1.0D, 42.31333070160091D, 687.1870074920579D, 5394.196021424751D, 21213.794301586597D, 39307.89580009271D, 28729.085735721943D, 5226.495278852854D};
      // 0.180625 equals 0.425², so the argument stays non-negative across the central range.
      // Multiplying by the offset makes the result take the offset's sign.
      return offset * evaluateRational(numerator, 8, denominator, 8, 0.180625D - offset * offset);
   }

   public static double intermediateRegion(double value) {
      double[] numerator = new double[]{1.4234371107496835D, 4.630337846156546D, 5.769497221460691D, 3.6478483247632045D, 1.2704582524523684D, 0.2417807251774506D, 0.022723844989269184D, 7.745450142783414E-4D};
      double[] denominator = new double[]{1.0D, 2.053191626637759D, 1.6763848301838038D, 0.6897673349851D, 0.14810397642748008D, 0.015198666563616457D, 5.475938084995345E-4D, 1.0507500716444169E-9D};
      // Here r lies just above 1.6 up to 5, because q < 0.075 gives r > sqrt(2.59) ≈ 1.61.
      // Shifting by 1.6 puts the argument in roughly 0 to 3.4.
      return evaluateRational(numerator, 8, denominator, 8, value - 1.6D);
   }

   public static double tailRegion(double value) {
      double[] numerator = new double[]{6.657904643501103D, 5.463784911164114D, 1.7848265399172913D, 0.29656057182850487D, 0.026532189526576124D, 0.0012426609473880784D, 2.7115555687434876E-5D, 2.0103343992922881E-7D};
      double[] denominator = new double[]{1.0D, 0.599832206555888D, 0.1369298809227358D, 0.014875361290850615D, 7.868691311456133E-4D, 1.8463183175100548E-5D, 1.421511758316446E-7D, 2.0442631033899397E-15D};
      // The tail is only reached for r > 5, so the shifted argument is always positive.
      return evaluateRational(numerator, 8, denominator, 8, value - 5.0D);
   }
}

/*
 * Counts the values a caller passes through match or matchCount. Each accepted value returns null
 * and each rejected value returns BoolResult.FALSE; createValue reports the running count as a
 * NumberValue.
 */
package app.chart;

public class CountingValueMatcher implements ValueMatcher {
   public int count = 0;
   public boolean strict;
   public boolean skipEmpty;

   public CountingValueMatcher(boolean strict, boolean skipEmpty) {
      this.strict = strict;
      this.skipEmpty = skipEmpty;
   }

   @Override
   public Value createValue() {
      return new NumberValue(this.count);
   }

   @Override
   public Value match(Value value, CellCalc context, boolean fromReference) {
      // Strict mode accepts a non-reference empty value without expanding it. Any other value is
      // expanded and rejected when it is empty, or when skipEmpty is set and its count is zero.
      if (this.strict) {
         if (fromReference || value != EmptyValue.INSTANCE) {
            value = value.expand(context);
            if (value == EmptyValue.INSTANCE || this.skipEmpty && value.getCount() == 0) {
               return BoolResult.FALSE;
            }
         }
      } else {
         // Non-strict mode needs a reference to expand to a count of exactly 3, and any other
         // value to give a non-null getAt(context, 7).
         value = value.expand(context);
         if (fromReference && value.getCount() != 3 || !fromReference && value.getAt(context, 7) == null) {
            return BoolResult.FALSE;
         }
      }

      ++this.count;
      return null;
   }

   @Override
   public Value matchCount(Value value, CellCalc context, boolean fromReference, int times) {
      value = value.expand(context);
      if (fromReference
            ? value.getCount() == 3 || this.strict && value != EmptyValue.INSTANCE && (!this.skipEmpty || value.getCount() != 0)
            : value.getCount() != 0 && (this.strict || value.getAt(context, 7) != null)) {
         // One match adds all its repetitions at once, so times 4 raises the count by 4.
         this.count += times;
         return null;
      } else {
         return BoolResult.FALSE;
      }
   }

   @Override
   public boolean isTerminal(Value value, boolean fromReference) {
      return fromReference && value == EmptyValue.INSTANCE;
   }
}

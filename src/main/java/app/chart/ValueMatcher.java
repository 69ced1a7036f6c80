package app.chart;

public interface ValueMatcher {
   Value createValue();

   Value match(Value value, CellCalc context, boolean fromReference);

   Value matchCount(Value value, CellCalc context, boolean fromReference, int times);

   boolean isTerminal(Value value, boolean fromReference);

   /** createValue under the name the function libraries read the matcher's result by. */
   default Value getResult() {
      return createValue();
   }
}

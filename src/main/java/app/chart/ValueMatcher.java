package app.chart;

public interface ValueMatcher {
   Value createValue();

   Value match(Value value, EvalContext context, boolean fromReference);

   Value matchCount(Value value, EvalContext context, boolean fromReference, int times);

   boolean isTerminal(Value value, boolean fromReference);
}

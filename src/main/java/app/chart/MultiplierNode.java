package app.chart;

/**
 * Keeps a running product of accepted numbers. reset starts it at 1, so when no numbers arrive the
 * value is 1.
 */
public class MultiplierNode extends BaseLayerElement implements PathTracker {
   public MultiplierNode(CellCalc owner) {
      super(owner);
   }

   @Override
   public Drawable2 wrap(CellCalc owner) {
      return new MultiplierNode(owner == null ? this.owner : owner);
   }

   @Override
   public boolean accept(int index, Value input) {
      // Only a count of 0 returns true, and it stores that value and its index. Every other value
      // feeds the product and returns false.
      Value value = input.expand(this.owner);
      if (value.getCount() == 0) {
         this.lastIndex = index;
         this.value = value;
         return true;
      } else if (this.active) {
         // any value that is not a ready number ends the product
         if (value.getCount() == 3 && !((NumberValue)value).isPending()) {
            this.factor *= ((NumberValue)value).getValue();
         } else {
            this.active = false;
         }

         return false;
      } else {
         return false;
      }
   }

   @Override
   public Value getValue(boolean flag) {
      // Once inactive, the result stays EMPTY until reset. The flag has no effect, which makes
      // this identical to peek.
      return (Value)(this.active ? new NumberValue(this.factor) : NumberValue.EMPTY);
   }

   @Override
   public void reset() {
      this.active = true;
      this.factor = 1.0F;
   }

   @Override
   public Value peek() {
      return (Value)(this.active ? new NumberValue(this.factor) : NumberValue.EMPTY);
   }
}

/*
 * Folds a run of values into one product. begin sets the product to 1 and enables it. accept then
 * expands each input against the owner. A value with count 0 is stored with its index and
 * accepted; otherwise a set number with count 3 multiplies the product and anything else disables
 * it. Both result methods give the product, or NumberValue.EMPTY once disabled: after begin,
 * inputs 2 and 3 give 6, and a later non-number gives EMPTY.
 */
package app.chart;

public class MultiplierNode extends BaseLayerElement implements PathTracker {
   public MultiplierNode(CellCalc owner) {
      super(owner);
   }

   @Override
   public Drawable2 copyFor(CellCalc owner) {
      // Only the owner is passed to the copy, with a null argument keeping this node's owner.
      return new MultiplierNode(owner == null ? this.owner : owner);
   }

   @Override
   public boolean accept(int index, Value input) {
      Value value = input.expand(this.owner);
      // This is the only case that returns true, and it leaves the product unchanged.
      if (value.getCount() == 0) {
         this.index = index;
         this.layer = value;
         return true;
      } else if (this.enabled) {
         // any value that is not a ready number ends the product
         if (value.getCount() == 3 && !((NumberValue)value).isUnset()) {
            this.opacity *= ((NumberValue)value).getValue();
         } else {
            this.enabled = false;
         }

         // Numbers folded into the product still return false.
         return false;
      } else {
         return false;
      }
   }

   @Override
   public Value combinedValue(boolean flag) {
      return (Value)(this.enabled ? new NumberValue(this.opacity) : NumberValue.EMPTY);
   }

   @Override
   public void begin() {
      // Must run before the first accept, or the product and flag keep their earlier values; 1 is
      // the product of no numbers.
      this.enabled = true;
      this.opacity = 1.0F;
   }

   @Override
   public Value undecidedValue() {
      // Gives the same result as combinedValue.
      return (Value)(this.enabled ? new NumberValue(this.opacity) : NumberValue.EMPTY);
   }
}

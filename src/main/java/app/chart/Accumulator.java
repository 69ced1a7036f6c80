/*
 * Folds two values, each expanded against the owning context, into one number. decidesOnFirst sets
 * the starting number and decidesOnSecond multiplies it in, so the first call must come before the
 * second. A value whose expansion has a count of zero is instead kept as the layer, with its
 * position (0 or 1), and the call returns true. For example, 0.5 then 0.4 gives 0.2. Any other
 * count disables the result, which then reads as NumberValue.ZERO.
 */
package app.chart;

public class Accumulator extends BaseLayerElement implements DecodeOptions {
    public Accumulator(CellCalc context) {
        super(context);
    }

    @Override
    public Drawable2 copyFor(CellCalc context) {
        return new Accumulator(context == null ? this.owner : context);
    }

    @Override
    public boolean decidesOnFirst(Value value) {
        Value expanded = value.expand(this.owner);
        NumberValue number;
        if (expanded.getCount() == 0) {
            this.index = 0;
            this.layer = expanded;
            return true;
        } else {
            if (expanded.getCount() == 3) {
                number = (NumberValue) expanded;
                if (!number.isUnset()) {
                    this.enabled = true;
                    this.opacity = number.getValue();
                    return false;
                }
            }

            this.enabled = false;
            return false;
        }
    }

    @Override
    public Value combinedValue(boolean flag) {
        return (Value) (this.enabled ? new NumberValue(this.opacity) : NumberValue.ZERO);
    }

    @Override
    public boolean decidesOnSecond(Value value) {
        Value expanded = value.expand(this.owner);
        if (expanded.getCount() == 0) {
            this.index = 1;
            this.layer = expanded;
            return true;
        } else {
            // Once the first value has disabled the result, later factors are ignored and the
            // result stays ZERO.
            if (this.enabled) {
                double factor;
                if (expanded.getCount() == 3) {
                    factor = ((NumberValue) expanded).getValue();
                    this.opacity *= factor;
                } else {
                    this.enabled = false;
                }
            }

            return false;
        }
    }

    @Override
    public Value undecidedValue() {
        return (Value) (this.enabled ? new NumberValue(this.opacity) : NumberValue.ZERO);
    }
}

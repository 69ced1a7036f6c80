/*
 * Holds a private copy of an expression whose base is a value expanded in the cell context.
 * Incoming operands are applied to that copy. `transform` and `transformWith` plug in an operand.
 * When the node is shared they return a fresh copy rather than mutating the stored node, and
 * otherwise they update or evaluate the stored node. `syncFrom` re-expands the parent reference to
 * refresh the base.
 */
package app.chart;

public class ShadowNode extends NodeBase implements VectorFilter {
   public Value parentRef;
   public Value cachedValue;
   public Expression node;

   public ShadowNode(CellCalc context, Expression source, int row, int column, Value base) {
      super(context, row, column);
      // The source is copied so it is not altered, and its operand is cleared until a transform
      // supplies one.
      this.node = source.copy();
      this.node.setOperand(EmptyValue.INSTANCE);
      this.parentRef = source.getParentRef();
      // The stored node keeps the unexpanded base, while `cachedValue` holds the expanded form
      // used by copies and clones.
      this.cachedValue = base.expand(context);
      this.node.setBase(base);
   }

   @Override
   public Drawable2 copyFor(CellCalc context) {
      if (context == null) {
         context = super.context;
      }

      // A null context falls back to this node's own. The constructor copies `this.node` again and
      // expands `cachedValue` in the target context.
      return new ShadowNode(context, this.node, super.row, super.column, this.cachedValue);
   }

   @Override
   public Value transform(Value operand) {
      // A shared instance returns an unevaluated copy. A non-shared one returns the stored node
      // itself, which the next call will change again.
      if (super.shared) {
         // work on a copy so the stored node stays untouched
         Expression copy = this.node.copy();
         copy.setBase(this.cachedValue);
         copy.setOperand(operand);
         return copy;
      } else {
         this.node.setOperand(operand);
         this.node.update();
         return this.node;
      }
   }

   @Override
   public Value transformWith(Value operand, boolean skipFlagged) {
      // A flagged operand yields null when `skipFlagged` is set. When the node is shared and
      // `skipFlagged` is not set, a flagged operand yields an unevaluated copy. Every other case
      // mutates and evaluates the stored node.
      if (skipFlagged) {
         if (operand.checkFlag(super.context, true)) {
            return null;
         }
      } else if (super.shared && operand.checkFlag(super.context, true)) {
         Expression copy = this.node.copy();
         copy.setBase(this.cachedValue);
         copy.setOperand(operand);
         return copy;
      }

      this.node.setOperand(operand);
      this.node.update();
      Value result = this.node.evaluate(super.context);
      // A result whose `getCount()` is 3 is cast to `NumberValue`. If it reports `isDefault`, the
      // shared `NumberValue.DEFAULT` is returned in its place.
      return result.getCount() == 3 && ((NumberValue)result).isDefault() ? NumberValue.DEFAULT : result;
   }

   @Override
   public void syncFrom(CellCalc context) {
      super.syncFrom(context);
      // Without a parent reference, the base expanded at construction is kept.
      if (this.parentRef != null) {
         this.cachedValue = this.parentRef.expand(context);
         this.node.setBase(this.cachedValue);
      }

   }
}

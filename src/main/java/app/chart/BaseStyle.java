/*
 * Wraps a style's evaluation inputs: workbook context, owning worksheet, a BorderStyle model and
 * the locked flag. It turns them into a Value through ArgumentEvaluator. getCurrent evaluates once
 * and keeps the result in cachedResult, so later changes to model or locked do not show until
 * cachedResult is cleared. copyFrom shares the source's model and cached result rather than
 * re-evaluating.
 */
package app.chart;

public abstract class BaseStyle extends BaseSparseCursor {
   public CellCalc context;
   public Worksheet owner;
   public Value cachedResult;
   public int depth = 5;
   public BorderStyle model;
   public boolean locked = false;

   public BaseStyle(CellCalc book, Worksheet worksheet) {
      this.owner = worksheet;
      this.context = book;
   }

   @Override
   public boolean isReference() {
      return this.locked;
   }

   public Value createResult(BorderStyle style) {
      return ArgumentEvaluator.evaluate(this.owner, style, this.locked, this.context);
   }

   public void copyFrom(BaseStyle src) {
      this.locked = src.locked;
      this.depth = src.depth;
      this.model = src.model;
      this.cachedResult = src.cachedResult;
   }

   @Override
   public int getCount() {
      return 8;
   }

   @Override
   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public void setDepth(int depth) {
      this.depth = depth;
   }

   @Override
   public Value getCurrent() {
      // Lazy evaluation: only a null cache triggers ArgumentEvaluator, so a copied or previously
      // computed result is returned as is.
      if(this.cachedResult == null) {
         this.cachedResult = this.createDefaultResult();
      }

      return this.cachedResult;
   }

   public Value createDefaultResult() {
      return ArgumentEvaluator.evaluate(this.owner, this.model, this.locked, this.context);
   }

}

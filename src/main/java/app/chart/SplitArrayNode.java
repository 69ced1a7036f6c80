package app.chart;

public class SplitArrayNode extends AbstractTrackedPath {

   public int headCount;
   public int tailCount;

   public SplitArrayNode(CellCalc ctx, FunctionCall call,
         Value[] source, int startRow, int endRow, int headCount0,
         int tailCount0) {

      super(ctx, call, source, startRow, endRow);

      headCount = headCount0;

      tailCount = tailCount0;
   }

   @Override
   public ExpressionNode copy(CellCalc ctx1) {

      SplitArrayNode result;
      Value[] vals;
      CellCalc ctx;
      int sz;

      // The copy is sized by source length and takes the current values. A null context keeps this
      // node's own context.
      sz = source.length;

      ctx = ctx1;

      vals = new Value[sz];

      System.arraycopy(values, 0, vals, 0, sz);

      result = new SplitArrayNode(ctx == null ? context : ctx, call,
            vals, startRow, endRow, headCount, tailCount);

      return result;
   }

   @Override
   public boolean setSlot(int i, Value val) {

      // Slot indices are offset past the first headCount entries.
      slots[headCount + i] = val;

      return false;
   }

   @Override
   public void syncFrom(CellCalc context) {

      super.syncFrom(context);

      int i;

      // Re-expands the head and everything past head plus tail. The tailCount entries in between
      // keep their current values, as do entries whose source is null.
      for (i = 0; i < headCount; i++) {

         if (source[i] != null) {

            values[i] = source[i].expand(context);
         }
      }

      if (source.length > headCount + tailCount) {

         for (i = headCount + tailCount; i < source.length; i++) {

            if (source[i] != null) {

               values[i] = source[i].expand(context);
            }
         }
      }
   }
}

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
   public Drawable2 copyFor(CellCalc ctx1) {

      SplitArrayNode result;
      Value[] vals;
      CellCalc ctx;
      int sz;

      // The copy is sized by styles length and takes the current values. A null context keeps this
      // node's own context.
      sz = styles.length;

      ctx = ctx1;

      vals = new Value[sz];

      System.arraycopy(values, 0, vals, 0, sz);

      result = new SplitArrayNode(ctx == null ? document : ctx, cellRef,
            vals, row, column, headCount, tailCount);

      return result;
   }

   @Override
   public boolean accept(int i, Value val) {

      // Slot indices are offset past the first headCount entries.
      states[headCount + i] = val;

      return false;
   }

   @Override
   public void syncFrom(CellCalc context) {

      super.syncFrom(context);

      int i;

      // Re-expands the head and everything past head plus tail. The tailCount entries in between
      // keep their current values, as do entries whose styles is null.
      for (i = 0; i < headCount; i++) {

         if (styles[i] != null) {

            values[i] = styles[i].expand(context);
         }
      }

      if (styles.length > headCount + tailCount) {

         for (i = headCount + tailCount; i < styles.length; i++) {

            if (styles[i] != null) {

               values[i] = styles[i].expand(context);
            }
         }
      }
   }
}

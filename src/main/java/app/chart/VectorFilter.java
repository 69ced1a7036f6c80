package app.chart;

/**
 * A drawable that can produce a transformed workbook view.
 */
public interface VectorFilter extends Drawable2
{

   // Transforms the given drawable.
   public WorkbookView transform(WorkbookView drawable);


   // Transforms the given drawable, optionally chained.
   public WorkbookView transformWith(WorkbookView drawable, boolean chained);

}

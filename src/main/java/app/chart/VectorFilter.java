package app.chart;

/**
 * A drawable that can produce a transformed workbook view.
 */
public interface VectorFilter extends Drawable2
{

   // Transforms the given drawable.
   public Value transform(Value drawable);


   // Transforms the given drawable, optionally chained.
   public Value transformWith(Value drawable, boolean chained);

}

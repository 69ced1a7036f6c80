/*
 * Holds a pen, a float width and a fill Color for a slot, and compares two slots by width and fill
 * channels.
 */
package app.chart;

public class LayoutSlot implements Placeable {

   public CellColor pen;

   public float width;

   public Color fill;


   @Override
   public Color getStyle() {

      return fill;
   }

   public void setWidth(float width0) {

      width = width0;
   }

   @Override
   public void setPen(CellColor pen0) {

      pen = pen0;
   }

   public void setStyle(Color style) {

      fill = style;
   }

   /**
    * Slots match when their widths are exactly equal and the fills agree in red, green, blue and
    * alpha. The pen is not compared, and a null fill on either side throws NullPointerException.
    */
   public boolean sameAs(LayoutSlot style) {

      if (getWidth() != style.getWidth()) {

         return false;
      }

      return getStyle().getRed() == style.getStyle().getRed()
            && getStyle().getAlpha() == style.getStyle().getAlpha()
            && getStyle().getBlue() == style.getStyle().getBlue()
            && getStyle().getGreen() == style.getStyle().getGreen();
   }

   @Override
   public CellColor getPen() {

      return pen;
   }

   @Override
   public float getWidth() {

      return width;
   }
}

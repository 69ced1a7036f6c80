/*
 * Mutable integer width and height pair; copyFrom overwrites both from another instance.
 */
package app.chart;

public class IntSize
{
   public int width;   
   public int height;   
   public void copyFrom( IntSize other )
   {
      this.width = other.width;
      this.height = other.height;
   }
}

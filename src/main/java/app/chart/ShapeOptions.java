/*
 * Holds start and end rows and columns, a depth, a mode byte, and x and y scale and offset values
 * that start at 1.
 */
package app.chart;

public class ShapeOptions extends Flags {
   public int rowStart;
   public int colStart;
   public int rowEnd;
   public int colEnd;
   public int depth;
   public byte mode;
   public int scaleX = 1;
   public int scaleY = 1;
   public int offsetX = 1;
   public int offsetY = 1;
}

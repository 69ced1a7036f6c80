/*
 * Keeps a shape's label and its integer left, top, width and height, read from the shape's
 * size-and-position array, and returns them through getters.
 */
package app.chart;

import java.util.ArrayList;

public class BoundsInfo {

   public SheetShape document;
   public int width;
   public int left;
   public java.lang.String label;
   public int height;
   public int top;


   public BoundsInfo(SheetShape document0, int type0, String label0) {

      super();

      document = document0;

      label = label0;

      document0.getPlacement();

      if (document.getShapeType() == 0) {

         new ArrayList<>();
      }

      // Child shapes skip this read, so their four bounds stay at 0.
      if (!document.isChildShape()) {

         double[] extended;

         // Only indexes 0, 2, 4 and 6 are kept, as left, width, height and top. The int casts
         // truncate toward zero, so a width of 12.9 becomes 12.
         extended = document0.getSizeAndPosition();

         width = (int) extended[2];
         left = (int) extended[0];
         top = (int) extended[6];
         height = (int) extended[4];

         // the remaining entries are read but not used
         double valueAt3, valueAt1, valueAt8, valueAt9;

         valueAt3 = extended[3];
         valueAt1 = extended[1];
         valueAt8 = extended[8];
         valueAt9 = extended[9];
      }
   }

   public int getWidth() {

      return width;
   }

   public int getTop() {

      return top;
   }

   public int getLeft() {

      return left;
   }

   public int getHeight() {

      return height;
   }

   public java.lang.String getLabel() {

      return label;
   }

   public SheetShape getDocument() {

      return document;
   }
}

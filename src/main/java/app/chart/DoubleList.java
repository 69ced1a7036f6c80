/*
 * A growable array of doubles: size counts the used slots while values may be longer, and growth
 * sets how many slots each extension of a full array adds.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;

public class DoubleList {
   public double[] values;
   public int size;
   public int growth;

   public DoubleList(int capacity, int growth) {
      this.size = 0;
      this.values = new double[capacity];
      this.growth = growth;
   }

   public double get(int index) {
      return this.values[index];
   }

   public int getSize() {
      return this.size;
   }

   public void add(double value) {
      if (this.size == this.values.length) {
         int increment = this.growth;
         // A growth below 1 grows by the current size (at least 1), doubling the array.
         if (increment < 1) {
            increment = Math.max(this.size, 1);
         }

         // With growth 3, a full array of length 4 becomes 7 long; with growth 0 and size 4 it
         // becomes 8.
         double[] grown = new double[this.size + increment];
         System.arraycopy(this.values, 0, grown, 0, this.size);
         this.values = grown;
      }

      this.values[this.size++] = value;
   }

   /**
    * Growth is measured from size, not from the array length. A growth below 1 uses the current
    * size, and the new length is size + increment when the increment exceeds count, else size +
    * increment + count. Size 4, growth 0, count 10 gives 18; size 0, growth 0, count 5 gives 5.
    */
   public void addRepeated(double value, int count) {
      int newLength;
      if (this.size + count > this.values.length) {
         int increment = this.growth;
         if (increment < 1) {
            increment = this.size;
         }

         if (increment > count) {
            newLength = this.size + increment;
         } else {
            newLength = this.size + increment + count;
         }

         double[] grown = new double[newLength];
         System.arraycopy(this.values, 0, grown, 0, this.size);
         this.values = grown;
      }

      double[] target = this.values;
      int start = this.size;
      ArrayFill.fill(target, start, start + count, value);
      this.size += count;
   }

   /**
    * Returns the backing array itself; slots at or past size are unused.
    */
   public double[] getValues() {
      return this.values;
   }
}

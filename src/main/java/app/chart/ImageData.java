/*
 * Holds image bytes, a separately stored length and a compressed flag; the setters do no checking
 * and do not keep length in step with data.
 */
package app.chart;

public class ImageData {
   public int length;
   public byte[] data;
   public boolean compressed;

   public void setLength(int length) {
      this.length = length;
   }

   public void setData(byte[] data) {
      this.data = data;
   }

   public byte[] getData() {
      return this.data;
   }

   public int getLength() {
      return this.length;
   }
}

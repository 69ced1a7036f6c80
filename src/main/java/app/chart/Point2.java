/*
 * Holds an integer x, y pair that is read from or written to a byte stream as two ints, x first,
 * so write mirrors the reading constructor.
 */
package app.chart;

import app.biff.util.io.ByteReader;
import app.biff.util.io.ByteWriter;

public class Point2 {
  public int x;
  
  
  public int y;
  
  
  public Point2(int _x, int _y) {
    this.x = _x;
    this.y = _y;
  }
  
  public Point2(ByteReader dr) throws Exception {
    this.x = dr.readInt();
    this.y = dr.readInt();
  }
  
  public void write(ByteWriter dw) throws Exception {
    dw.writeInt(this.x);
    dw.writeInt(this.y);
  }
}

/*
 * Builds a 16-byte sub-record of type 4098 holding a chart's left, top, width and height as 16.16
 * fixed-point values at offsets 0, 4, 8 and 12. Each value has its fraction in the first two bytes
 * and its whole part in the next two.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class PositionAttribute extends SubRecord
{
  public PositionAttribute(ChartContainer chp)
  {
    setType(4098);
    setLength(16);

    data = new byte[16];
    // Left and top are written only in position mode 2; otherwise those eight bytes stay zero.
    if (chp.getSettings().getPositionMode() == 2)
    {
      putFixedPoint(chp, chp.getFrame().getLeft(), 0);
      putFixedPoint(chp, chp.getFrame().getTop(), 4);
    }
    
    // A non-zero width in points is stored directly; otherwise the frame's width is converted.
    if (chp.getWidthPoints() != 0.0)
    {
      double xval = chp.getWidthPoints();
      int value = (int)xval;
      byte [] buf = ByteUtil.toBytes(value);
      System.arraycopy(buf, 0, data, 10, 2);

      // The fraction is rounded up to 1/65536, so 10.5 stores 10 and 32768.
      double value1 = Math.ceil((xval - value) * 65536.0);

      buf = ByteUtil.toBytes((int)value1);

      System.arraycopy(buf, 0, data, 8, 2);
    }
    else
    {
      putFixedPoint(chp, chp.getFrame().getWidth(), 8);
    }    

    if (chp.getHeightPoints() != 0.0)
    {
      double yval = chp.getHeightPoints();
      int value2 = (int)yval;
      byte [] buf = ByteUtil.toBytes(value2);

      System.arraycopy(buf, 0, data, 14, 2);

      double value3 = Math.ceil((yval - value2) * 65536.0);

      buf = ByteUtil.toBytes((int)value3);

      System.arraycopy(buf, 0, data, 12, 2);
    }
    else
    {
      putFixedPoint(chp, chp.getFrame().getHeight(), 12);
    }
  }

  /**
   * Converts the value to points and stores it as 16.16 fixed point at the
   * given offset
   */
  public void putFixedPoint(ChartContainer chp, int value, int i)
  {
    // Converts to points at 72 per inch of screen resolution, e.g. 96 at 96 dpi gives 72.
    double points = value * 72.0f / UnitConverter.getScreenDpi();
    int whole = (int)points;
    
    byte [] buf = ByteUtil.toBytes(whole);
    
    System.arraycopy(buf, 0, data, i+ 2, 2);
    
    double value1 = Math.ceil((points - whole) * 65536.0);
    
    buf = ByteUtil.toBytes((int)value1);
    
    System.arraycopy(buf, 0, data, i, 2);
  }  
}

package app.chart;

import app.biff.util.ByteUtil;
import app.chart.style.color.ColorChecks;

/**
 * Chart text record (type 4133) with alignment, color, position and label flags.
 */
public class HeaderRecord6 extends SubRecord
{
  /**
   * Builds the default 32-byte record: bytes 0-1 hold the alignment codes, byte 2 the mode (1
   * gives 525 in the returned values), and bytes 24-29 the flag bytes. Bytes 8-15 preset the x and
   * y slots that the position writers overwrite.
   */
  public HeaderRecord6()
  {
    setType(4133);
    setSize(32);
    this.data = new byte[getSize()];
    this.data[0] = 2;
    this.data[1] = 2;
    this.data[2] = 1;
    this.data[24] = -79;
    this.data[26] = 77;
    this.data[28] = 80;
    this.data[29] = 26;
    this.data[8] = -42;
    this.data[9] = -1;
    this.data[10] = -1;
    this.data[11] = -1;
    this.data[12] = -70;
    this.data[13] = -1;
    this.data[14] = -1;
    this.data[15] = -1;
  }

  /**
   * Leaves the record unchanged for a null sink, an automatic color, or a color index that is
   * negative, 32767 or 32759.
   */
  public void applySink(Cell2 paramRecordSink2)
  {
    if ((paramRecordSink2 == null) || (ColorChecks.isAutomatic(paramRecordSink2.getColor())))
      return;
    boolean[] arrayOfBoolean = new boolean[1];
    arrayOfBoolean[0] = false;
    int i = paramRecordSink2.getColorIndex(false, arrayOfBoolean);
    boolean bool = arrayOfBoolean[0];
    if ((i < 0) || (i == 32767) || (i == 32759))
      return;
    // Clears bit 0 of byte 24 only after the index checks pass, so a rejected color leaves that
    // bit as it was.
    this.data[24] = (byte)(this.data[24] & -2);
    // color packed as 0x00BBGGRR
    byte[] arrayOfByte1 = ByteUtil.toBytes(65536 * (255 & ColorChecks.getBlue(paramRecordSink2.getColorInfo())) + 256 * (255 & ColorChecks.getGreen(paramRecordSink2.getColorInfo())) + (255 & ColorChecks.getRed(paramRecordSink2.getColorInfo())));
    // Each channel is masked to one byte so it cannot spill into its neighbour; red 0x12, green
    // 0x34, blue 0x56 give 0x563412, written as four bytes at offset 4.
    System.arraycopy(arrayOfByte1, 0, this.data, 4, 4);
    byte[] arrayOfByte2 = ByteUtil.toBytes(i);
    // Only the first two bytes of the index are copied, so just bytes 26-27 change.
    System.arraycopy(arrayOfByte2, 0, this.data, 26, 2);
  }

  /**
   * Byte 24 is reset to 0x91 first, so flags left by earlier calls are dropped. An alignment code
   * not listed leaves byte 0 or byte 1 unchanged.
   */
  public void setFlags(StyleSource paramStyleSource, ShapeAnchor paramShapeAnchor)
  {
    this.data[24] = -111;
    switch (paramShapeAnchor.getHorizontalAlignment())
    {
    case 1:
      this.data[0] = 2;
      break;
    case 3:
      this.data[0] = 7;
      break;
    case 6:
      this.data[0] = 4;
      break;
    case 7:
      this.data[0] = 1;
      break;
    case 8:
      this.data[0] = 3;
      break;
    }
    switch (paramShapeAnchor.getVerticalAlignment())
    {
    case 0:
      this.data[1] = 3;
      break;
    case 1:
      this.data[1] = 2;
      break;
    case 3:
      this.data[1] = 7;
      break;
    case 6:
      this.data[1] = 4;
      break;
    case 9:
      this.data[1] = 1;
    }
    if (paramStyleSource.isVisible())
    {
      if ((paramShapeAnchor.getText() != null) && (!"".equals(paramShapeAnchor.getText())))
        this.data[24] = (byte)(this.data[24] & 239);
    }
    else
    {
      this.data[24] = (byte)(this.data[24] | 0x40);
    }
    // Rotation and bytes 28-29 are set after this call, so their values replace anything it writes
    // there.
    toValues(paramShapeAnchor);
    if (paramShapeAnchor.isStacked())
      this.data[30] = -1;
    else if (paramShapeAnchor.getRotation() >= 0)
      this.data[30] = (byte)paramShapeAnchor.getRotation();
    else
      this.data[30] = (byte)(90 - paramShapeAnchor.getRotation());
    // Byte 28 starts at 0x30 and becomes 0x3A when either width or height is not automatic.
    this.data[28] = 48;
    if ((!paramShapeAnchor.isAutoWidth()) || (!paramShapeAnchor.isAutoHeight()))
      this.data[28] = (byte)(this.data[28] | 0xA);
    // Byte 29 starts at 0x10; reading order 1 gives 0x50, order 2 gives 0x90, any other order
    // keeps 0x10.
    this.data[29] = 16;
    switch (paramShapeAnchor.getReadingOrder())
    {
    case 1:
      this.data[29] = (byte)(this.data[29] | 0x40);
      break;
    case 2:
      this.data[29] = (byte)(this.data[29] | 0x80);
      break;
    }
  }

  /**
   * Returns five values: [0] is 525 when mode byte 2 is 1, otherwise 269; [1] is the rotation; [2]
   * and [3] are the alignment codes; [4] is the upper nibble of byte 29, e.g. 0x50 gives 5.
   * Masking with 255 reads a stacked rotation of 0xFF as 255, not -1.
   */
  public int[] toValues(CellStyle paramCellStyle)
  {
    applyFlags(paramCellStyle);
    int[] arrayOfInt = new int[5];
    if (this.data[2] == 1)
      arrayOfInt[0] = 525;
    else
      arrayOfInt[0] = 269;
    arrayOfInt[1] = (255 & this.data[30]);
    arrayOfInt[2] = (255 & this.data[0]);
    arrayOfInt[3] = (255 & this.data[1]);
    arrayOfInt[4] = ((this.data[29] & 0xFF & 0xF0) >> 4 & 0xFF & 0xFF);
    return arrayOfInt;
  }

  /**
   * Applies the geometry color and the sheet mode, then returns the same five values, except that
   * [4] keeps only bits 6-7 of byte 29: 0x50 gives 4, 0x90 gives 8.
   */
  public int[] toValues(SheetObject2 paramSheetObject2)
  {
    applySink(paramSheetObject2.getGeometry());
    // Sheet index 1 switches byte 2 to 2, so [0] below becomes 269.
    setMode(paramSheetObject2.getSheetIndex());

    int[] arrayOfInt = new int[5];
    if (this.data[2] == 1)
      arrayOfInt[0] = 525;
    else
      arrayOfInt[0] = 269;

    arrayOfInt[1] = (255 & this.data[30]);
    arrayOfInt[2] = (255 & this.data[0]);
    arrayOfInt[3] = (255 & this.data[1]);
    arrayOfInt[4] = ((this.data[29] & 0xFF & 0xC0) >> 4 & 0xFF & 0xFF);
    return arrayOfInt;
  }

  /**
   * An anchor, when present, takes priority over the object's own x, y, width and height; each is
   * written as four bytes at offsets 8, 12, 16 and 20.
   */
  public int[] toValues(ObjectAnchor paramObjectAnchor)
  {
    this.data[24] = -111;
    Rect localPosition = paramObjectAnchor.getAnchor();
    if (localPosition != null)
    {
      byte[] arrayOfByte1 = ByteUtil.toBytes(localPosition.x);
      System.arraycopy(arrayOfByte1, 0, this.data, 8, 4);
      arrayOfByte1 = ByteUtil.toBytes(localPosition.y);
      System.arraycopy(arrayOfByte1, 0, this.data, 12, 4);
      arrayOfByte1 = ByteUtil.toBytes(localPosition.width);
      System.arraycopy(arrayOfByte1, 0, this.data, 16, 4);
      arrayOfByte1 = ByteUtil.toBytes(localPosition.height);
      System.arraycopy(arrayOfByte1, 0, this.data, 20, 4);
    }
    else
    {
      byte[] arrayOfByte2 = ByteUtil.toBytes(paramObjectAnchor.getX());
      System.arraycopy(arrayOfByte2, 0, this.data, 8, 4);
      arrayOfByte2 = ByteUtil.toBytes(paramObjectAnchor.getY());
      System.arraycopy(arrayOfByte2, 0, this.data, 12, 4);
      arrayOfByte2 = ByteUtil.toBytes(paramObjectAnchor.getWidth());
      System.arraycopy(arrayOfByte2, 0, this.data, 16, 4);
      arrayOfByte2 = ByteUtil.toBytes(paramObjectAnchor.getHeight());
      System.arraycopy(arrayOfByte2, 0, this.data, 20, 4);
    }
    switch (paramObjectAnchor.getHorizontalAlignment())
    {
    case 1:
      this.data[0] = 2;
      break;
    case 3:
      this.data[0] = 7;
      break;
    case 6:
      this.data[0] = 4;
      break;
    case 7:
      this.data[0] = 1;
      break;
    case 8:
      this.data[0] = 3;
      break;
    }
    switch (paramObjectAnchor.getVerticalAlignment())
    {
    case 0:
      this.data[1] = 3;
      break;
    case 1:
      this.data[1] = 2;
      break;
    case 3:
      this.data[1] = 7;
      break;
    case 6:
      this.data[1] = 4;
      break;
    case 9:
      this.data[1] = 1;
    }
    // Runs after byte 24 is reset at the top, because the color step clears bit 0 of that byte.
    toValues((SheetObject2)paramObjectAnchor);
    // Only the first matching case applies; non-empty text wins. 0x91 & 239 gives 0x81, which
    // clears the 0x10 bit.
    if ((paramObjectAnchor.getText() != null) && (!"".equals(paramObjectAnchor.getText())))
    {
      this.data[24] = (byte)(this.data[24] & 239);
    }
    else if (paramObjectAnchor.isDeleted())
    {
      this.data[24] = (byte)(this.data[24] | 0x40);
    }
    else if (paramObjectAnchor.isAutoText())
    {
      this.data[24] = (byte)(this.data[24] | 0x10);
    }
    // Stacked text stores 0xFF. A non-negative rotation is stored as is, wrapping above 255 (300
    // gives 44). A negative rotation stores 90 minus it, so -45 gives 135.
    if (paramObjectAnchor.isStacked())
      this.data[30] = -1;
    else if (paramObjectAnchor.getRotation() >= 0)
      this.data[30] = (byte)paramObjectAnchor.getRotation();
    else
      this.data[30] = (byte)(90 - paramObjectAnchor.getRotation());
    this.data[28] = 48;
    if ((!paramObjectAnchor.isAutoWidth()) || (!paramObjectAnchor.isAutoHeight()))
      this.data[28] = (byte)(this.data[28] | 0xA);
    this.data[29] = 16;
    switch (paramObjectAnchor.getReadingOrder())
    {
    case 1:
      this.data[29] = (byte)(this.data[29] | 0x40);
      break;
    case 2:
      this.data[29] = (byte)(this.data[29] | 0x80);
    }
    int[] arrayOfInt = new int[5];
    if (this.data[2] == 1)
      arrayOfInt[0] = 525;
    else
      arrayOfInt[0] = 269;
    arrayOfInt[1] = (255 & this.data[30]);
    arrayOfInt[2] = (255 & this.data[0]);
    arrayOfInt[3] = (255 & this.data[1]);
    arrayOfInt[4] = ((this.data[29] & 0xFF & 0xF0) >> 4 & 0xFF & 0xFF);
    return arrayOfInt;
  }

  /**
   * fillHeader resets bytes 24, 28 and 29, so the option bits below are added on top of its
   * values.
   */
  public void applyFlags(CellStyle paramCellStyle)
  {
    byte[] arrayOfByte = this.data;
    arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x80);
    arrayOfByte = this.data;
    arrayOfByte[29] = (byte)(arrayOfByte[29] | 0x3A);
    fillHeader(paramCellStyle);
    Object localObject = paramCellStyle.getOwner();
    // A ListItem owner gets only 0x40 in byte 25 and its label position; none of the other options
    // apply.
    if ((localObject instanceof ListItem))
    {
      this.data[25] = 64;
      setBits(paramCellStyle);
      return;
    }
    if ((localObject instanceof Chart))
      this.data[24] = (byte)(this.data[24] | 0x10);
    // Keeps only the low three bits of byte 25 before the option bits are ORed in.
    this.data[25] = (byte)(this.data[25] & 0x7);
    if (paramCellStyle.isShowPercent())
      this.data[25] = (byte)(this.data[25] | 0x10);
    if (paramCellStyle.isShowValue())
      this.data[24] = (byte)(this.data[24] | 0x4);
    // Scatter charts use the X-value setting for the 0x40 bit; all other charts use the
    // category-name setting.
    if (ChartTypes.isScatter(paramCellStyle.getChart().getChartType()))
    {
      if (paramCellStyle.isShowXValue())
      {
        arrayOfByte = this.data;
        arrayOfByte[25] = (byte)(arrayOfByte[25] | 0x40);
      }
    }
    else if (paramCellStyle.isShowCategoryName())
    {
      arrayOfByte = this.data;
      arrayOfByte[25] = (byte)(arrayOfByte[25] | 0x40);
    }
    if (paramCellStyle.isShowBubbleSize())
      this.data[25] = (byte)(this.data[25] | 0x20);
    if ((paramCellStyle.isShowPercent()) && (paramCellStyle.isShowCategoryName()))
      this.data[25] = (byte)(this.data[25] | 0x8);
    if (paramCellStyle.isPieChart())
    {
      if (paramCellStyle.isShowPercent())
      {
        arrayOfByte = this.data;
        // For a pie with percent shown, byte 25 keeps only the 0x13 bits, and the value bit 0x4 is
        // cleared from byte 24.
        arrayOfByte[25] = (byte)(arrayOfByte[25] & 0x13);
        arrayOfByte = this.data;
        arrayOfByte[24] = (byte)(arrayOfByte[24] & 0xFFFFFFFB);
      }
      else if (paramCellStyle.isShowBubbleSize())
      {
        if (paramCellStyle.isShowValue())
          this.data[25] = (byte)(this.data[25] & 0xF);
        else if (paramCellStyle.isShowCategoryName())
          this.data[25] = (byte)(this.data[25] & 0x4F);
        else
          this.data[25] = (byte)(this.data[25] & 0x2F);
      }
      else if (paramCellStyle.isShowValue())
      {
        this.data[25] = (byte)(this.data[25] & 0xF);
      }
    }
    if (paramCellStyle.isShowLegendKey())
      this.data[24] = (byte)(this.data[24] | 0x2);
    CellStyle localCellStyle;
    // Only a DrawingNode owner supplies a parent data label to inherit the position from.
    if ((localObject instanceof DrawingNode))
    {
      localObject = (DrawingNode)localObject;
      localCellStyle = ((DrawingNode)localObject).getChart().getLabel();
    }
    else
    {
      localCellStyle = null;
    }
    // label position comes from this style, or from the owner's when inherited
    if (!paramCellStyle.positionInherited)
      setBits(paramCellStyle);
    else if ((localCellStyle != null) && (!localCellStyle.positionInherited))
      setBits(localCellStyle);
  }

  /**
   * Writes the position first, then applies color and mode through the SheetObject2 overload; [4]
   * uses the same bits 6-7 rule as that overload.
   */
  public int[] toValues2(SheetObject2 paramSheetObject2)
  {
    Rect localPosition = paramSheetObject2.getAnchor();
    if (localPosition != null)
    {
      byte[] arrayOfByte1 = ByteUtil.toBytes(localPosition.x);
      System.arraycopy(arrayOfByte1, 0, this.data, 8, 4);
      arrayOfByte1 = ByteUtil.toBytes(localPosition.y);
      System.arraycopy(arrayOfByte1, 0, this.data, 12, 4);
      arrayOfByte1 = ByteUtil.toBytes(localPosition.width);
      System.arraycopy(arrayOfByte1, 0, this.data, 16, 4);
      arrayOfByte1 = ByteUtil.toBytes(localPosition.height);
      System.arraycopy(arrayOfByte1, 0, this.data, 20, 4);
    }
    else
    {
      byte[] arrayOfByte2 = ByteUtil.toBytes(paramSheetObject2.getX());
      System.arraycopy(arrayOfByte2, 0, this.data, 8, 4);
      arrayOfByte2 = ByteUtil.toBytes(paramSheetObject2.getY());
      System.arraycopy(arrayOfByte2, 0, this.data, 12, 4);
      arrayOfByte2 = ByteUtil.toBytes(paramSheetObject2.getWidth());
      System.arraycopy(arrayOfByte2, 0, this.data, 16, 4);
      arrayOfByte2 = ByteUtil.toBytes(paramSheetObject2.getHeight());
      System.arraycopy(arrayOfByte2, 0, this.data, 20, 4);
    }
    toValues(paramSheetObject2);
 
    int[] arrayOfInt = new int[5];
    if (this.data[2] == 1)
      arrayOfInt[0] = 525;
    else
      arrayOfInt[0] = 269;

    arrayOfInt[1] = (255 & this.data[30]);
    arrayOfInt[2] = (255 & this.data[0]);
    arrayOfInt[3] = (255 & this.data[1]);
    arrayOfInt[4] = ((this.data[29] & 0xFF & 0xC0) >> 4 & 0xFF & 0xFF);
    return arrayOfInt;
  }

  /**
   * Modes 1 and 2 clear bit 0x80 of byte 24, and only mode 1 also sets byte 2 to 2. Other values
   * change nothing, and nothing here sets byte 2 back to 1.
   */
  public void setMode(int paramInt)
  {
    switch (paramInt)
    {
    case 1:
      this.data[24] = (byte)(this.data[24] & 0x7F);
      this.data[2] = 2;
      break;
    case 2:
      this.data[24] = (byte)(this.data[24] & 0x7F);
    }
  }

  /**
   * Resets byte 24 to 0x91 and then sets the alignment, label-text bits, color, position, rotation
   * and reading order.
   */
  public void fillHeader(CellStyle paramCellStyle)
  {
    this.data[24] = -111;
    switch (paramCellStyle.getHorizontalAlignment())
    {
    case 1:
      this.data[0] = 2;
      break;
    case 3:
      this.data[0] = 7;
      break;
    case 6:
      this.data[0] = 4;
      break;
    case 7:
      this.data[0] = 1;
      break;
    case 8:
      this.data[0] = 3;
      break;
    }
    switch (paramCellStyle.getVerticalAlignment())
    {
    case 0:
      this.data[1] = 3;
      break;
    case 1:
      this.data[1] = 2;
      break;
    case 3:
      this.data[1] = 7;
      break;
    case 6:
      this.data[1] = 4;
      break;
    case 9:
      this.data[1] = 1;
    }
    if ((paramCellStyle.getCustomText() != null) && (!"".equals(paramCellStyle.getCustomText())))
      this.data[24] = (byte)(this.data[24] & 239);
    else if (paramCellStyle.isDeleted())
      this.data[24] = (byte)(this.data[24] | 0x40);
    else if (paramCellStyle.isAutoText())
      this.data[24] = (byte)(this.data[24] | 0x10);
    toValues((SheetObject2)paramCellStyle);
    // Without an anchor, the position bytes keep whatever values were already there.
    Rect localPosition = paramCellStyle.getAnchor();
    if (localPosition != null)
    {
      byte[] arrayOfByte = ByteUtil.toBytes(localPosition.x);
      System.arraycopy(arrayOfByte, 0, this.data, 8, 4);
      arrayOfByte = ByteUtil.toBytes(localPosition.y);
      System.arraycopy(arrayOfByte, 0, this.data, 12, 4);
      arrayOfByte = ByteUtil.toBytes(localPosition.width);
      System.arraycopy(arrayOfByte, 0, this.data, 16, 4);
      arrayOfByte = ByteUtil.toBytes(localPosition.height);
      System.arraycopy(arrayOfByte, 0, this.data, 20, 4);
    }
    if (paramCellStyle.isStacked())
      this.data[30] = -1;
    else if (paramCellStyle.getRotation() >= 0)
      this.data[30] = (byte)paramCellStyle.getRotation();
    else
      this.data[30] = (byte)(90 - paramCellStyle.getRotation());

    // Zeroing bytes 28 and 29 drops all earlier bits, so setBits can OR its code into a clear low
    // nibble.
    this.data[28] = 0;
    this.data[29] = 0;
    switch (paramCellStyle.getReadingOrder())
    {
    case 1:
      this.data[29] = (byte)(this.data[29] | 0x40);
      break;
    case 2:
      this.data[29] = (byte)(this.data[29] | 0x80);
    }
  }

  /**
   * ORs the position code into byte 28 without clearing it first: 0→3, 1→4, 2→2, 3→1, and 4 to 9
   * map to 5 to 10. Any other position leaves the byte unchanged.
   */
  public final void setBits(CellStyle paramCellStyle)
  {
    switch (paramCellStyle.getLabelPosition())
    {
    case 0:
      byte[] arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x3);
      break;
    case 1:
      arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x4);
      break;
    case 2:
      arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x2);
      break;
    case 3:
      arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x1);
      break;
    case 4:
      arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x5);
      break;
    case 5:
      arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x6);
      break;
    case 6:
      arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x7);
      break;
    case 7:
      arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x8);
      break;
    case 8:
      arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0x9);
      break;
    case 9:
      arrayOfByte = this.data;
      arrayOfByte[28] = (byte)(arrayOfByte[28] | 0xA);
    }
  }
}

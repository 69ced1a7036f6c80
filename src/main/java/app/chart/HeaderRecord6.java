/*
 * Builds the 32-byte body of a chart text record from shape anchors, chart objects and label
 * styles, and returns a five-value summary read back from the written bytes. Bytes 0 and 1 hold
 * alignment codes, 4-7 a packed color, 8-23 a position rectangle, 24-25 flag bits, 26-27 a color
 * index, 28-29 position and reading-order bits, and 30 the rotation. The overloads chain:
 * toValues(CellStyle) runs applyFlags, which runs fillHeader, which runs toValues(SheetObject2)
 * for color and mode before the rectangle and rotation are written. setFlags,
 * toValues(ObjectAnchor) and fillHeader reset byte 24 to the same base first, so flag bits from an
 * earlier call do not carry over.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.chart.style.color.ColorChecks;

/**
 * Chart text record (type 4133) with alignment, color, position and label flags.
 */
public class HeaderRecord6 extends SubRecord
{
  /**
   * Starts from preset bytes, so a record written without any later call still has alignment
   * codes, flags, a color index and bits 28-29. Byte 2 set to 1 makes the summary's first value
   * 525 until setMode(1) changes it.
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
    // Bytes 8-15 get preset values for the first two position fields, and bytes 16-23 stay zero
    // until a rectangle is written.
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
   * Copies a sink's explicit color into bytes 4-7 and its color index into bytes 26-27, and clears
   * bit 0 of byte 24. A null sink, an automatic color, or an index that is negative, 32767 or
   * 32759 leaves the record untouched.
   */
  public void applySink(Cell2 sink)
  {
    if ((sink == null) || (ColorChecks.isAutomatic(sink.getColor())))
      return;
    // The one-element array serves as an out-parameter that getColorIndex may set.
    boolean[] opaqueOut = new boolean[1];
    opaqueOut[0] = false;
    int colorIndex = sink.getColorIndex(false, opaqueOut);
    boolean opaque = opaqueOut[0];
    if ((colorIndex < 0) || (colorIndex == 32767) || (colorIndex == 32759))
      return;
    // Bit 0 is cleared only once a usable index is known, so a rejected color keeps the preset
    // flag.
    this.data[24] = (byte)(this.data[24] & -2);
    // color packed as 0x00BBGGRR
    byte[] colorBytes = ByteUtil.toBytes(65536 * (255 & ColorChecks.getBlue(sink.getColorInfo())) + 256 * (255 & ColorChecks.getGreen(sink.getColorInfo())) + (255 & ColorChecks.getRed(sink.getColorInfo())));
    // Example: red 0x12, green 0x34 and blue 0x56 pack to 0x563412, and all four bytes of that int
    // go into bytes 4-7.
    System.arraycopy(colorBytes, 0, this.data, 4, 4);
    byte[] indexBytes = ByteUtil.toBytes(colorIndex);
    // Only the first two bytes of the converted index fit into bytes 26-27.
    System.arraycopy(indexBytes, 0, this.data, 26, 2);
  }

  /**
   * Fills alignment, visibility, rotation and bits 28-29 from a shape anchor. The source's
   * visibility decides between clearing the text bit and setting the hidden bit.
   */
  public void setFlags(StyleSource source, ShapeAnchor anchor)
  {
    // Resets byte 24 to 0x91 so that the visibility bits below start from known values.
    this.data[24] = -111;
    // Horizontal codes 1, 3, 6, 7 and 8 map to 2, 7, 4, 1 and 3; any other code keeps the existing
    // byte 0.
    switch (anchor.getHorizontalAlignment())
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
    // Vertical codes 0, 1, 3, 6 and 9 map to 3, 2, 7, 4 and 1; any other code keeps byte 1
    // unchanged.
    switch (anchor.getVerticalAlignment())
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
    // A visible source with non-empty text clears bit 0x10 and a hidden source sets bit 0x40. A
    // visible source without text keeps the base value.
    if (source.isVisible())
    {
      if ((anchor.getText() != null) && (!"".equals(anchor.getText())))
        this.data[24] = (byte)(this.data[24] & 239);
    }
    else
    {
      this.data[24] = (byte)(this.data[24] | 0x40);
    }
    // Runs the toValues overload chosen for the anchor's static type. Whatever it writes to bytes
    // 28-30 is replaced by the unconditional steps that follow.
    toValues(anchor);
    // Stacked text stores 0xFF, a non-negative angle stores its low byte, and a negative angle
    // stores 90 minus it, so -45 gives 135.
    if (anchor.isStacked())
      this.data[30] = -1;
    else if (anchor.getRotation() >= 0)
      this.data[30] = (byte)anchor.getRotation();
    else
      this.data[30] = (byte)(90 - anchor.getRotation());
    // Byte 28 starts at 0x30 and becomes 0x3A when either the width or the height is not
    // automatic.
    this.data[28] = 48;
    if ((!anchor.isAutoWidth()) || (!anchor.isAutoHeight()))
      this.data[28] = (byte)(this.data[28] | 0xA);
    // Byte 29 starts at 0x10. Reading order 1 makes it 0x50, order 2 makes it 0x90, and any other
    // order leaves 0x10.
    this.data[29] = 16;
    switch (anchor.getReadingOrder())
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
   * Applies the style's full flag set, then reads back a summary. [0] is 525 when byte 2 is 1 and
   * 269 otherwise, [1] is the rotation, [2] and [3] are the alignment codes, all unsigned, and [4]
   * is the high nibble of byte 29.
   */
  public int[] toValues(CellStyle style)
  {
    applyFlags(style);
    int[] values = new int[5];
    if (this.data[2] == 1)
      values[0] = 525;
    else
      values[0] = 269;
    values[1] = (255 & this.data[30]);
    values[2] = (255 & this.data[0]);
    values[3] = (255 & this.data[1]);
    // Example: a byte 29 of 0x5A gives 5.
    values[4] = ((this.data[29] & 0xFF & 0xF0) >> 4 & 0xFF & 0xFF);
    return values;
  }

  /**
   * Applies only the geometry color and the sheet-index mode, leaving the position and alignment
   * bytes as they were, then builds the summary.
   */
  public int[] toValues(SheetObject2 object)
  {
    applySink(object.getGeometry());
    setMode(object.getSheetIndex());

    int[] values = new int[5];
    if (this.data[2] == 1)
      values[0] = 525;
    else
      values[0] = 269;

    values[1] = (255 & this.data[30]);
    values[2] = (255 & this.data[0]);
    values[3] = (255 & this.data[1]);
    // This mask is 0xC0, so [4] can only be 0, 4, 8 or 12. For example, 0x90 gives 8 here but 9 in
    // the CellStyle overload.
    values[4] = ((this.data[29] & 0xFF & 0xC0) >> 4 & 0xFF & 0xFF);
    return values;
  }

  /**
   * Writes the anchor's rectangle, alignment, color, mode, text flags, rotation and bits 28-29,
   * then returns the summary with the 0xF0 mask.
   */
  public int[] toValues(ObjectAnchor anchor)
  {
    this.data[24] = -111;
    // A non-null anchor rectangle takes precedence; otherwise the anchor's own x, y, width and
    // height are used, each as four bytes at offsets 8, 12, 16 and 20.
    Rect position = anchor.getAnchor();
    if (position != null)
    {
      byte[] bytes = ByteUtil.toBytes(position.x);
      System.arraycopy(bytes, 0, this.data, 8, 4);
      bytes = ByteUtil.toBytes(position.y);
      System.arraycopy(bytes, 0, this.data, 12, 4);
      bytes = ByteUtil.toBytes(position.width);
      System.arraycopy(bytes, 0, this.data, 16, 4);
      bytes = ByteUtil.toBytes(position.height);
      System.arraycopy(bytes, 0, this.data, 20, 4);
    }
    else
    {
      byte[] bytes = ByteUtil.toBytes(anchor.getX());
      System.arraycopy(bytes, 0, this.data, 8, 4);
      bytes = ByteUtil.toBytes(anchor.getY());
      System.arraycopy(bytes, 0, this.data, 12, 4);
      bytes = ByteUtil.toBytes(anchor.getWidth());
      System.arraycopy(bytes, 0, this.data, 16, 4);
      bytes = ByteUtil.toBytes(anchor.getHeight());
      System.arraycopy(bytes, 0, this.data, 20, 4);
    }
    switch (anchor.getHorizontalAlignment())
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
    switch (anchor.getVerticalAlignment())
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
    // Adds the geometry color and the sheet-index mode. Neither step touches bytes 0, 1 or 8-23,
    // so the rectangle and alignment just written stay in place.
    toValues((SheetObject2)anchor);
    // Text takes precedence: non-empty text clears bit 0x10; otherwise a deleted anchor sets 0x40,
    // or else auto text sets 0x10.
    if ((anchor.getText() != null) && (!"".equals(anchor.getText())))
    {
      this.data[24] = (byte)(this.data[24] & 239);
    }
    else if (anchor.isDeleted())
    {
      this.data[24] = (byte)(this.data[24] | 0x40);
    }
    else if (anchor.isAutoText())
    {
      this.data[24] = (byte)(this.data[24] | 0x10);
    }
    if (anchor.isStacked())
      this.data[30] = -1;
    else if (anchor.getRotation() >= 0)
      this.data[30] = (byte)anchor.getRotation();
    else
      this.data[30] = (byte)(90 - anchor.getRotation());
    this.data[28] = 48;
    if ((!anchor.isAutoWidth()) || (!anchor.isAutoHeight()))
      this.data[28] = (byte)(this.data[28] | 0xA);
    this.data[29] = 16;
    switch (anchor.getReadingOrder())
    {
    case 1:
      this.data[29] = (byte)(this.data[29] | 0x40);
      break;
    case 2:
      this.data[29] = (byte)(this.data[29] | 0x80);
    }
    int[] values = new int[5];
    if (this.data[2] == 1)
      values[0] = 525;
    else
      values[0] = 269;
    values[1] = (255 & this.data[30]);
    values[2] = (255 & this.data[0]);
    values[3] = (255 & this.data[1]);
    values[4] = ((this.data[29] & 0xFF & 0xF0) >> 4 & 0xFF & 0xFF);
    return values;
  }

  /**
   * Builds the data-label flags for a style. fillHeader runs first and zeroes bytes 28 and 29
   * before adding the reading order, so the bits ORed in here start from a known state.
   */
  public void applyFlags(CellStyle style)
  {
    fillHeader(style);
    byte[] bytes = this.data;
    // Byte 28 gains 0x80 and byte 29 gains 0x3A on top of the reading-order bits that fillHeader
    // left.
    bytes[28] = (byte)(bytes[28] | 0x80);
    bytes = this.data;
    bytes[29] = (byte)(bytes[29] | 0x3A);
    Object owner = style.getOwner();
    // A list-item owner gets byte 25 set to 0x40 plus a position, and skips every show flag below.
    if ((owner instanceof ListItem))
    {
      this.data[25] = 64;
      setBits(style);
      return;
    }
    if ((owner instanceof Chart))
      this.data[24] = (byte)(this.data[24] | 0x10);
    // Byte 25 keeps only its low three bits before the show flags are ORed in: percent adds 0x10,
    // category or x value adds 0x40, bubble size adds 0x20, and percent with category adds 0x08.
    // Showing the value sets 0x04 in byte 24.
    this.data[25] = (byte)(this.data[25] & 0x7);
    if (style.isShowPercent())
      this.data[25] = (byte)(this.data[25] | 0x10);
    if (style.isShowValue())
      this.data[24] = (byte)(this.data[24] | 0x4);
    // Scatter charts use the x-value setting for bit 0x40; other chart types use the category-name
    // setting.
    if (ChartTypes.isScatter(style.getChart().getChartType()))
    {
      if (style.isShowXValue())
      {
        bytes = this.data;
        bytes[25] = (byte)(bytes[25] | 0x40);
      }
    }
    else if (style.isShowCategoryName())
    {
      bytes = this.data;
      bytes[25] = (byte)(bytes[25] | 0x40);
    }
    if (style.isShowBubbleSize())
      this.data[25] = (byte)(this.data[25] | 0x20);
    if ((style.isShowPercent()) && (style.isShowCategoryName()))
      this.data[25] = (byte)(this.data[25] | 0x8);
    // For pie charts one setting wins. With percent, byte 25 keeps only 0x13 and the value bit in
    // byte 24 is cleared. With bubble size, value keeps mask 0x0F, else category keeps 0x4F, else
    // bubble keeps 0x2F. With value alone, bits above 0x0F are dropped.
    if (style.isPieChart())
    {
      if (style.isShowPercent())
      {
        bytes = this.data;
        bytes[25] = (byte)(bytes[25] & 0x13);
        bytes = this.data;
        bytes[24] = (byte)(bytes[24] & 0xFFFFFFFB);
      }
      else if (style.isShowBubbleSize())
      {
        if (style.isShowValue())
          this.data[25] = (byte)(this.data[25] & 0xF);
        else if (style.isShowCategoryName())
          this.data[25] = (byte)(this.data[25] & 0x4F);
        else
          this.data[25] = (byte)(this.data[25] & 0x2F);
      }
      else if (style.isShowValue())
      {
        this.data[25] = (byte)(this.data[25] & 0xF);
      }
    }
    // Showing the legend key sets bit 0x02 of byte 24.
    if (style.isShowLegendKey())
      this.data[24] = (byte)(this.data[24] | 0x2);
    CellStyle ownerLabel;
    // A DrawingNode owner supplies its chart's label style as the fallback position source. When
    // neither this style nor that fallback has its own position, no position bits are set.
    if ((owner instanceof DrawingNode))
    {
      owner = (DrawingNode)owner;
      ownerLabel = ((DrawingNode)owner).getChart().getLabel();
    }
    else
    {
      ownerLabel = null;
    }
    // label position comes from this style, or from the owner's when inherited
    if (!style.positionInherited)
      setBits(style);
    else if ((ownerLabel != null) && (!ownerLabel.positionInherited))
      setBits(ownerLabel);
  }

  /**
   * Writes the object's rectangle, or without one its x, y, width and height, into bytes 8-23. It
   * then applies color and mode through toValues(SheetObject2) and returns the same 0xC0-masked
   * summary.
   */
  public int[] toValues2(SheetObject2 object)
  {
    Rect position = object.getAnchor();
    if (position != null)
    {
      byte[] bytes = ByteUtil.toBytes(position.x);
      System.arraycopy(bytes, 0, this.data, 8, 4);
      bytes = ByteUtil.toBytes(position.y);
      System.arraycopy(bytes, 0, this.data, 12, 4);
      bytes = ByteUtil.toBytes(position.width);
      System.arraycopy(bytes, 0, this.data, 16, 4);
      bytes = ByteUtil.toBytes(position.height);
      System.arraycopy(bytes, 0, this.data, 20, 4);
    }
    else
    {
      byte[] bytes = ByteUtil.toBytes(object.getX());
      System.arraycopy(bytes, 0, this.data, 8, 4);
      bytes = ByteUtil.toBytes(object.getY());
      System.arraycopy(bytes, 0, this.data, 12, 4);
      bytes = ByteUtil.toBytes(object.getWidth());
      System.arraycopy(bytes, 0, this.data, 16, 4);
      bytes = ByteUtil.toBytes(object.getHeight());
      System.arraycopy(bytes, 0, this.data, 20, 4);
    }
    toValues(object);
 
    int[] values = new int[5];
    if (this.data[2] == 1)
      values[0] = 525;
    else
      values[0] = 269;

    values[1] = (255 & this.data[30]);
    values[2] = (255 & this.data[0]);
    values[3] = (255 & this.data[1]);
    values[4] = ((this.data[29] & 0xFF & 0xC0) >> 4 & 0xFF & 0xFF);
    return values;
  }

  /**
   * Mode 1 clears bit 0x80 of byte 24 and sets byte 2 to 2, which switches summary value [0] from
   * 525 to 269. Mode 2 only clears the bit, and any other mode changes nothing.
   */
  public void setMode(int mode)
  {
    switch (mode)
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
   * Resets the header from a style, in order: base flags, alignment codes, text flags, color and
   * mode, the optional rectangle, rotation and reading order.
   */
  public void fillHeader(CellStyle style)
  {
    this.data[24] = -111;
    switch (style.getHorizontalAlignment())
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
    switch (style.getVerticalAlignment())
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
    // Custom text clears 0x10; otherwise a deleted style sets 0x40, or else auto text sets 0x10.
    if ((style.getCustomText() != null) && (!"".equals(style.getCustomText())))
      this.data[24] = (byte)(this.data[24] & 239);
    else if (style.isDeleted())
      this.data[24] = (byte)(this.data[24] | 0x40);
    else if (style.isAutoText())
      this.data[24] = (byte)(this.data[24] | 0x10);
    toValues((SheetObject2)style);
    // Unlike toValues(ObjectAnchor) there is no fallback here: a null anchor leaves bytes 8-23 as
    // they were.
    Rect position = style.getAnchor();
    if (position != null)
    {
      byte[] bytes = ByteUtil.toBytes(position.x);
      System.arraycopy(bytes, 0, this.data, 8, 4);
      bytes = ByteUtil.toBytes(position.y);
      System.arraycopy(bytes, 0, this.data, 12, 4);
      bytes = ByteUtil.toBytes(position.width);
      System.arraycopy(bytes, 0, this.data, 16, 4);
      bytes = ByteUtil.toBytes(position.height);
      System.arraycopy(bytes, 0, this.data, 20, 4);
    }
    if (style.isStacked())
      this.data[30] = -1;
    else if (style.getRotation() >= 0)
      this.data[30] = (byte)style.getRotation();
    else
      this.data[30] = (byte)(90 - style.getRotation());

    // Both bytes are zeroed so that applyFlags and setBits, which only OR bits in, see no
    // leftovers from earlier calls.
    this.data[28] = 0;
    this.data[29] = 0;
    switch (style.getReadingOrder())
    {
    case 1:
      this.data[29] = (byte)(this.data[29] | 0x40);
      break;
    case 2:
      this.data[29] = (byte)(this.data[29] | 0x80);
    }
  }

  /**
   * ORs the label position into byte 28: positions 0 to 9 map to 3, 4, 2, 1, 5, 6, 7, 8, 9 and 10,
   * and any other value adds nothing. Because it ORs, it relies on the byte being cleared first;
   * after applyFlags, position 4 gives 0x85.
   */
  public final void setBits(CellStyle style)
  {
    switch (style.getLabelPosition())
    {
    case 0:
      byte[] bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0x3);
      break;
    case 1:
      bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0x4);
      break;
    case 2:
      bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0x2);
      break;
    case 3:
      bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0x1);
      break;
    case 4:
      bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0x5);
      break;
    case 5:
      bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0x6);
      break;
    case 6:
      bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0x7);
      break;
    case 7:
      bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0x8);
      break;
    case 8:
      bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0x9);
      break;
    case 9:
      bytes = this.data;
      bytes[28] = (byte)(bytes[28] | 0xA);
    }
  }
}

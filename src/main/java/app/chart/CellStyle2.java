/*
 * Describes a cell format that is held either as a record in the workbook's binary image
 * collection (recordId) or only as a format index, along with a transparency and either plain or
 * rich (AxisScaleSettings) content. getRecord, getBytes and getRawBytes resolve whichever form is
 * present. getRecord also registers an image built from the index's tier bytes and caches its id.
 * Copying between workbooks duplicates the record bytes, while copying within one workbook shares
 * the record and adds a reference.
 */
package app.chart;

import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;
import java.util.Arrays;
import app.chart.MathUtil;

public class CellStyle2 extends BaseRecord
{
  /**
   * Starts at 24, which the code treats as "no format"; with recordId at -1, getRecord, getBytes
   * and getRawBytes then return null.
   */
  public int formatIndex = 24;
  public Object content;
  /**
   * Thousandths of a percent; the constructor sets 100000, which is 100 percent.
   */
  public int transparencyMillis;
  /**
   * Index into the workbook's image collection, or -1 when no record has been stored or resolved
   * yet.
   */
  public int recordId;
  public Workbook book;
  public String name = "";
  public int tag = 0;

  public CellStyle2(Workbook book)
  {
    this.recordId = -1;
    this.transparencyMillis = 100000;
    this.book = book;
    this.content = new PlainContent();
  }

  @Override
  public int getType() {
    return 4;
  }

  public void setTransparency(double transparency) {
    if ((transparency < 0.0D) || (transparency > 1.0D)) {
      throw new CellsException(6, "Transparency must between 0.0 (opaque) and 1.0 (clear)");
    }
    // Stored as the inverse percentage, truncated: 0.25 gives 100 - 25 = 75, so 75000 millis.
    setTransparencyPercent(100 - (int)(transparency * 100.0D));
  }

  public void setRecordId(int recordId) {
    this.recordId = recordId;
    // Keeps the index in step with the new record; -1 leaves the previous index alone.
    if (recordId != -1)
      this.formatIndex = indexOf(getRecord());
  }

  @Override
  public void copyFrom(BaseRecord source, CopyOptions options) {
    copyFromCell((CellStyle2)source, options);
  }

  public void setPlainContent(PlainContent plainContent) {
    this.content = plainContent;
  }

  public void copyFromCell(CellStyle2 source, CopyOptions options) {
    if (source.recordId != -1)
    {
      FilterSource record;
      // Record ids only have meaning inside the workbook that owns the collection.
      if (source.book == this.book)
      {
        // same workbook: share the stored record
        this.recordId = source.recordId;
        record = getRecord();
        // The shared record now has one more owner, so its reference count goes up.
        record.addReference(1);
      }
      else {
        // setFormatBytes stores a copy in this workbook and gets a new id.
        setFormatBytes(source.getBytes());
      }
    }
    // Overwrites any index that setFormatBytes derived, so both styles end up with the same index.
    this.formatIndex = source.formatIndex;
    this.transparencyMillis = source.transparencyMillis;
    // Builds a new content object of the same kind and copies into it, so the two styles share no
    // content instance.
    this.content = (source.content instanceof AxisScaleSettings) ? new AxisScaleSettings() : new PlainContent();
    if ((this.content instanceof AxisScaleSettings))
      ((AxisScaleSettings)this.content).copyFrom(source.getRichContent());
    else
      ((PlainContent)this.content).copyFrom(source.getPlainContent());
  }

  public void setRichContent(AxisScaleSettings richContent)
  {
    this.content = richContent;
  }

  /**
   * Swaps in an empty content object of the requested kind and discards the old settings; it does
   * nothing if the content is already of that kind.
   */
  public void switchContent(boolean rich)
  {
    if (rich)
    {
      if (!(this.content instanceof PlainContent))
        return;
      this.content = new AxisScaleSettings();
    }
    else
    {
      if (!(this.content instanceof AxisScaleSettings))
        return;
      this.content = new PlainContent();
    }
  }

  public void loadFormat(byte[] data)
  {
    WmfImage image = new WmfImage();
    image.readFrom(data, UnitConverter.getScreenDpi());
    // Passing true appears to let indexOf add the image when it is not found, so the id always
    // refers to a stored image.
    this.recordId = this.book.i0().getBinaryPart().getImages().indexOf(image, true);
    this.formatIndex = indexOf(image);
  }

  public boolean matches(CellStyle2 other)
  {
    // Record bytes are compared only when both sides have a record; a style that exists only as an
    // index is judged by formatIndex.
    if ((this.recordId != -1) && (other.recordId != -1) && !Arrays.equals(getBytes(), other.getBytes()))
      return false;
    if (this.formatIndex != other.formatIndex)
      return false;
    if (this.transparencyMillis != other.transparencyMillis)
      return false;
    if ((other.content == null) && (this.content == null))
      return true;
    if ((other.content != null) && (this.content != null))
    {
      if ((other.content instanceof AxisScaleSettings) != (this.content instanceof AxisScaleSettings))
        return false;
      if ((other.content instanceof AxisScaleSettings))
        return ((AxisScaleSettings)this.content).isSameAs(other.getRichContent());
      return ((PlainContent)this.content).isSameAs(other.getPlainContent());
    }
    return false;
  }

  public FilterSource getRecord()
  {
    // Builds and registers the image from the index's tier bytes the first time it is needed, so
    // calling this getter can add to the collection and fix recordId.
    if ((this.recordId == -1) && (this.formatIndex != 24)) {
      WmfImage image = new WmfImage();
      image.readFrom(TierCodec.getTierBytes(this.formatIndex), UnitConverter.getScreenDpi());
      this.recordId = this.book.i0().getBinaryPart().getImages().indexOf(image, true);
    }
    if (this.recordId == -1)
      return null;
    return this.book.i0().getBinaryPart().getImages().itemAt(this.recordId);
  }

  public void setTransparencyMillis(int transparencyMillis) {
    this.transparencyMillis = transparencyMillis;
  }

  public void setFormatBytes(byte[] data) {
    this.recordId = this.book.i0().getBinaryPart().addString(data, null);
    FilterSource record = this.book.i0().getBinaryPart().getImages().itemAt(this.recordId);
    byte[] keyBytes = record.getKeyBytes();
    // Without key bytes the index falls back to the 24 "none" value.
    this.formatIndex = (keyBytes != null ? ColorCodec.findIndex(keyBytes) : 24);
  }

  public void setTransparencyPercent(int percent) {
    this.transparencyMillis = (percent * 1000);
  }

  public byte[] getRawBytes() throws Exception {
    // Unlike getRecord, this returns the tier bytes directly and registers nothing.
    if ((this.recordId == -1) && (this.formatIndex != 24)) {
      return TierCodec.getTierBytes(this.formatIndex);
    }
    if (this.recordId == -1)
      return null;
    return this.book.i0().getBinaryPart().getImages().itemAt(this.recordId).getRawData();
  }

  public int getTypeCode()
    throws Exception
  {
    // May register an image as a side effect (see getRecord); with no record the code is 0.
    FilterSource record = getRecord();
    if (record == null)
      return 0;
    return record.getTypeCode();
  }

  public PlainContent getPlainContentOrNull() {
    if (isRich())
      return null;
    return (PlainContent)this.content;
  }

  public int getTransparencyMillis() {
    return this.transparencyMillis;
  }

  public int getTransparencyPercent() {
    return this.transparencyMillis / 1000;
  }

  // maps a stored kind byte to a format index; 24 means none
  public static int toFormatIndex(byte kind)
  {
    switch (kind)
    {
    case 1:
      return 3;
    case 20:
      return 4;
    case 2:
      return 5;
    case 5:
      return 12;
    case 0:
      return 13;
    case 14:
      return 14;
    case 17:
      return 15;
    case 18:
      return 16;
    case 19:
      return 1;
    case 15:
      return 19;
    case 4:
      return 21;
    case 21:
      return 20;
    case 9:
      return 22;
    case 3:
      return 23;
    case 16:
      return 0;
    case 22:
      return 11;
    case 23:
      return 9;
    case 6:
      return 6;
    case 7:
      return 18;
    case 8:
      return 8;
    case 10:
      return 2;
    case 12:
      return 10;
    case 13:
      return 17;
    case 11:
      return 7;
    }
    return 24;
  }

  public int getIndex()
  {
    return this.formatIndex;
  }

  public boolean isRich() {
    return this.content instanceof AxisScaleSettings;
  }

  public AxisScaleSettings getRichContent() {
    if (isRich())
      return (AxisScaleSettings)this.content;
    return null;
  }

  public double getOpacity() {
    // 75000 millis gives 75 percent, so 75 / 100 = 0.75.
    return MathUtil.round(getTransparencyPercent() / 100.0D, 2);
  }

  public byte[] getBytes()
  {
    // Decodes the tier bytes into a temporary image without storing it, and returns that image's
    // data.
    if (this.recordId == -1) {
      if (this.formatIndex != 24)
      {
        WmfImage image = new WmfImage();
        image.readFrom(TierCodec.getTierBytes(this.formatIndex), UnitConverter.getScreenDpi());
        return image.getData();
      }
      return null;
    }

    return this.book.i0().getBinaryPart().getImages().itemAt(this.recordId).getData();
  }

  public PlainContent getPlainContent() {
    if (isRich())
      return null;
    return (PlainContent)this.content;
  }

  // falls back to the record's key bytes when the kind byte has no direct index
  public static int indexOf(FilterSource source)
  {
    byte[] keyBytes = null;
    // Key bytes are consulted only when the kind byte has no entry in the table; if there are
    // none, 24 is kept.
    int i = toFormatIndex(source.getKindByte());

    if (i == 24) {
      keyBytes = source.getKeyBytes();
      if (keyBytes != null) {
        i = ColorCodec.findIndex(keyBytes);
      }
    }
    return i;
  }
}

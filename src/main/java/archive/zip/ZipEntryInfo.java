/*
 * Plain record of one archive entry, with numeric fields at -1 and the date at null until they are
 * set. The archives here set the name, the directory flag, the offset (filled with the entry size)
 * and the extra info.
 */
package archive.zip;

import app.chart.CalendarDate;

public class ZipEntryInfo
{
  public String name;
  public long offset = -1L;
  public boolean directory = false;

  /**
   * index, rawSize and extraSize stay at -1 until a caller sets them.
   */
  public int index = -1;
  public long rawSize = -1L;
  public long extraSize = -1L;
  public CalendarDate extraInfo;

  public ZipEntryInfo(String paramString)
  {
    this.name = paramString; }

  public String getName() {
    return this.name;
  }

  public boolean isDirectory() {
    return this.directory;
  }

  public int getIndex() {
    return this.index;
  }

  public void setIndex(int paramInt) {
    this.index = paramInt;
  }

  public CalendarDate getExtraInfo() {
    return this.extraInfo;
  }

  public long getRawSize() {
    return this.rawSize;
  }

  public long getExtraSize() {
    return this.extraSize;
  }

  public void setExtraSize(long paramLong) {
    this.extraSize = paramLong;
  }

  public void setRawSize(long paramLong) {
    this.rawSize = paramLong;
  }

  public void setExtraInfo(CalendarDate paramCalendarDate) {
    this.extraInfo = paramCalendarDate;
  }

  /**
   * Writes the same field as setExtraInfo.
   */
  public void setTime(CalendarDate paramCalendarDate) {
    this.extraInfo = paramCalendarDate;
  }

  public void setDirectory(boolean paramBoolean) {
    this.directory = paramBoolean;
  }

  public long getOffset() {
    return this.offset;
  }

  public void setOffset(long paramLong) {
    this.offset = paramLong;
  }
}

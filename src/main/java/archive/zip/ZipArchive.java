/*
 * Public entry point for zip access. The constructor asks ArchiveFactory for a back end with the
 * temp-file option enabled, and every other call forwards to that ArchiveSource. Exceptions of the
 * library's own exception type pass through unchanged, while other construction failures are
 * wrapped.
 */
package archive.zip;

import com.aspose.cells.CellsException;

import app.chart.Helpers;
import app.biff.util.io.SeekableInput;
import app.chart.biff.util.stream.StreamInput;

import java.util.Iterator;

public class ZipArchive
  implements Iterable<ZipEntryInfo>
{
  public ArchiveSource archive;

  public ZipArchive(SeekableInput paramSeekableInput)
  {
    try
    {
      this.archive = ArchiveFactory.create(paramSeekableInput, true);
    } catch (CellsException localCellsException) {
      throw localCellsException;
    } catch (Exception localException) {
      throw Helpers.createException(18, "Error for ZipFile", localException);
    }
  }

  public static ZipArchive open(SeekableInput paramSeekableInput)
  {
    return new ZipArchive(paramSeekableInput);
  }

  public static void fail(Exception paramException) {
    throw new IllegalStateException("ZipFile Exception: " + paramException.getMessage(), paramException);
  }

  public int size()
  {
    return this.archive.size();
  }

  public int exists(String paramString, boolean paramBoolean) {
    try {
      // Gives 0 when the name is found and -1 when it is not. A failure is rethrown by fail as
      // IllegalStateException.
      return this.archive.getSize(paramString) < 0L ? -1 : 0;
    } catch (Exception localException) {
      fail(localException);
    }
    return -1;
  }

  public SeekableInput openEntry(ZipEntryInfo paramZipEntryInfo) throws Exception {
    // The stream and its size are looked up by the same name. For a StreamZipArchive the stream
    // may be the archive's shared reader.
    return new StreamInput(this.archive.openStream(paramZipEntryInfo.getName()), this.archive.getSize(paramZipEntryInfo.getName()));
  }

  public ZipEntryInfo getEntry(int paramInt) {
    return this.archive.getEntry(paramInt);
  }

  public ZipEntryInfo findEntry(String paramString)
    throws Exception
  {
    long l = this.archive.getSize(paramString);
    if (l < 0L) return null;
    // The record keeps the name as it was asked for and, like AbstractArchive.getEntry, stores the
    // size in the offset field.
    ZipEntryInfo localZipEntryInfo = new ZipEntryInfo(paramString);
    localZipEntryInfo.setDirectory(false);
    localZipEntryInfo.setOffset(l);
    return localZipEntryInfo;
  }

  public void close() throws Exception {
    this.archive.close();
  }

  @Override
  public Iterator<ZipEntryInfo> iterator() {
    return this.archive.iterator();
  }
}

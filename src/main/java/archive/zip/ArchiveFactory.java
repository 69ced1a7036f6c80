/*
 * Picks the archive implementation for an input. If the flag is set and the settings property
 * equals "APACHE", the whole stream is copied into a temporary file. A file input is opened by its
 * path, and any other input is read as a stream.
 */
package archive.zip;

import app.chart.biff.util.stream.FileInput;
import app.biff.util.io.SeekableInput;
import app.chart.io.Settings;

public class ArchiveFactory
{
  public static final boolean useApacheZip = "APACHE".equals(Settings.getProperty("Aspose.Cells.ZipTool"));

  public static ArchiveSource create(SeekableInput paramEntryStream, boolean paramBoolean)
    throws Exception
  {
    if ((paramBoolean) && (useApacheZip)) {
      return new TempFileZipArchive(paramEntryStream.toInputStream());
    }
    if ((paramEntryStream instanceof FileInput)) {
      return new FileZipArchive(((FileInput)paramEntryStream).getPath());
    }
    return new StreamZipArchive(paramEntryStream);
  }
}

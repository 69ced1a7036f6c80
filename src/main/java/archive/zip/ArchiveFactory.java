package archive.zip;

import app.chart.biff.util.stream.FileInput;
import app.chart.io.EntryStream;
import app.chart.io.Settings;

public class ArchiveFactory
{
  public static final boolean useApacheZip = "APACHE".equals(Settings.getProperty("Aspose.Cells.ZipTool"));

  public static ArchiveSource create(EntryStream paramEntryStream, boolean paramBoolean)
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

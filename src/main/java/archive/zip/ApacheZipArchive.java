/*
 * Reads archives with the Apache zip library. readEntries fills names and sizes from zipFile, so
 * zipFile must be set before it runs. openStream turns a requested name into its index and opens
 * the stored name at that index. If zipFile has been cleared, openStream first calls open() to
 * restore it.
 */
package archive.zip;

import app.chart.io.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public abstract class ApacheZipArchive extends AbstractArchive
{
  public ZipFile zipFile;

  @Override
  public InputStream openStream(String paramString)
    throws Exception
  {
    int i = indexOf(paramString);
    if (i < 0) return null;
    if (this.zipFile == null) {
      open();
    }
    return this.zipFile.getInputStream(this.zipFile.getEntry(this.names[i]));
  }

  // Sizes are measured by reading each entry through.
  public void readEntries()
    throws Exception
  {
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    Enumeration localEnumeration = this.zipFile.getEntries();
    while (localEnumeration.hasMoreElements())
    {
      ZipEntry localZipEntry = (ZipEntry)localEnumeration.nextElement();
      if (localZipEntry != null)
      {
        if (localZipEntry.isDirectory()) continue;
        try
        {
          InputStream localInputStream = this.zipFile.getInputStream(localZipEntry);
          long l = 0L;

          try
          {
            // Each pass reads one byte and skips up to 1024000 more, so l ends up as the byte
            // count. For example, a 3000-byte entry gives 1 + 2999 = 3000, and then read returns
            // -1.
            while (localInputStream.read() > -1)
            {
              int i = 1024000;
              l += 1L + localInputStream.skip(i);
            }
          }
          finally
          {
            localInputStream.close();
          }

          // The size and the name are added only after the entry has been read through. An entry
          // that throws IOException is left out of both lists, so they stay aligned.
          localArrayList2.add(Long.valueOf(l));

          localArrayList1.add(localZipEntry.getName());
        }
        catch (IOException localIOException)
        {
          Log.warn("Unable to read data from ZipEntry: " + localZipEntry.getName());
        }
      }
    }

    this.names = new String[localArrayList1.size()];
    localArrayList1.toArray(this.names);
    this.sizes = new long[localArrayList2.size()];
    for (int j = 0; j < this.sizes.length; j++)
      this.sizes[j] = ((Long)localArrayList2.get(j)).longValue();
  }
}

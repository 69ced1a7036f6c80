/*
 * Reads a zip file on disk with the JDK ZipFile. The constructor opens the file and readEntries
 * measures every file entry and builds the lookup names, while entryNames keeps the raw names that
 * ZipFile needs. openStream finds the index through names and opens the raw name at that index, so
 * both arrays must keep the same order. A failing constructor closes the file before it rethrows.
 */
package archive.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileZipArchive extends AbstractArchive
{
  /**
   * Raw entry names in the same order as names. This is the very same array as names when no name
   * needed rewriting.
   */
  public String[] entryNames;
  public File file;
  public ZipFile zipFile;

  public FileZipArchive(String paramString)
    throws Exception
  {
    this.file = new File(paramString);
    this.zipFile = new ZipFile(paramString);
    try {
      readEntries();
    } catch (Exception localException) {
      close();
      throw localException;
    }
  }

  @Override
  public InputStream openStream(String paramString)
    throws Exception
  {
    int i = indexOf(paramString);
    if (i < 0) {
      return null;
    }
    ZipEntry localZipEntry = this.zipFile.getEntry(this.entryNames[i]);
    return localZipEntry == null ? null : this.zipFile.getInputStream(localZipEntry);
  }

  @Override
  public void close()
    throws Exception
  {
    if (null != this.zipFile) {
      this.zipFile.close();
      this.zipFile = null;
    }
  }

  @Override
  public boolean open()
    throws Exception
  {
    // An unreadable or empty file gives false. A ZipFile that has been closed is reopened from the
    // same File.
    if ((!this.file.canRead()) || (this.file.length() < 1L))
      return false;
    if (null == this.zipFile) {
      this.zipFile = new ZipFile(this.file);
    }
    return true;
  }

  // Entry names with backslashes or a leading '/' are normalized; the raw names are kept for lookups in the zip file.
  public final void readEntries()
    throws IOException
  {
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();

    // Index of the first raw name that holds a backslash or starts with '/', or -1 if there is
    // none. Names before it are copied unchanged, and only names from it onward are rewritten.
    int i = -1;

    Enumeration localEnumeration = this.zipFile.entries();
    while (localEnumeration.hasMoreElements())
    {
      ZipEntry localZipEntry = (ZipEntry)localEnumeration.nextElement();
      if (localZipEntry != null)
      {
        if (localZipEntry.isDirectory()) continue;
        InputStream localInputStream = this.zipFile.getInputStream(localZipEntry);
        long l = 0L;
        try {
          // One byte is read and up to 1024000 more are skipped per pass, so l is the entry's byte
          // count.
          while (localInputStream.read() > -1)
            l += 1L + localInputStream.skip(1024000L);
        } finally {
          localInputStream.close();
        }
        localArrayList2.add(Long.valueOf(l));
        String str = localZipEntry.getName();
        if (i < 0)
        {
          if ((str.indexOf(92) > -1) || (str.charAt(0) == '/'))
          {
            i = localArrayList1.size();
          }
        }localArrayList1.add(str);
      }
    }
    this.entryNames = new String[localArrayList1.size()];
    localArrayList1.toArray(this.entryNames);
    if (i < 0)
    {
      this.names = this.entryNames;
    }
    else
    {
      this.names = new String[this.entryNames.length];
      System.arraycopy(this.entryNames, 0, this.names, 0, i);

      // From index i onward, each backslash becomes '/' and one leading '/' is dropped. For
      // example, "\xl\a.xml" becomes "xl/a.xml".
      for (int j = i; j < this.names.length; j++) {
        String str = this.entryNames[j].replace('\\', '/');
        if (str.charAt(0) == '/') {
          str = str.substring(1);
        }
        this.names[j] = str;
      }
    }
    this.sizes = new long[localArrayList2.size()];
    for (int k = 0; k < this.sizes.length; k++)
      this.sizes[k] = ((Long)localArrayList2.get(k)).longValue();
  }
}

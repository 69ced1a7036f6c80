/*
 * Common contract that lets ZipArchive count, size, list and open entries by name or index,
 * whichever back end holds them.
 */
package archive.zip;

import java.io.InputStream;
import java.util.Iterator;

public interface ArchiveSource
{
  int size();

  long getSize(String paramString)
    throws Exception;

  ZipEntryInfo getEntry(int paramInt);

  Iterator<ZipEntryInfo> iterator();

  InputStream openStream(String paramString)
    throws Exception;

  void close()
    throws Exception;

  boolean open()
    throws Exception;
}

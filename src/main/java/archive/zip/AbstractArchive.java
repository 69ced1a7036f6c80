/*
 * Base for archives that keep two parallel arrays, where names[i] and sizes[i] describe the same
 * file entry. Subclasses fill both arrays, and lookup, sizing, entry records and iteration all
 * work by position in them.
 */
package archive.zip;

import java.util.Iterator;

public abstract class AbstractArchive
  implements ArchiveSource
{
  public String[] names;
  public long[] sizes;

  @Override
  public int size()
  {
    return this.names.length; }

  @Override
  public long getSize(String paramString) throws Exception {
    int i = indexOf(paramString);
    // A missing name gives -1, which ZipArchive treats as not found.
    return i < 0 ? -1L : getSizeAt(i);
  }

  public long getSizeAt(int paramInt) {
    return this.sizes[paramInt];
  }

  @Override
  public ZipEntryInfo getEntry(int paramInt) {
    ZipEntryInfo localZipEntryInfo = new ZipEntryInfo(this.names[paramInt]);
    localZipEntryInfo.setDirectory(false);
    localZipEntryInfo.setOffset(getSizeAt(paramInt));
    localZipEntryInfo.setExtraInfo(null);
    return localZipEntryInfo;
  }

  @Override
  public Iterator<ZipEntryInfo> iterator() {
    return new EntryIterator(this);
  }

  // Case-insensitive lookup; a leading '/' is ignored.
  public int indexOf(String paramString)
  {
    // The name must be non-empty. Only the query loses its '/', and the stored names are compared
    // as they are.
    if (paramString.charAt(0) == '/')
    {
      paramString = paramString.substring(1);
    }
    for (int i = 0; i < this.names.length; i++)
    {
      if (paramString.equalsIgnoreCase(this.names[i])) {
        return i;
      }
    }
    return -1;
  }
}

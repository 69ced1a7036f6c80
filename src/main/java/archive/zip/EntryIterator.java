/*
 * Walks an archive's entries in index order and builds each record through getEntry. Removal is
 * refused.
 */
package archive.zip;

import app.chart.Helpers;

import java.util.Iterator;

public class EntryIterator
  implements Iterator
{
  public final AbstractArchive archive;
  public int index;

  public EntryIterator(AbstractArchive paramAbstractArchive)
  {
    this.archive = paramAbstractArchive;
    this.index = 0;
  }

  public ZipEntryInfo nextEntry() {
    return this.archive.getEntry(this.index++);
  }

  @Override
  public boolean hasNext() {
    // Reads names.length on every call, so the iterator follows the archive's current array.
    return this.index < this.archive.names.length;
  }

  @Override
  public Object next() {
    return nextEntry();
  }

  @Override
  public void remove()
  {
    throw Helpers.createException(7, "Removing element from ZipFile's iterator is not supported");
  }
}

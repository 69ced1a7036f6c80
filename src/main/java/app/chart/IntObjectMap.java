/*
 * Stores objects under int keys as a list of entries searched front to back, so every lookup or
 * put scans the list. put overwrites the value of a key it finds instead of adding a second entry;
 * get3 and getEntry return null when no key matches.
 */
package app.chart;

import app.util.collections.ListUtils;

public class IntObjectMap extends ColorModifierList<IntEntry>
{
  /**
   * A null result cannot tell an absent key from a key stored with a null value; getEntry can.
   */
  public Object get3(int key)
  {
    if (this.entries.size() > 0) {
      for (IntEntry entry : this.entries) {
        if (entry.key == key)
          return entry.value;
      }
    }
    return null;
  }

  public void put(int key, Object value) {
    if (this.entries.size() > 0) {
      for (IntEntry entry : this.entries) {
        if (entry.key == key) {
          entry.value = value;
          return;
        }
      }
    }
    IntEntry entry = new IntEntry();
    entry.key = key;
    entry.value = value;
    ListUtils.addAndIndex(this.entries, entry);
  }

  public void putAll(IntObjectMap table) {
    for (IntEntry entry : table) {
      put(entry.key, entry.value);
    }
  }

  public IntEntry getEntry(int key) {
    if (this.entries.size() > 0) {
      for (IntEntry entry : this.entries) {
        if (entry.key == key)
          return entry;
      }
    }
    return null;
  }

  /**
   * Values are compared by reference with !=, not equals, so two equal but distinct objects make
   * the maps differ.
   */
  public boolean sameEntries(IntObjectMap table) {
    if (getCount() != table.getCount())
      return false;
    for (IntEntry entry1 : this.entries) {
      IntEntry entry2 = table.getEntry(entry1.key);
      if ((entry2 == null) || (entry1.value != entry2.value)) {
        return false;
      }
    }
    return true;
  }
}

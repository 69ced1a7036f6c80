/*
 * Keeps an ordered list of ShapeParent items for an owning Visitor, with lookups by name or id and
 * helpers that set each item's joined flag according to the owner's kind. Items come either from
 * addItem, which invalidates the owner first, or from the document constructor, which wraps each
 * visible entry of a DocumentBase. normalizeSelection and refreshSelection change only the items'
 * joined flags, never the list itself.
 */
package app.chart;

import app.util.collections.ListUtils;
import app.chart.util.checks.TextCompare;
import java.util.ArrayList;

public class ItemList13 {
  /**
   * Taken from the first constructor's argument; the document constructor sets it to 0.
   */
  public int limit;
  
  public ArrayList items;
  
  public int selectedIndex;

  public int firstIndex;
  
  public Visitor owner;
  
  public ItemList13(Visitor paramVisitor, int paramInt) {
    this.owner = paramVisitor;
    this.items = new ArrayList();
    this.limit = paramInt;
  }
  
  /**
   * Returns the first item whose non-null name satisfies TextCompare.matches. A null query returns
   * null.
   */
  public ShapeParent findByName(String paramString) {
    if (paramString == null)
      return null; 
    for (ShapeParent shapeParent : (ArrayList<ShapeParent>) this.items) {
      if (shapeParent.getName() != null && TextCompare.matches(shapeParent.getName(), paramString))
        return shapeParent; 
    } 
    return null;
  }
  
  /**
   * Does nothing when there are fewer than two items, or when the owner's kind is in neither list.
   * For kinds 5, 6, 7, 8 and 11, the item at the position is joined, except at the last position:
   * with three items and position 2, item 2 is unjoined and item 1 is joined. For the second
   * group, position 0 joins item 0 and unjoins item 1, and any other position unjoins that item.
   */
  public final void normalizeSelection(int paramInt) {
    if (size() <= 1)
      return; 
    ShapeParent shapeParent = null;
    switch (this.owner.getKind()) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 11:
        if (paramInt == size() - 1) {
          get(paramInt).setJoined(false);
          paramInt--;
        } 
        get(paramInt).setJoined(true);
        break;
      case 2:
      case 3:
      case 4:
      case 9:
      case 10:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 18:
        if (paramInt == 0) {
          get(0).setJoined(true);
          shapeParent = get(1);
        } else {
          shapeParent = get(paramInt);
        } 
        shapeParent.setJoined(false);
        break;
    } 
  }
  
  public void addItem(ShapeParent paramShapeParent) {
    this.owner.invalidate();
    ListUtils.addAndIndex(this.items, paramShapeParent);
  }
  
  /**
   * Checks every item except the last one, reporting true for the first that is modified and not
   * saved.
   */
  public boolean anyPending() {
    for (int b = 0; b < this.items.size() - 1; b++) {
      ShapeParent shapeParent = (ShapeParent)this.items.get(b);
      if (shapeParent.isModified() && !shapeParent.isSaved())
        return true; 
    } 
    return false;
  }
  
  public int countChecked() {
    int b1 = 0;
    for (int b2 = 0; b2 < this.items.size(); b2++) {
      if (((ShapeParent)this.items.get(b2)).checked)
        b1++; 
    } 
    return b1;
  }
  
  /**
   * Matches either the same object or an item with an equal id, returning the first such position
   * or -1.
   */
  public int indexOf(ShapeParent paramShapeParent) {
    int b1 = -1;
    for (ShapeParent shapeParent : (ArrayList<ShapeParent>) this.items) {
      b1++;
      if (shapeParent == paramShapeParent)
        return b1; 
      if (shapeParent.getId() == paramShapeParent.getId())
        return b1; 
    } 
    return -1;
  }
  
  public ShapeParent get(int paramInt) {
    return (ShapeParent)this.items.get(paramInt);
  }
  
  /**
   * Compares upper-cased names with equals, so only case differences are ignored.
   */
  public ShapeParent findByNameIgnoreCase(String paramString) {
    if (paramString == null)
      return null; 
    String str = paramString.toUpperCase();
    for (ShapeParent shapeParent : (ArrayList<ShapeParent>) this.items) {
      if (shapeParent.getName() != null && shapeParent.getName().toUpperCase().equals(str))
        return shapeParent; 
    } 
    return null;
  }
  
  /**
   * Wraps only non-hidden entries, but each item keeps its position in entries. For entries
   * visible, hidden, visible, the two items get indexes 0 and 2. A null entries list yields an
   * empty list.
   */
  public ItemList13(Visitor paramVisitor, DocumentBase paramDocumentBase) {
    this.owner = paramVisitor;
    this.items = new ArrayList();
    int i = 0;
    this.limit = 0;
    int j = (paramDocumentBase.entries != null) ? paramDocumentBase.entries.size() : 0;
    for (; i < j; i++) {
      if (!((DocumentModel)paramDocumentBase.entries.get(i)).hidden) {
        ShapeParent shapeParent = new ShapeParent(this);
        shapeParent.model = (DocumentModel)paramDocumentBase.entries.get(i);
        shapeParent.setIndex(i);
        ListUtils.addAndIndex(this.items, shapeParent);
      } 
    } 
  }
  
  /**
   * Normalizes positions in ascending order, so a later position can undo the flags an earlier
   * call set on a shared neighbour.
   */
  public void refreshSelection() {
    int i = size();
    if (i <= 1)
      return; 
    for (int b = 0; b < i; b++)
      normalizeSelection(b); 
  }
  
  public int size() {
    return this.items.size();
  }

  public int getCount() {
    return this.items.size();
  }
  
  public int getLimit() {
    return this.limit;
  }
}

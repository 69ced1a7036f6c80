/*
 * Holds a workbook's StyleSet items in the inherited items list. Lookup by name ignores case and
 * uses IdentifierCheck.matches. Removal compares by reference, and fourteen built-in styles,
 * indexes 0 to 13, can be built on demand for the owning workbook.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;

public class TableStyleList extends ItemList11 {

    public String defaultStyleName = "SlicerStyleLight1";

    public Workbook4 owner;

    public TableStyleList(Workbook4 owner) {
        this.owner = owner;
    }
    
    public String getDefaultStyleName() {
        return defaultStyleName;
    }
    
    public StyleSet getStyleAt(int index) {
        return (StyleSet) items.get(index);
    }
    
    public StyleSet findStyleByName(String identifier) {
        // Both the search key and each item name are upper-cased before comparison, so case is
        // ignored. The first match wins and null means none was found. A null identifier or item
        // name throws a NullPointerException.
        identifier = identifier.toUpperCase();
        
        StyleSet result = null;
        
        for (int i = 0; i < items.size(); ++i) {
            StyleSet item = getStyleAt(i);
            if (IdentifierCheck.matches(item.getName().
                                toUpperCase(), identifier)) {
                result = item;
                break;
            }
        }
        
        return result;
    }
    
    public Workbook4 getOwner() {
        return owner;
    }
    
    public void removeStyle(StyleSet style) {
        // After removeAt the index steps back so the same slot is checked again. This catches each
        // reference-equal occurrence when removal shifts later items down.
        for (int i = 0; i < getCount(); ++i) {
            if (getStyleAt(i) == style) {
                removeAt(i);
                --i;
            }
        }
    }
    
    /**
     * Returns the list size after the call rather than the value addAndIndex returns; with three
     * items before, the result is 4.
     */
    public int addStyle(StyleSet style) {
        ListUtils.addAndIndex(items,
                style);
        return items.size();
    }
    
    /**
     * Any index outside 0 to 13 returns null. The style is built with this list's owner, and this
     * method does not add it to the list.
     */
    public StyleSet createBuiltinStyle(int index) {

        StyleSet result = null;

        switch (index) {
            case 0:
                result = BuiltinStyles.createBuiltin0(owner);
                break;

            case 1:
                result = BuiltinStyles.createBuiltin1(owner);
                break;

            case 2:
                result = BuiltinStyles.createBuiltin2(owner);
                break;

            case 3:
                result = BuiltinStyles.createBuiltin3(owner);
                break;

            case 4:
                result = BuiltinStyles.createBuiltin4(owner);
                break;

            case 5:
                result = BuiltinStyles.createBuiltin5(owner);
                break;

            case 6:
                result = BuiltinStyles.createBuiltin6(owner);
                break;

            case 7:
                result = BuiltinStyles.createBuiltin7(owner);
                break;

            case 8:
                result = BuiltinStyles.createBuiltin8(owner);
                break;

            case 9:
                result = BuiltinStyles.createBuiltin9(owner);
                break;

            case 10:
                result = BuiltinStyles.createBuiltin10(owner);
                break;

            case 11:
                result = BuiltinStyles.createBuiltin11(owner);
                break;

            case 12:
                result = BuiltinStyles.createBuiltin12(owner);
                break;

            case 13:
                result = BuiltinStyles.createBuiltin13(owner);
                break;

        }
        return result;
    }

    /**
     * Returns the item as a StyleSet, so a non-StyleSet in the list throws a ClassCastException
     * here.
     */
    @Override
    public Object get(int index) {
        return getStyleAt(index);
    }
}

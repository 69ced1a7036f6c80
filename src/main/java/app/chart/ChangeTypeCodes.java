/*
 * Translates change-action names to and from two numeric scales: codeOf maps area and reference
 * names to a code, while kindOf and nameOf convert between structural edit names and kind numbers
 * 0 to 5.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;

public abstract class ChangeTypeCodes {
    public static final ExtensionLookup actionNames = new ExtensionLookup(
        "area",
        "areaError",
        "computedArea",
        "ref",
        "refError",
        "add",
        "delete",
        "deleteCol",
        "deleteRow",
        "insertCol",
        "insertRow"
    );

    
    /**
     * Indices 0, 1, 2 and 4 keep their list position; "ref" (index 3) and every other name, known
     * or not, yield 3.
     */
    public static int codeOf(String name) {
        switch (actionNames.indexOf(name)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 4;
            default:
                return 3;
        }
    }
    
    /**
     * Kinds 1 to 5 give the names at list positions 6 to 10; any other number gives "add".
     */
    public static String nameOf(int actionType) {
        switch (actionType) {
            case 3:
                return "deleteRow";
            case 4:
                return "insertCol";
            case 5:
                return "insertRow";
            case 1:
                return "delete";
            case 2:
                return "deleteCol";
            default:
                return "add";
        }
    }
    
    /**
     * Inverse of nameOf: "delete" to "insertRow" give 1 to 5, and "add" or any other name gives 0.
     * For example, nameOf(kindOf("deleteCol")) returns "deleteCol" via kind 2.
     */
    public static int kindOf(String name) {
        switch (actionNames.indexOf(name)) {
            case 6:
                return 1;
            case 7:
                return 2;
            case 8:
                return 3;
            case 9:
                return 4;
            case 10:
                return 5;
            default:
                return 0;
        }
    }
}

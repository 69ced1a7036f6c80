/*
 * Maps fixed indexes to slicer style names and builds a StyleSet for one of them. Each
 * createBuiltinN passes NAMES[N] to create, so the method number, the array index and the name
 * must stay in step when entries change. Every call constructs a new StyleSet, so repeated calls
 * for one index never return the same instance.
 */
package app.chart;

/**
 * The built-in slicer styles TableStyleList.createBuiltinStyle builds: 0 to 5 SlicerStyleLight1 to 6,
 * 6 and 7 SlicerStyleOther1 and 2, 8 to 13 SlicerStyleDark1 to 6. The formats of the built-in styles
 * are the product's own data, which the code does not show: each style comes with its name only.
 */
public class BuiltinStyles {
    /** The built-in names by index. */
    public static final String[] NAMES = {
        "SlicerStyleLight1",
        "SlicerStyleLight2",
        "SlicerStyleLight3",
        "SlicerStyleLight4",
        "SlicerStyleLight5",
        "SlicerStyleLight6",
        "SlicerStyleOther1",
        "SlicerStyleOther2",
        "SlicerStyleDark1",
        "SlicerStyleDark2",
        "SlicerStyleDark3",
        "SlicerStyleDark4",
        "SlicerStyleDark5",
        "SlicerStyleDark6"
    };

    /**
     * Package-private, so only code in app.chart can build a set under any name it chooses; create
     * itself does not check that the name is one of NAMES.
     */
    static StyleSet create(Workbook4 owner, String name) {
        return new StyleSet(owner, name);
    }

    public static StyleSet createBuiltin0(Workbook4 owner) {
        return create(owner, NAMES[0]);
    }

    public static StyleSet createBuiltin1(Workbook4 owner) {
        return create(owner, NAMES[1]);
    }

    public static StyleSet createBuiltin2(Workbook4 owner) {
        return create(owner, NAMES[2]);
    }

    public static StyleSet createBuiltin3(Workbook4 owner) {
        return create(owner, NAMES[3]);
    }

    public static StyleSet createBuiltin4(Workbook4 owner) {
        return create(owner, NAMES[4]);
    }

    public static StyleSet createBuiltin5(Workbook4 owner) {
        return create(owner, NAMES[5]);
    }

    /**
     * Index 6 starts the Other group, so this yields SlicerStyleOther1 and not a seventh Light
     * style.
     */
    public static StyleSet createBuiltin6(Workbook4 owner) {
        return create(owner, NAMES[6]);
    }

    public static StyleSet createBuiltin7(Workbook4 owner) {
        return create(owner, NAMES[7]);
    }

    /**
     * This yields SlicerStyleDark1: Dark N sits at index N + 7, so Dark6 is at 13.
     */
    public static StyleSet createBuiltin8(Workbook4 owner) {
        return create(owner, NAMES[8]);
    }

    public static StyleSet createBuiltin9(Workbook4 owner) {
        return create(owner, NAMES[9]);
    }

    public static StyleSet createBuiltin10(Workbook4 owner) {
        return create(owner, NAMES[10]);
    }

    public static StyleSet createBuiltin11(Workbook4 owner) {
        return create(owner, NAMES[11]);
    }

    public static StyleSet createBuiltin12(Workbook4 owner) {
        return create(owner, NAMES[12]);
    }

    public static StyleSet createBuiltin13(Workbook4 owner) {
        // 13 is the last index, since NAMES holds 14 entries, so there is no createBuiltin14.
        return create(owner, NAMES[13]);
    }
}

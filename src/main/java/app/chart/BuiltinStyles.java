package app.chart;

/**
 * The built-in slicer styles TableStyleList.createBuiltinStyle builds: 0 to 5 SlicerStyleLight1 to 6,
 * 6 and 7 SlicerStyleOther1 and 2, 8 to 13 SlicerStyleDark1 to 6. The formats of the built-in styles
 * are the product's own data, which the code does not show: each style comes with its name only.
 */
public class BuiltinStyles {

    static StyleSet create(Workbook4 owner, String name) {
        return new StyleSet(owner, name);
    }

    public static StyleSet createBuiltin0(Workbook4 owner) {
        return create(owner, "SlicerStyleLight1");
    }

    public static StyleSet createBuiltin1(Workbook4 owner) {
        return create(owner, "SlicerStyleLight2");
    }

    public static StyleSet createBuiltin2(Workbook4 owner) {
        return create(owner, "SlicerStyleLight3");
    }

    public static StyleSet createBuiltin3(Workbook4 owner) {
        return create(owner, "SlicerStyleLight4");
    }

    public static StyleSet createBuiltin4(Workbook4 owner) {
        return create(owner, "SlicerStyleLight5");
    }

    public static StyleSet createBuiltin5(Workbook4 owner) {
        return create(owner, "SlicerStyleLight6");
    }

    public static StyleSet createBuiltin6(Workbook4 owner) {
        return create(owner, "SlicerStyleOther1");
    }

    public static StyleSet createBuiltin7(Workbook4 owner) {
        return create(owner, "SlicerStyleOther2");
    }

    public static StyleSet createBuiltin8(Workbook4 owner) {
        return create(owner, "SlicerStyleDark1");
    }

    public static StyleSet createBuiltin9(Workbook4 owner) {
        return create(owner, "SlicerStyleDark2");
    }

    public static StyleSet createBuiltin10(Workbook4 owner) {
        return create(owner, "SlicerStyleDark3");
    }

    public static StyleSet createBuiltin11(Workbook4 owner) {
        return create(owner, "SlicerStyleDark4");
    }

    public static StyleSet createBuiltin12(Workbook4 owner) {
        return create(owner, "SlicerStyleDark5");
    }

    public static StyleSet createBuiltin13(Workbook4 owner) {
        return create(owner, "SlicerStyleDark6");
    }
}

/*
 * Builds the built-in pivot styles, one per method: each styleN hands its fixed name to create.
 * create makes a new SheetData attached to the workbook's table style collection and sets its
 * hidden and protected flags from the pivot argument. No state is kept between calls, so calls may
 * come in any order and each one returns a new object.
 */
package app.chart;

/**
 * The built-in pivot table styles StyleTable.styleAt builds: 0 the empty style, 1 to 28 PivotStyleLight1 to 28,
 * 29 to 56 PivotStyleMedium1 to 28, 57 to 84 PivotStyleDark1 to 28. The element formats of the built-in styles
 * are the product's own data, which the code does not show: each style comes with its name and kind only.
 */
public class StyleFactory {

    /** A built-in style under name, with no elements of its own. */
    static SheetData create(Workbook4 workbook, String name, boolean pivot) {
        // Each call makes a new SheetData, so two calls for the same index give two distinct
        // objects, both attached to the collection returned by getTableStyles.
        SheetData style = new SheetData(workbook.getTableStyles(), name);
        // pivot sets hidden directly and protected as its opposite; every method in this class
        // passes true, so each style it builds is hidden and unprotected.
        style.setHidden(pivot);
        style.setProtected(!pivot);
        return style;
    }

    /**
     * Index 0 takes the name None, which lies outside the Light, Medium and Dark runs that follow.
     */
    public static SheetData style0(Workbook4 workbook) {
        return create(workbook, "None", true);
    }

    /**
     * Index 1 opens the Light run, where the method number and the name's number are the same:
     * style1 gives PivotStyleLight1.
     */
    public static SheetData style1(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight1", true);
    }

    public static SheetData style2(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight2", true);
    }

    public static SheetData style3(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight3", true);
    }

    public static SheetData style4(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight4", true);
    }

    public static SheetData style5(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight5", true);
    }

    public static SheetData style6(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight6", true);
    }

    public static SheetData style7(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight7", true);
    }

    /**
     * Still in the Light run, where index 8 gives PivotStyleLight8.
     */
    public static SheetData style8(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight8", true);
    }

    public static SheetData style9(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight9", true);
    }

    public static SheetData style10(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight10", true);
    }

    public static SheetData style11(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight11", true);
    }

    public static SheetData style12(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight12", true);
    }

    public static SheetData style13(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight13", true);
    }

    public static SheetData style14(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight14", true);
    }

    /**
     * Index 15 gives PivotStyleLight15.
     */
    public static SheetData style15(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight15", true);
    }

    public static SheetData style16(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight16", true);
    }

    public static SheetData style17(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight17", true);
    }

    public static SheetData style18(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight18", true);
    }

    public static SheetData style19(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight19", true);
    }

    public static SheetData style20(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight20", true);
    }

    public static SheetData style21(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight21", true);
    }

    /**
     * Index 22 gives PivotStyleLight22.
     */
    public static SheetData style22(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight22", true);
    }

    public static SheetData style23(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight23", true);
    }

    public static SheetData style24(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight24", true);
    }

    public static SheetData style25(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight25", true);
    }

    public static SheetData style26(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight26", true);
    }

    public static SheetData style27(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight27", true);
    }

    /**
     * Index 28 closes the Light run; the next index begins the Medium names again at 1.
     */
    public static SheetData style28(Workbook4 workbook) {
        return create(workbook, "PivotStyleLight28", true);
    }

    /**
     * Medium names are numbered by index minus 28: 29 - 28 = 1, so this gives PivotStyleMedium1.
     */
    public static SheetData style29(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium1", true);
    }

    public static SheetData style30(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium2", true);
    }

    public static SheetData style31(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium3", true);
    }

    public static SheetData style32(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium4", true);
    }

    public static SheetData style33(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium5", true);
    }

    public static SheetData style34(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium6", true);
    }

    public static SheetData style35(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium7", true);
    }

    /**
     * 36 - 28 = 8, so this gives PivotStyleMedium8.
     */
    public static SheetData style36(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium8", true);
    }

    public static SheetData style37(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium9", true);
    }

    public static SheetData style38(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium10", true);
    }

    public static SheetData style39(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium11", true);
    }

    public static SheetData style40(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium12", true);
    }

    public static SheetData style41(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium13", true);
    }

    public static SheetData style42(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium14", true);
    }

    /**
     * 43 - 28 = 15, so this gives PivotStyleMedium15.
     */
    public static SheetData style43(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium15", true);
    }

    public static SheetData style44(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium16", true);
    }

    public static SheetData style45(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium17", true);
    }

    public static SheetData style46(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium18", true);
    }

    public static SheetData style47(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium19", true);
    }

    public static SheetData style48(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium20", true);
    }

    public static SheetData style49(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium21", true);
    }

    /**
     * 50 - 28 = 22, so this gives PivotStyleMedium22.
     */
    public static SheetData style50(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium22", true);
    }

    public static SheetData style51(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium23", true);
    }

    public static SheetData style52(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium24", true);
    }

    public static SheetData style53(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium25", true);
    }

    public static SheetData style54(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium26", true);
    }

    public static SheetData style55(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium27", true);
    }

    /**
     * The last Medium style: 56 - 28 = 28.
     */
    public static SheetData style56(Workbook4 workbook) {
        return create(workbook, "PivotStyleMedium28", true);
    }

    /**
     * Dark names are numbered by index minus 56: 57 - 56 = 1, so this gives PivotStyleDark1.
     */
    public static SheetData style57(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark1", true);
    }

    public static SheetData style58(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark2", true);
    }

    public static SheetData style59(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark3", true);
    }

    public static SheetData style60(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark4", true);
    }

    public static SheetData style61(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark5", true);
    }

    public static SheetData style62(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark6", true);
    }

    public static SheetData style63(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark7", true);
    }

    /**
     * 64 - 56 = 8, so this gives PivotStyleDark8.
     */
    public static SheetData style64(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark8", true);
    }

    public static SheetData style65(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark9", true);
    }

    public static SheetData style66(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark10", true);
    }

    public static SheetData style67(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark11", true);
    }

    public static SheetData style68(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark12", true);
    }

    public static SheetData style69(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark13", true);
    }

    public static SheetData style70(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark14", true);
    }

    /**
     * 71 - 56 = 15, so this gives PivotStyleDark15.
     */
    public static SheetData style71(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark15", true);
    }

    public static SheetData style72(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark16", true);
    }

    public static SheetData style73(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark17", true);
    }

    public static SheetData style74(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark18", true);
    }

    public static SheetData style75(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark19", true);
    }

    public static SheetData style76(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark20", true);
    }

    public static SheetData style77(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark21", true);
    }

    /**
     * 78 - 56 = 22, so this gives PivotStyleDark22.
     */
    public static SheetData style78(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark22", true);
    }

    public static SheetData style79(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark23", true);
    }

    public static SheetData style80(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark24", true);
    }

    public static SheetData style81(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark25", true);
    }

    public static SheetData style82(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark26", true);
    }

    public static SheetData style83(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark27", true);
    }

    /**
     * The last style: 84 - 56 = 28 gives PivotStyleDark28, for 85 methods in all counting index 0.
     */
    public static SheetData style84(Workbook4 workbook) {
        return create(workbook, "PivotStyleDark28", true);
    }
}

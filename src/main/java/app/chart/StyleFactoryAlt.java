/*
 * Sixty static methods, style1 through style60, each pass the workbook, the name TypeCodes.nameOf
 * returns for the method's own number, and false to StyleFactory.create, and return that SheetData
 * as it comes back. The class keeps no fields and its methods do not call one another, so they can
 * be called in any order and any number of times.
 */
package app.chart;

/**
 * The built-in table styles StyleTable.tableStyleAt builds, numbered as TypeCodes names them. The element
 * formats of the built-in styles are the product's own data, which the code does not show: each style comes
 * with its name and kind only.
 */
public class StyleFactoryAlt {

    /**
     * The number passed to TypeCodes.nameOf always matches the suffix of the method's name, so
     * style1 asks for the name of number 1. When copying a method to add a style, change both
     * together, or two methods will request the same name.
     */
    public static SheetData style1(Workbook4 workbook) {
        // Every method here passes false as the third argument, so all sixty styles are created
        // with that one setting. A style that needs the other value cannot be obtained through
        // this class and must call StyleFactory.create directly.
        return StyleFactory.create(workbook, TypeCodes.nameOf(1), false);
    }

    public static SheetData style2(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(2), false);
    }

    public static SheetData style3(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(3), false);
    }

    public static SheetData style4(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(4), false);
    }

    public static SheetData style5(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(5), false);
    }

    public static SheetData style6(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(6), false);
    }

    public static SheetData style7(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(7), false);
    }

    public static SheetData style8(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(8), false);
    }

    public static SheetData style9(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(9), false);
    }

    public static SheetData style10(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(10), false);
    }

    public static SheetData style11(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(11), false);
    }

    public static SheetData style12(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(12), false);
    }

    public static SheetData style13(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(13), false);
    }

    public static SheetData style14(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(14), false);
    }

    public static SheetData style15(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(15), false);
    }

    public static SheetData style16(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(16), false);
    }

    public static SheetData style17(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(17), false);
    }

    public static SheetData style18(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(18), false);
    }

    public static SheetData style19(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(19), false);
    }

    public static SheetData style20(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(20), false);
    }

    public static SheetData style21(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(21), false);
    }

    public static SheetData style22(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(22), false);
    }

    public static SheetData style23(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(23), false);
    }

    public static SheetData style24(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(24), false);
    }

    public static SheetData style25(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(25), false);
    }

    public static SheetData style26(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(26), false);
    }

    public static SheetData style27(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(27), false);
    }

    public static SheetData style28(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(28), false);
    }

    public static SheetData style29(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(29), false);
    }

    public static SheetData style30(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(30), false);
    }

    public static SheetData style31(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(31), false);
    }

    public static SheetData style32(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(32), false);
    }

    public static SheetData style33(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(33), false);
    }

    public static SheetData style34(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(34), false);
    }

    public static SheetData style35(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(35), false);
    }

    public static SheetData style36(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(36), false);
    }

    public static SheetData style37(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(37), false);
    }

    public static SheetData style38(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(38), false);
    }

    public static SheetData style39(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(39), false);
    }

    public static SheetData style40(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(40), false);
    }

    public static SheetData style41(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(41), false);
    }

    public static SheetData style42(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(42), false);
    }

    public static SheetData style43(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(43), false);
    }

    public static SheetData style44(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(44), false);
    }

    public static SheetData style45(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(45), false);
    }

    public static SheetData style46(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(46), false);
    }

    public static SheetData style47(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(47), false);
    }

    public static SheetData style48(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(48), false);
    }

    public static SheetData style49(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(49), false);
    }

    public static SheetData style50(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(50), false);
    }

    public static SheetData style51(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(51), false);
    }

    public static SheetData style52(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(52), false);
    }

    public static SheetData style53(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(53), false);
    }

    public static SheetData style54(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(54), false);
    }

    public static SheetData style55(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(55), false);
    }

    public static SheetData style56(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(56), false);
    }

    public static SheetData style57(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(57), false);
    }

    public static SheetData style58(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(58), false);
    }

    public static SheetData style59(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(59), false);
    }

    /**
     * Sixty is the highest number with a method here. A style number above it has no entry point
     * in this class and needs a direct call to StyleFactory.create with TypeCodes.nameOf of that
     * number.
     */
    public static SheetData style60(Workbook4 workbook) {
        return StyleFactory.create(workbook, TypeCodes.nameOf(60), false);
    }
}

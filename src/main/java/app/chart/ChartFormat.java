/*
 * Holds the settings behind a bar-style format: two lengths (gapWidth and rotation), a visibility
 * switch, area and border colours, two CellValue2 endpoints, a DataFormat and a CellStyleHolder,
 * all tied to one workbook and owner. The constructor fills in defaults, create lays a preset over
 * them, and copyFrom deep-copies another instance. Colours are kept as CellColor objects and only
 * resolved against the workbook when a style getter is called.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class ChartFormat {

    /**
     * Stays null until getSecondaryLine, create or copyFrom supplies one. The getter builds it
     * with code 2, while create uses 7.
     */
    public CellValue2 secondaryLine = null;

    /**
     * Stays null until getPrimaryLine, create or copyFrom supplies one. The getter builds it with
     * code 1, while create uses 6.
     */
    public CellValue2 primaryLine = null;

    public CellColor areaFormat;

    public DataFormat dataFormat = null;

    public CellStyleHolder labelFormat = null;

    /**
     * The defaults 10 here and 90 for rotation are field initialisers, so both constructors and
     * create keep them unless a setter or copyFrom changes them.
     */
    public int gapWidth = 10;

    public int rotation = 90;

    public boolean visible = true;

    public CellColor borderFormat;

    /**
     * The constructor sets index, count and level to 2, 1 and 0, and create then resets them to 0,
     * 0 and 0.
     */
    public int index;

    public int count;

    public int level;

    /**
     * Used to resolve the area and border colours at call time, and by copyFrom to reach each
     * workbook's i0() for the line copies.
     */
    public Workbook workbook;

    public ChartOwner owner;

    /**
     * Builds every member except the two lines, which stay null so that their lazy getters or
     * create can supply them. dataFormat must exist before its colour and format type are set,
     * which is why it is built first. The area colour gets no colour info here, while the border
     * gets setColorInfo(2, 0).
     */
    public ChartFormat(Workbook workbook, ChartOwner owner) {
        this.owner = owner;
        this.workbook = workbook;
        this.areaFormat = new CellColor(false);
        this.borderFormat = new CellColor(false);
        this.dataFormat = new DataFormat(this);
        this.labelFormat = new CellStyleHolder(this);
        CellColor formatStyle = new CellColor(false);
        getDataFormat().setColorFormat(formatStyle);
        getDataFormat().setFormatType(0);
        CellColor initialBorder = new CellColor(false);
        initialBorder.setColorInfo(2, 0);
        setBorderFormat(initialBorder);
        setIndex(2);
        setCount(1);
        setLevel(0);
    }

    /** The data bar of a conditional format rule, as the sheet reader makes it. */
    public ChartFormat(Workbook workbook, FormatCondition condition) {
        this(workbook, new ChartOwner(condition));
    }

    /** The bar's shortest and longest length in percent of the cell (gapWidth, rotation). */
    public void setMinLength(int value) {
        setGapWidth(value);
    }

    public void setMaxLength(int value) {
        setRotation(value);
    }

    public void setShowValue(boolean value) {
        setVisible(value);
    }

    /** The bar colour. */
    public void setColor(CellColor value) {
        setAreaFormat(value);
    }

    /** The bar border (dataFormat), the negative bars' format (labelFormat) and the axis colour (borderFormat, black). */
    public DataFormat getBarBorder() {
        return getDataFormat();
    }

    public CellStyleHolder getNegativeBarFormat() {
        return getLabelFormat();
    }

    public CellColor getAxisColor() {
        return getBorderFormat();
    }

    public CellColor getBorderFormat() {
        return this.borderFormat;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * Plain fields are copied by value. The lines, the data format and the label format get fresh
     * objects bound to this instance, so nothing is shared with the source. A null line or format
     * in the source leaves this instance's own one untouched rather than clearing it.
     */
    public void copyFrom(ChartFormat chart, CopyOptions CopyOptions, int styleIndex, int dxfStartIndex) {
        this.gapWidth = chart.gapWidth;
        this.visible = chart.visible;
        this.rotation = chart.rotation;
        if (chart.primaryLine != null) {
            this.primaryLine = new CellValue2(this.owner);
            this.primaryLine.copyFrom(chart.primaryLine, chart.workbook.i0(), this.workbook.i0(), CopyOptions, styleIndex, dxfStartIndex);
        }
        if (chart.secondaryLine != null) {
            this.secondaryLine = new CellValue2(this.owner);
            this.secondaryLine.copyFrom(chart.secondaryLine, chart.workbook.i0(), this.workbook.i0(), CopyOptions, styleIndex, dxfStartIndex);
        }
        // Both colours are copied into the existing objects, so areaFormat and borderFormat must
        // be non-null on both instances.
        this.areaFormat.copyFrom(chart.areaFormat);
        this.borderFormat.copyFrom(chart.borderFormat);
        this.index = chart.index;
        this.count = chart.count;
        this.level = chart.level;
        if (chart.dataFormat != null) {
            this.dataFormat = new DataFormat(this);
            this.dataFormat.copyFrom(chart.dataFormat);
        }
        if (chart.labelFormat != null) {
            this.labelFormat = new CellStyleHolder(this);
            this.labelFormat.copyFrom(chart.labelFormat);
        }
    }

    public void setBorderFormat(CellColor value) {
        this.borderFormat = value;
    }

    public void setPrimaryLine(CellValue2 value) {
        this.primaryLine = value;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public CellColor getAreaFormat() {
        return this.areaFormat;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setAreaFormat(CellColor value) {
        this.areaFormat = value;
    }

    public void setSecondaryLine(CellValue2 value) {
        this.secondaryLine = value;
    }

    /**
     * Resolves through the workbook on each call, so later changes to the colour object or the
     * workbook show up in the next result.
     */
    public Color getBorderStyle() {
        return this.borderFormat.resolveColor(this.workbook);
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public int getIndex() {
        return this.index;
    }

    public void setRotation(int value) {
        this.rotation = value;
    }

    public DataFormat getDataFormat() {
        return this.dataFormat;
    }

    public void setGapWidth(int value) {
        this.gapWidth = value;
    }

    public int getCount() {
        return this.count;
    }

    public Color getAreaStyle() {
        return this.areaFormat.resolveColor(this.workbook);
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Lazily creates the line with code 1 on first access, and later calls return that same
     * object.
     */
    public CellValue2 getPrimaryLine() {
        if (this.primaryLine == null) {
            this.primaryLine = new CellValue2(this.owner, 1, null);
        }
        return this.primaryLine;
    }

    public int getRotation() {
        return this.rotation;
    }

    public CellValue2 getSecondaryLine() {
        // Same lazy pattern as the primary line, with code 2.
        if (this.secondaryLine == null) {
            this.secondaryLine = new CellValue2(this.owner, 2, null);
        }
        return this.secondaryLine;
    }

    public int getGapWidth() {
        return this.gapWidth;
    }

    public CellStyleHolder getLabelFormat() {
        return this.labelFormat;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Runs the full constructor first and then overwrites its defaults. Both lines are created
     * eagerly with codes 7 and 6, and index and count become 0 instead of 2 and 1.
     */
    public static ChartFormat create(Workbook workbook, ChartOwner context) {
        ChartFormat info = new ChartFormat(workbook, context);
        info.secondaryLine = new CellValue2(context, 7, null);
        info.primaryLine = new CellValue2(context, 6, null);
        CellColor areaFormat = new CellColor(false);
        // Unlike the constructor, which leaves the area colour without colour info, this gives the
        // area a colour parsed from a fixed hex string, using the same first argument 2 as the
        // border.
        areaFormat.setColorInfo(2, FeatureFlags.parseColor("FF638EC6"));
        info.setAreaFormat(areaFormat);
        info.workbook = workbook;
        CellColor formatStyle = new CellColor(false);
        info.getDataFormat().setColorFormat(formatStyle);
        info.getDataFormat().setFormatType(0);
        CellColor borderFormat = new CellColor(false);
        borderFormat.setColorInfo(2, 0);
        info.setBorderFormat(borderFormat);
        info.setIndex(0);
        info.setCount(0);
        info.setLevel(0);
        return info;
    }
}

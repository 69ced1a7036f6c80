package app.chart;

/**
 * A chart series, one item of a SeriesCollection: its index and chart type (ChartTypes
 * numbering), its points, its value source, its default point format, data labels and marker,
 * its area, its three line formats and its shadow. Row, column and sheet place it on a sheet.
 */
public class Chart implements FormatHost {
    public int row;
    public int column;
    public Worksheet sheet;
    public Workbook4 book;
    public FormatHost parent;
    public int index;
    public int type;
    public IndexedEntryList points;
    public Selection values;
    public Selection xValues;
    public Selection bubbleSizes;
    /** The series name: plain text, or the formula bytes of the cell it is read from. */
    public Object nameSource;
    /** The name last read from the cell the name formula points to. */
    public String cachedName;
    /** The number format index of the values. */
    public int valuesFormatIndex;
    public DrawingFormat format;
    public CellStyle label;
    public ShapeFormat2 marker;
    public CellRef2 area;
    public ChartElementFormat fill;
    public ChartElementFormat secondaryFill;
    public ChartElementFormat tertiaryFill;
    public boolean shadow;
    public ChartKind kind;
    /** The series this one is linked to (its values follow that series); null when none. */
    public Chart linkedSeries;
    public int plotOrder;
    public int styleIndex;
    public short markerSize;
    public boolean smooth;
    /** The series' item list; null when it has none. */
    public ItemList14 items;
    /** The series' X and Y error bars; null when it has none. */
    public ErrorBar errorBarX;
    public ErrorBar errorBarY;

    public Chart(Workbook4 book, FormatHost parent, int index) {
        this.book = book;
        this.parent = parent;
        this.index = index;
        this.sheet = parent == null ? null : parent.getSheet();
        this.points = new IndexedEntryList(this);
    }

    public Worksheet getSheet() {
        return sheet;
    }

    public Workbook4 getOwnerBook() {
        return sheet == null ? null : sheet.getWorkbook();
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public void setChartType(int type) {
        this.type = type;
    }

    public int getChartType() {
        return type;
    }

    /** The workbook whose styles the series' labels use. */
    public Workbook4 getSettings() {
        return book;
    }

    /** The series collection the series belongs to. */
    public FormatHost getParent() {
        return parent;
    }

    /** The collection whose default format the series' points fall back to. */
    public FormatHost getContainer() {
        return parent;
    }

    /** The chart the series is plotted in. */
    public ChartContainer getOwner() {
        return parent == null ? null : parent.getChartContainer();
    }

    @Override
    public ChartContainer getChartContainer() {
        return getOwner();
    }

    @Override
    public void notifyChange(Object part) {
        if (getOwner() != null) {
            getOwner().setModified(true);
        }
    }

    /** The chart group the series is plotted in. */
    public ChartKind getKind() {
        return kind;
    }

    public ChartKind getChartKind() {
        return kind;
    }

    public void setGroup(ChartKind group) {
        this.kind = group;
    }

    public Chart getLinkedSeries() {
        return linkedSeries;
    }

    public int getPlotOrder() {
        return plotOrder;
    }

    public void setPlotOrder(int plotOrder) {
        this.plotOrder = plotOrder;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public void setMarkerSize(short markerSize) {
        this.markerSize = markerSize;
    }

    public CellStyle getLabel() {
        return label;
    }

    public boolean isBubble3D() {
        return type == 13;
    }

    /** Each point takes its own colour when the series' group says so. */
    public boolean isVaryColors() {
        return kind != null && kind.hasSpecialFlag();
    }

    public int getOrder() {
        return plotOrder;
    }

    /** The position of the series' group among the chart's groups; 0 without a group. */
    public int getGroupIndex() {
        return kind == null || kind.owner == null ? 0 : Math.max(0, kind.owner.items.indexOf(kind));
    }

    public ItemList14 getItemList() {
        return items;
    }

    public ItemList14 getItems() {
        return items;
    }

    public ErrorBar getErrorBarX() {
        return errorBarX;
    }

    public ErrorBar getErrorBarY() {
        return errorBarY;
    }

    public boolean isSmoothed() {
        return smooth;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    /** Categories typed in as constants stay when the categories of all series are set. */
    public boolean hasFixedCategoryData() {
        return xValues != null && xValues.isLiteral();
    }

    /** The series line. */
    public ChartElementFormat getBorder() {
        return getOrCreateFill();
    }

    public ShapeFormat2 getMarker() {
        return getShapeFormat();
    }

    /**
     * Copies the source's settings and parts into this series; each part is a new object, and a
     * part the source lacks stays as it is here. The group is shared.
     */
    public void copyFrom(Chart source, CopyOptions options) {
        type = source.type;
        row = source.row;
        column = source.column;
        values = source.values;
        xValues = source.xValues;
        bubbleSizes = source.bubbleSizes;
        nameSource = source.nameSource;
        cachedName = source.cachedName;
        valuesFormatIndex = source.valuesFormatIndex;
        kind = source.kind;
        plotOrder = source.plotOrder;
        styleIndex = source.styleIndex;
        markerSize = source.markerSize;
        smooth = source.smooth;
        if (source.items != null) {
            items = new ItemList14(this);
            items.addAll(source.items, options);
        }
        shadow = source.shadow;
        if (source.format != null) {
            getFormat().copyFrom(source.format, options);
        }
        if (source.label != null) {
            getStyle().copyFrom(source.label, options);
        }
        if (source.marker != null) {
            getShapeFormat().copyFrom(source.marker, options);
        }
        if (source.area != null) {
            getOrCreateLine().copyFrom(source.area, options);
        }
        if (source.fill != null) {
            getOrCreateFill().copyFrom(source.fill);
        }
        if (source.secondaryFill != null) {
            getOrCreateSecondaryFill().copyFrom(source.secondaryFill);
        }
        if (source.tertiaryFill != null) {
            getOrCreateTertiaryFill().copyFrom(source.tertiaryFill);
        }
        points.copyFrom(source.points, options);
    }

    public IndexedEntryList getPointList() {
        return points;
    }

    public IndexedEntryList getDrawingNodes() {
        return points;
    }

    public IndexedEntryList getDrawingNodeList() {
        return points;
    }

    public Selection getSelection() {
        return values;
    }

    public Selection getSource() {
        return values;
    }

    public void setValueSource(Selection values) {
        this.values = values;
    }

    public Selection getValues() {
        return values;
    }

    public void setValues(String text) {
        this.values = new Selection(getOwner(), text, null);
    }

    public Selection getXValues() {
        return xValues;
    }

    public void setCategoryData(String text) {
        this.xValues = new Selection(getOwner(), text, null);
    }

    public Selection getBubbleSizes() {
        return bubbleSizes;
    }

    /** The series' sources as the series record writes them. */
    public ChartData getSeriesRecord() {
        ChartData data = new ChartData();
        data.valueRange = values;
        data.categoryRange = xValues;
        data.sizeRange = bubbleSizes;
        return data;
    }

    public Object getNameSource() {
        return nameSource;
    }

    public void setName(String name) {
        this.nameSource = name;
    }

    public DrawingFormat getFormatRecord() {
        return format;
    }

    public DrawingFormat getFormat() {
        if (format == null) {
            format = new DrawingFormat(this, this);
        }
        return format;
    }

    /** The series' own layout mode when its format has one, else 0. */
    public int getCount() {
        return format != null && format.getObjectFormat() != null ? format.getLayout().getMode() : 0;
    }

    public boolean isDefaultFormat() {
        return format == null || format.getObjectFormat() == null;
    }

    public CellStyle getStyleRecord() {
        return label;
    }

    public CellStyle getStyle() {
        if (label == null) {
            label = new CellStyle(this, book == null ? null : book.getStyles());
        }
        return label;
    }

    /** The labels new points start from: the series' own. */
    public CellStyle getDefaultLabel() {
        return getStyle();
    }

    public ShapeFormat2 getShapeRecord() {
        return marker;
    }

    public ShapeFormat2 getShapeFormat() {
        if (marker == null) {
            marker = new ShapeFormat2(this, this);
        }
        return marker;
    }

    public CellRef2 getLine() {
        return area;
    }

    public CellRef2 getOrCreateLine() {
        if (area == null) {
            area = new CellRef2(getOwner(), this);
        }
        return area;
    }

    public ChartElementFormat getFill() {
        return fill;
    }

    public ChartElementFormat getOrCreateFill() {
        if (fill == null) {
            fill = new ChartElementFormat(getOwner(), this);
        }
        return fill;
    }

    public ChartElementFormat getSecondaryFill() {
        return secondaryFill;
    }

    public ChartElementFormat getOrCreateSecondaryFill() {
        if (secondaryFill == null) {
            secondaryFill = new ChartElementFormat(getOwner(), this);
        }
        return secondaryFill;
    }

    public ChartElementFormat getTertiaryFill() {
        return tertiaryFill;
    }

    public ChartElementFormat getOrCreateTertiaryFill() {
        if (tertiaryFill == null) {
            tertiaryFill = new ChartElementFormat(getOwner(), this);
        }
        return tertiaryFill;
    }

    public boolean hasShadow() {
        return shadow;
    }

    public void setShadowOn(boolean shadow) {
        this.shadow = shadow;
    }
}

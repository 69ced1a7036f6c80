package app.chart;

/**
 * The format of a chart point, or the default one of a series or series collection: its border
 * line, area, marker, layout (object format), source link, visibility and shadow. Each part is
 * created on first request; the OrNull getters never create one.
 */
public class DrawingFormat {
    public Object owner;
    public FormatHost host;
    public ChartElementFormat border;
    public CellRef2 area;
    public ShapeFormat2 marker;
    public ObjectFormat layout;
    public FormatLink link;
    public CellStyle label;
    public boolean visible = true;
    public boolean shadow;

    public DrawingFormat(Object owner, FormatHost host) {
        this.owner = owner;
        this.host = host;
    }

    public DrawingFormat(DrawingNode node) {
        this(node, node.getChart());
    }

    public ChartContainer getContainer() {
        return host == null ? null : host.getChartContainer();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public ObjectFormat getObjectFormat() {
        return layout;
    }

    public ObjectFormat getLayout() {
        if (layout == null) {
            layout = new ObjectFormat();
        }
        return layout;
    }

    public ChartElementFormat getElementFormat() {
        return border;
    }

    public ChartElementFormat getOuterFormat() {
        if (border == null) {
            border = new ChartElementFormat(getContainer(), owner);
        }
        return border;
    }

    public CellRef2 getArea() {
        return area;
    }

    public CellRef2 getOrCreateArea() {
        if (area == null) {
            area = new CellRef2(getContainer(), owner);
        }
        return area;
    }

    public ShapeFormat2 getShapeFormatOrNull() {
        return marker;
    }

    public ShapeFormat2 getShapeFormat() {
        if (marker == null) {
            marker = new ShapeFormat2(owner, host);
        }
        return marker;
    }

    public FormatLink getAlternateLink() {
        return link;
    }

    public FormatLink getFormatLink() {
        if (link == null) {
            link = new FormatLink();
        }
        return link;
    }

    /** Gives the format data labels copied from style. */
    public void applyStyle(CellStyle style, CopyOptions options) {
        label = new CellStyle(owner, style.styles);
        label.copyFrom(style, options);
    }

    public boolean hasSource() {
        return link != null;
    }

    /** True while no part has been created and the point is visible without a shadow. */
    public boolean isEmpty() {
        return border == null && area == null && marker == null && layout == null && link == null && label == null
                && visible && !shadow;
    }

    /** Each part the source has is copied into a new one here; parts it lacks stay as they are. */
    public void copyFrom(DrawingFormat source, CopyOptions options) {
        if (source.border != null) {
            getOuterFormat().copyFrom(source.border);
        }
        if (source.area != null) {
            getOrCreateArea().copyFrom(source.area, options);
        }
        if (source.marker != null) {
            getShapeFormat().copyFrom(source.marker, options);
        }
        if (source.layout != null) {
            getLayout().copyFrom(source.layout);
        }
        if (source.link != null) {
            getFormatLink();
        }
        if (source.label != null) {
            applyStyle(source.label, options);
        }
        this.visible = source.visible;
        this.shadow = source.shadow;
    }
}

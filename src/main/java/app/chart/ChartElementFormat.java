/*
 * Holds the line and fill formatting of one chart element and passes each change on to the drawing
 * it belongs to. The state has three parts: styleRecord carries the color, seriesFormat is a
 * lazily created map of small integer properties under keys 0 to 9, and flagBits packs the line
 * kind, a pattern number and marker bits recording which kinds of change were made. Most setters
 * end with refreshChart, which drops the target's cached rendering and moves an automatic line
 * kind to kind 1. copyFrom and equalsFormat both work on all of this state together with
 * lineWidth.
 */
package app.chart;

import app.chart.MathUtil;
import com.aspose.cells.Workbook;

public class ChartElementFormat {
    /**
     * Bits 0–3 hold the stored line kind (see setLineKindBits) and bits 4–7 the pattern number
     * from setPattern. 256 means a line kind was written, 512 means a width was set (read by
     * isVisible), 1024 is the auto flag (also set by setColor), and 2048 means a pattern was set.
     */
    public int flagBits = 0;
    public CellColor styleRecord;
    /**
     * Created on first use by ensureFormat. Every getter except getPatternColor calls
     * ensureFormat, so reading a property can allocate the map; getFormat returns null until then.
     */
    public IntObjectMap seriesFormat;
    /**
     * Width in the units Config.emuPerPoint converts points into; getLineSize and setLineSizeIndex
     * work with the fixed steps 3175, 12700, 25400 and 38100.
     */
    public int lineWidth;
    public Object target;
    public ChartContainer owner;
    public Workbook workbook;
    public FillFormat3 pattern;

    public ChartElementFormat(ChartContainer owner, Object target) {
        this.owner = owner;
        this.target = target;
        if (this.owner != null) {
            // With a null owner, workbook stays null. getHeightPoints then uses 96 dpi, and
            // copyFrom compares workbooks against null.
            this.workbook = owner.getInternalWorkbook().getWorkbook();
        }
        this.styleRecord = new CellColor(true);
    }

    private Chart getDataLinkedCell() {
        if (!(this.target instanceof DrawingObject)) {
            return null;
        }
        DrawingObject drawingObject = (DrawingObject) this.target;
        if (!(drawingObject.getContent() instanceof Chart)) {
            return null;
        }
        return (Chart) drawingObject.getContent();
    }

    public boolean isVisible() {
        return (this.flagBits & 512) != 0;
    }

    /**
     * Used as the default by getFillColor when no fill color is stored, so that default follows
     * the chart type. A target with no reachable chart gives 2.
     */
    public final int resolveType() {
        Object obj = this.target;
        Chart chart = null;
        if (obj instanceof DrawingObject) {
            DrawingObject drawingObject = (DrawingObject) obj;
            if (drawingObject.getContent() instanceof Chart) {
                chart = (Chart) drawingObject.getContent();
            } else if (drawingObject.getContent() instanceof DrawingNode) {
                chart = ((DrawingNode) drawingObject.getContent()).getChart();
            }
        }
        if (chart != null) {
            int type = chart.getType();
            // types 37-43, 57, 58 and 61-64 give 1, all others 2
            if (type != 57 && type != 58) {
                switch (type) {
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                        break;
                    default:
                        switch (type) {
                            case 61:
                            case 62:
                            case 63:
                            case 64:
                                break;
                            default:
                                return 2;
                        }
                        break;
                }
            }
            return 1;
        }
        return 2;
    }

    public void setWidth(double points) {
        // Rounds half up to a whole unit before storing; getPoints divides by the same factor, so
        // a round trip can be off by up to half a unit. refreshChart runs before bit 512 is set
        // and may also move an automatic line kind to 1.
        this.lineWidth = (int) ((points * Config.emuPerPoint) + 0.5d);
        refreshChart();
        this.flagBits |= 512;
    }

    public void setFillColor(int i) {
        // Keys 0 to 9 of seriesFormat are pattern color, border style, fill color, inner color,
        // weight, line style, color index, font size, marker size and shape type. Only the fill,
        // inner, pattern color and border style setters refresh the chart.
        ensureFormat().put(2, i);
        refreshChart();
    }

    public void setInnerColor(int i) {
        ensureFormat().put(3, i);
        refreshChart();
    }

    public void setPatternColor(int i) {
        ensureFormat().put(0, i);
        refreshChart();
    }

    public void setBorderStyle(int i) {
        ensureFormat().put(1, i);
        refreshChart();
    }

    public void setLineStyle(int i) {
        ensureFormat().put(5, i);
    }

    public void setColorIndex(int i) {
        ensureFormat().put(6, i);
    }

    public void setWeight(int i) {
        ensureFormat().put(4, i);
    }

    public void setFontSize(int i) {
        ensureFormat().put(7, i);
    }

    public void setMarkerSize(int i) {
        ensureFormat().put(8, i);
    }

    public void setShapeType(int i) {
        ensureFormat().put(9, i);
    }

    public void copyFrom(ChartElementFormat chartElementFormat) {
        // A type-2 color from another workbook is first turned into an RGB int through the source
        // workbook. Any other color, or one from the same workbook, is copied record for record.
        if (chartElementFormat.styleRecord.getColorType() != 2 || chartElementFormat.workbook == this.workbook) {
            this.styleRecord.copyFrom(chartElementFormat.styleRecord);
        } else {
            this.styleRecord.setColorInfo(2, chartElementFormat.styleRecord.getRgbInt(chartElementFormat.workbook));
        }
        // A null source map or pattern leaves this object's own map or pattern in place instead of
        // clearing it.
        if (chartElementFormat.seriesFormat != null) {
            // A fresh map is filled, so later puts on either object do not reach the other.
            this.seriesFormat = new IntObjectMap();
            this.seriesFormat.putAll(chartElementFormat.seriesFormat);
        }
        if (chartElementFormat.pattern != null) {
            // The copied pattern is built with this object as owner and with this object's
            // workbook.
            this.pattern = new FillFormat3(this, this.workbook);
            this.pattern.copyFromFill(chartElementFormat.pattern, null);
        }
        this.lineWidth = chartElementFormat.lineWidth;
        this.flagBits = chartElementFormat.flagBits;
    }

    public int getFillColor() {
        Object value = ensureFormat().get3(2);
        // With no fill color stored, the chart-type default from resolveType is returned; for
        // example, a chart of type 57 gives 1.
        return value != null ? ((Integer) value).intValue() : resolveType();
    }

    public int getFontSize() {
        Object value = ensureFormat().get3(7);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 0;
    }

    public int getMarkerSize() {
        Object value = ensureFormat().get3(8);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 1;
    }

    public int getPatternColor() {
        Object value;
        IntObjectMap intObjectMap = this.seriesFormat;
        // Unlike the other getters, this one reads seriesFormat directly. It never creates the map
        // and returns 0 when the map is absent.
        if (intObjectMap == null || (value = intObjectMap.get3(0)) == null) {
            return 0;
        }
        return ((Integer) value).intValue();
    }

    public int getInnerColor() {
        Object value = ensureFormat().get3(3);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 0;
    }

    public int getBorderStyle() {
        Object value = ensureFormat().get3(1);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        // 6 is the border style that setPattern resets to, and getTextSize skips it to fall back
        // to the pattern bits.
        return 6;
    }

    public int getLineStyle() {
        Object value = ensureFormat().get3(5);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 1;
    }

    public int getColorIndex() {
        Object value = ensureFormat().get3(6);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 1;
    }

    public int getWeight() {
        Object value = ensureFormat().get3(4);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 0;
    }

    public int getShapeType() {
        Object value = ensureFormat().get3(9);
        if (value != null) {
            return ((Integer) value).intValue();
        }
        return 1;
    }

    public boolean equalsFormat(ChartElementFormat chartElementFormat) {
        if (!this.styleRecord.isSameAs(chartElementFormat.styleRecord)) {
            return false;
        }
        // When only the other side has a map, an empty map is first created on this object and
        // then compared. When only this side has one, the result is false.
        if (this.seriesFormat != null || chartElementFormat.seriesFormat != null) {
            if (this.seriesFormat == null) {
                this.seriesFormat = new IntObjectMap();
            }
            IntObjectMap intObjectMap = this.seriesFormat;
            if (intObjectMap == null) {
                return false;
            }
            IntObjectMap intObjectMap2 = chartElementFormat.seriesFormat;
            if (intObjectMap2 == null) {
                return false;
            }
            if (!intObjectMap.sameEntries(intObjectMap2)) {
                return false;
            }
        }
        // A pattern on only one side means the formats are unequal; when both are present they are
        // compared with equalsFill.
        if (this.pattern != null || chartElementFormat.pattern != null) {
            FillFormat3 fillFormat3 = this.pattern;
            if (fillFormat3 == null) {
                return false;
            }
            FillFormat3 fillFormat32 = chartElementFormat.pattern;
            if (fillFormat32 == null) {
                return false;
            }
            if (!fillFormat3.equalsFill(fillFormat32)) {
                return false;
            }
        }
        // lineWidth and all of flagBits, including the marker bits, must match as well.
        if (this.lineWidth != chartElementFormat.lineWidth) {
            return false;
        }
        return this.flagBits == chartElementFormat.flagBits;
    }

    public IntObjectMap getFormat() {
        return this.seriesFormat;
    }

    public IntObjectMap ensureFormat() {
        if (this.seriesFormat == null) {
            this.seriesFormat = new IntObjectMap();
        }
        return this.seriesFormat;
    }

    public int getLineSize() {
        int i = this.lineWidth;
        // Buckets the width: up to 3175 gives -1, up to 12700 gives 0, up to 25400 gives 1, and
        // anything above gives 2 (for example, 20000 gives 1). setLineSizeIndex stores the top
        // value of each bucket, so the two methods round-trip for -1 to 2.
        if (i <= 3175) {
            return -1;
        }
        if (i <= 12700) {
            return 0;
        }
        return i <= 25400 ? 1 : 2;
    }

    public double getTransparencyPercent() {
        // Converts alpha percent to transparency in two decimals; an alpha of 75 gives 0.25.
        double transparency = (double) (100 - getLegendPosition());
        return MathUtil.round(transparency / 100.0d, 2);
    }

    public double getPoints() {
        return (double) this.lineWidth / Config.emuPerPoint;
    }

    public double getHeightPoints() {
        // Converts points to pixels at the screen dpi, or at 96 without a workbook, rounding half
        // up. For example, 1.5 points at 96 dpi is 2.0, and adding 0.5 then truncating gives 2.
        int dpi = this.workbook != null ? UnitConverter.getScreenDpi() : 96;
        double points = getPoints();
        return (int) ((((points * dpi) / 72.0d) + 0.5d));
    }

    public void applyFormat(AxisFormat axisFormat) {
        if (axisFormat != null) {
            // Property 1 maps to the pattern color, 3 to the fill color and 0 to the auto flag;
            // properties absent from axisFormat leave this format unchanged.
            if (axisFormat.hasProperty(1)) {
                setPatternColor(axisFormat.getPatternColor());
            }
            if (axisFormat.hasProperty(3)) {
                setFillColor(axisFormat.getFillColor());
            }
            if (axisFormat.hasProperty(0)) {
                setAutoFlag(axisFormat.isAuto());
            }
        }
    }

    /**
     * Works like applyFormat but skips the fill color, and axisFormat must not be null.
     */
    public void applyFormatPartial(AxisFormat axisFormat) {
        if (axisFormat.hasProperty(1)) {
            setPatternColor(axisFormat.getPatternColor());
        }
        if (axisFormat.hasProperty(0)) {
            setAutoFlag(axisFormat.isAuto());
        }
    }

    public void refreshChart() {
        Object obj = this.target;
        // Drops the target's cached state so the element is drawn again; targets of other types
        // are left alone.
        if (obj != null) {
            if (obj instanceof SheetObject2) {
                ((SheetObject2) obj).disable(null);
            } else if (obj instanceof DrawingObject) {
                ((DrawingObject) obj).setCache(null);
            }
        }
        // An automatic line (kind 0) becomes kind 1 on any refresh, so every setter that refreshes
        // takes the line out of automatic mode.
        if (getLineKind() == 0) {
            setLineKindBits(1);
        }
    }

    public void setAutoFlag(boolean auto) {
        // Bit 1024 is shared with setColor, which always sets it.
        this.flagBits = auto ? this.flagBits | 1024 : this.flagBits & -1025;
    }

    /**
     * Sets width as the border width of each of the first visibleCount points. This runs only when the
     * target holds a Chart directly, not through a DrawingNode as in resolveType.
     */
    public final void applyTransparency(double width) {
        Chart dataLinkedCell = getDataLinkedCell();
        if (dataLinkedCell != null && dataLinkedCell.getPointList() != null) {
            IndexedEntryList points = dataLinkedCell.getPointList();
            int visibleCount = points.visibleCount();
            for (int i = 0; i < visibleCount; i++) {
                points.fetchAndMark(i).getBorder().setWidth(width);
            }
        }
    }

    public void setWidthAndTransparency(double points) {
        // Sets this format's own width first, then the border width of each point of a chart held
        // directly by the target.
        setWidth(points);
        applyTransparency(points);
    }

    public void setPattern(int i) {
        // -241 is ~0xF0; this clears the old pattern number in bits 4–7 before the new one is ORed
        // in.
        this.flagBits &= -241;
        // If a border style other than 6 was stored, it is reset so that getTextSize falls back to
        // the pattern bits. The map is not created here when it is absent.
        if (getFormat() != null && getBorderStyle() != 6) {
            setBorderStyle(6);
        }
        // The refresh inside setLineVisible moves the line from kind 0 to kind 1.
        setLineVisible(true);
        // Patterns 1 to 4 also store the border style that getTextSize maps back to the same
        // number, so setPattern(p) followed by getTextSize() gives p for 1 to 4 and 6 to 8.
        // Pattern 5 and any other value leave bits 4–7 at 0 and read back as 0.
        switch (i) {
            case 1:
                this.flagBits |= 16;
                setBorderStyle(0);
                break;
            case 2:
                this.flagBits |= 32;
                setBorderStyle(7);
                break;
            case 3:
                this.flagBits |= 48;
                setBorderStyle(1);
                break;
            case 4:
                this.flagBits |= 64;
                setBorderStyle(2);
                break;
            case 6:
                this.flagBits |= 96;
                break;
            case 7:
                this.flagBits |= 112;
                break;
            case 8:
                this.flagBits |= 128;
                break;
        }
        refreshChart();
        this.flagBits |= 2048;
    }

    public void setLineEnabled(boolean enabled) {
        // Enabled means kind 0 and disabled means kind 1. Unlike setLineVisible, this does not
        // refresh, so kind 0 stays kind 0.
        setLineKindBits(!enabled ? 1 : 0);
    }

    public void setLineVisible(boolean visible) {
        setLineKindBits(visible ? 0 : 2);
        refreshChart();
    }

    public FillFormat3 getPatternFill() {
        // A fill pattern exists only for line kind 3; for any other kind, null is returned and
        // nothing is created.
        if (getLineKind() != 3) {
            return null;
        }
        if (this.pattern == null) {
            this.pattern = new FillFormat3(this, this.workbook);
        }
        return this.pattern;
    }

    public void setLineKindBits(int i) {
        // -16 clears bits 0–3. Kinds 1 and 2 are stored swapped (kind 1 as 2, kind 2 as 1), kind 3
        // as 3, and any other value as 0; getLineKind undoes the swap. Bit 256 is set on every
        // call.
        this.flagBits &= -16;
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    this.flagBits |= 3;
                }
            } else {
                this.flagBits |= 1;
            }
        } else {
            this.flagBits |= 2;
        }
        this.flagBits |= 256;
    }

    public void setLineKind(int i) {
        setLineKindBits(i);
    }

    /** An inactive format draws no line (kind 2); an active one is automatic. Does not refresh. */
    public void setActive(boolean active) {
        setLineKindBits(active ? 0 : 2);
    }

    public void setColor(Color color) {
        // An empty color stores type 0 with value 0; any other color stores type 2 with its ARGB
        // value.
        if (color.isEmpty()) {
            this.styleRecord.setColorInfo(0, 0);
        } else {
            this.styleRecord.setColorInfo(2, color.toArgb());
        }
        refreshChart();
        this.flagBits |= 1024;
    }

    public Color getColor() {
        return this.styleRecord.toColor(this.workbook, this.owner);
    }

    public void setLineSizeIndex(int i) {
        if (i != -1) {
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        this.lineWidth = 38100;
                    }
                } else {
                    this.lineWidth = 25400;
                }
            } else {
                this.lineWidth = 12700;
            }
        } else {
            this.lineWidth = 3175;
        }
        refreshChart();
        this.flagBits |= 512;
    }

    public int getLineKind() {
        // Any stored value other than 1, 2 or 3 reads as kind 0.
        int i = this.flagBits & 15;
        if (i == 1) {
            return 2;
        }
        if (i != 2) {
            return i != 3 ? 0 : 3;
        }
        return 1;
    }

    public boolean isAutoScale() {
        return this.styleRecord.isDefaultForeground();
    }

    public int getLegendPosition() {
        return CellColor.getAlphaPercent(this.styleRecord);
    }

    public boolean isEmpty() {
        return getLineKind() == 0;
    }

    public boolean isNotNone() {
        return getLineKind() != 2;
    }

    public int getTextSize() {
        // A stored border style other than 6 wins over the pattern bits. Style 0, 3 or 4 gives 1;
        // 5 or 7 gives 2; 1 gives 3; 2 gives 4. Any other style falls through to the bits.
        if (getFormat() != null && getBorderStyle() != 6) {
            int borderStyle = getBorderStyle();
            if (borderStyle == 0) {
                return 1;
            }
            if (borderStyle == 1) {
                return 3;
            }
            if (borderStyle == 2) {
                return 4;
            }
            if (borderStyle == 3 || borderStyle == 4) {
                return 1;
            }
            if (borderStyle == 5 || borderStyle == 7) {
                return 2;
            }
        }
        // Reads the pattern number from bits 4–7; 5 and 9 to 15 give 0.
        int i = (this.flagBits & 240) >> 4;
        if (i == 1) {
            return 1;
        }
        if (i == 2) {
            return 2;
        }
        if (i == 3) {
            return 3;
        }
        if (i == 4) {
            return 4;
        }
        switch (i) {
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            default:
                return 0;
        }
    }
}

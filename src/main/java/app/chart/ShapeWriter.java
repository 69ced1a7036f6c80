/*
 * Turns a styled cell's layout and font information into a line style and an area fill tied to the
 * document theme. create builds an instance and applies the line format and then the fill, and
 * returns null for a null cell. applyFormat fills shapeStyle only for explicit formats whose type
 * is neither 0 nor 1. applyContent chooses the area fill by layout type and falls back to
 * automatic. writeShapeFill copies gradient settings and colour stops into a FillFormat2 for
 * either of them.
 */
package app.chart;

import app.biff.util.graphics.BitmapReader;
import app.biff.util.io.ByteStream;
import app.chart.drawing.ChartContext2;
import com.aspose.cells.Workbook;

public class ShapeWriter
{
    public ShapeStyle context;
    public Workbook workbook;
    public AreaFormat textSettings;
    public LineFormat shapeStyle;

    public ShapeWriter(ShapeStyle context, Workbook workbook)
    {
        // Both formats start from the document theme, but only textSettings is marked themed.
        this.context = context;
        this.workbook = workbook;
        this.textSettings = new AreaFormat(null);
        this.textSettings.theme = context.getDocument().getSettings().getTheme();
        this.textSettings.themed = true;
        this.shapeStyle = new LineFormat(null);
        this.shapeStyle.theme = context.getDocument().getSettings().getTheme();
    }

    public static ShapeWriter create(StyledTextCell cell, Workbook workbook, ShapeStyle context)
            throws Exception
    {
        if (cell == null) {
            return null;
        }
        ShapeWriter inst = new ShapeWriter(context, workbook);
        inst.applyFormat(cell.getLayoutInfo());
        inst.applyContent(cell.getFontInfo());
        return inst;
    }

    public ShapeStyle getContext()
    {
        return this.context;
    }

    public AreaFormat getTextSettings()
    {
        return this.textSettings;
    }

    public LineFormat getShapeStyle()
    {
        return this.shapeStyle;
    }

    public final void applyFormat(AxisFormat format)
    {
        // A format counts as built-in when it is not explicit or its type is 0 or 1; then only the
        // automatic flag is set, and the rest of shapeStyle keeps its earlier values.
        boolean isBuiltIn = (!format.isExplicit()) || (format.getType() == 1) || (format.getType() == 0);
        this.shapeStyle.setAutomatic(isBuiltIn);
        if (!isBuiltIn) {
            this.shapeStyle.setType(format.getType());
            this.shapeStyle.setDashStyle(FormatConverter.toDashStyle(format.getDashType()));
            this.shapeStyle.setJoinStyle(format.getJoinType());
            this.shapeStyle.setCapStyle(format.getCapType());
            this.shapeStyle.setCompoundStyle(format.getCompoundType());

            // points to screen pixels, rounded
            double rawWidth = format.getWeight() * UnitConverter.getScreenDpi() / 72.0D + 0.5D;
            this.shapeStyle.setWidth((float) (int) rawWidth);
            // A weight that rounds below one pixel is raised to 1; with a screen DPI of 96, 0.25
            // pt gives (int)(0.33 + 0.5) = 0, which becomes 1.
            if (this.shapeStyle.getWidth() < 1.0F) {
                this.shapeStyle.setWidth(1.0F);
            }
            this.shapeStyle.setColor(FormatConverter.toColor(format.getColor(), format.getTint()));
            if (format.getGradient() != null)
                writeShapeFill(format, this.shapeStyle.getGradient());
        }
    }

    public final void applyContent(ChartContext2 layout)
            throws Exception
    {
        // The fill is read and set back before the switch. Types 0 and 2 leave by break and then
        // clear the fill to null; all other cases return and keep it.
        this.textSettings.kind = layout.getType();
        AreaFill fillStyle = this.textSettings.getFill();
        this.textSettings.setFill(fillStyle);
        switch (layout.getType()) {
            case 0:
                this.textSettings.setAutomatic(true);
                break;
            case 2:
                this.textSettings.setAutomatic(false);
                this.textSettings.setColor(FormatConverter.toColor(layout.getSolidFill().getColor(), layout.getSolidFill().getTint()));
                break;
            case 3:
                this.textSettings.setAutomatic(false);
                fillStyle.setKind(0);
                writeShapeFill(layout, fillStyle.getGradient());
                return;
            case 4:
                // A picture is kept only when its bytes decode through BitmapReader; missing bytes
                // or any exception make the fill automatic.
                if (layout.getPictureFill().getBytes() != null) {
                    try {
                        this.textSettings.setAutomatic(false);
                        fillStyle.setKind(1);
                        FormatConverter.applyPicture(layout, fillStyle.getPicture());
                        byte[] buf = layout.getPictureFill().getBytes();
                        if (buf == null)
                            return;
                        // The read result is discarded; the call checks that the bytes decode
                        // before they are stored.
                        BitmapReader.read(new ByteStream(buf));
                        fillStyle.getPicture().setData(buf);
                        return;
                    }
                    catch (Exception e) {
                        // unreadable picture data falls back to an automatic fill
                    }
                }
                this.textSettings.setAutomatic(true);
                return;
            case 5:
                this.textSettings.setAutomatic(false);
                fillStyle.setKind(2);
                SeriesFormatState fmt = layout.getPatternFill();
                // A pattern fill converts the fill colour source, the active colour source and the
                // pattern type.
                fillStyle.setPattern(FormatConverter.convert(fmt.getFillSource()), FormatConverter.convert(fmt.getActiveSource()), FormatConverter.toPatternStyle(layout.getPatternType()));
                return;
            default:
                this.textSettings.setAutomatic(true);
                return;
        }

        this.textSettings.setFill((AreaFill)null);
    }

    /**
     * Does nothing when the context has no gradient; otherwise it sets visibility, transparency,
     * fill type and shape type, and then adds one stop per gradient point.
     */
    public final void writeShapeFill(ChartContext2 context, FillFormat2 result)
    {
        if (context.getGradient() == null) {
            return;
        }

        FillFormat3 src = context.getGradient();
        result.setVisible(src.enabled);
        result.setTransparency(src.getAngle());
        result.setFillType(FormatConverter.convert(src.getDirection()));
        result.setShapeType(FormatConverter.toShapeType(src.getPresetIndex()));

        for (int i = 0; i < src.getPoints().getCount(); i++) {
            NumericSet nsc = src.getPoints().get(i);
            Color baseColor = nsc.mask.toColor(this.workbook, (ChartContainer)null);
            // Each point's count is read as a percent and scaled to an alpha; e.g. 40 gives 40 *
            // 255 / 100 = 102 in integer division. The stop position is the point's value.
            Color stopColor = Color.withAlpha(nsc.getCount() * 255 / 100, baseColor);
            result.getStops().add(stopColor, (float)nsc.getValue());
        }
    }
}

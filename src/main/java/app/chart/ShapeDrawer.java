/*
 * Hands the package's workbook and font settings to the base drawer and forwards applyFormat
 * unchanged to the package document's formatter.
 */
package app.chart;

public class ShapeDrawer extends ShapeDrawerBase
{
    public PackageDocument drawingContext;

    public ShapeDrawer(PackageDocument dc, FontSettings fs)
    {
        super(dc.workbook, fs);

        drawingContext = dc;
    }

    @Override
    public void applyFormat(CellFormat3 cf, int autoNumberIndex)
    {
        drawingContext.formatter.applyFormat(cf, autoNumberIndex);
    }
}

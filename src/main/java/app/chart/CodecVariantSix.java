/*
 * A CodecBase built from a SheetShape whose getVariant always returns 6.
 */
package app.chart;

public class CodecVariantSix extends CodecBase
{
    public CodecVariantSix(final SheetShape sheetShape) {
        super(sheetShape);
    }
    
    @Override
    public int getVariant() {
        return 6;
    }
}

/*
 * Exposes four integer style values of a shape's text model and two flags through paired methods.
 * hasText/setZOrder use the first margin, getAlternativeText/isFlagSet the second margin,
 * getDefaultWidth/setTypeIndex the first extent, and hasFormatting/setPlacement the second extent.
 * getBounds writes the enabled flag that ensureCached reads. Each double method (setRotation,
 * computeBoundsFromWidth, computeBoundsFromHeight, computeFloatBounds) multiplies by
 * BooleanFlag.scale and rounds before calling the matching int setter.
 */
package app.chart;

/**
 * Maps the shape's text style onto paired accessors. Getters return a scaled default while
 * sheet.textModel is null. Setters always go through textModel().
 */
public class SheetSizeAccessor {

    public SheetShape sheet;

    public SheetSizeAccessor(SheetShape _sheet) {
        sheet = _sheet;
    }

    // Falls back to a scaled default while the shape has no text model yet.
    public int hasText() throws Exception {
        if (sheet.textModel == null) {
            // For example, if scale were 10, then 72 + 0.5 truncates to 72.
            return (int) (BooleanFlag.scale * 7.2 + 0.5);
        } else {
            return sheet.textModel.getStyleData().getFirstMargin();
        }
    }

    // Scales the value and rounds it to the nearest int.
    public void setRotation(double value) throws Exception {
        int scaled = (int) (value * BooleanFlag.scale + 0.5);
        setPlacement(scaled);
    }

    public void setZOrder(int value) throws Exception {
        textModel().getStyleData().setFirstMargin(value);
    }

    public void getBounds(boolean value) throws Exception {
        textModel().getStyleData().setEnabled(value);
    }

    public int getAlternativeText() throws Exception {
        if (sheet.textModel == null) {
            return (int) (BooleanFlag.scale * 7.2 + 0.5);
        } else {
            return sheet.textModel.getStyleData().getSecondMargin();
        }
    }

    public void computeBoundsFromWidth(double value) throws Exception {
        // The int cast truncates toward zero, so negatives do not round to nearest. With scale 1,
        // -1.7 becomes -1.2 and then -1, not -2.
        int scaled = (int) (value * BooleanFlag.scale + 0.5);
        setZOrder(scaled);
    }

    public void isFlagSet(int value) throws Exception {
        textModel().getStyleData().setSecondMargin(value);
    }

    public int getDefaultWidth() throws Exception {
        if (sheet.textModel == null) {
            // The same rounding applies to the wider default. With scale 10, this gives 3060.
            return (int) (BooleanFlag.scale * 306.0 + 0.5);
        } else {
            return sheet.textModel.getStyleData().getFirstExtent();
        }
    }

    public void computeBoundsFromHeight(double value) throws Exception {
        int scaled = (int) (value * BooleanFlag.scale + 0.5);
        isFlagSet(scaled);
    }

    public void setTypeIndex(int value) throws Exception {
        textModel().getStyleData().setFirstExtent(value);
    }

    public int hasFormatting() throws Exception {
        if (sheet.textModel == null) {
            return (int) (BooleanFlag.scale * 306.0 + 0.5);
        } else {
            return sheet.textModel.getStyleData().getSecondExtent();
        }

    }

    public void computeFloatBounds(double value) throws Exception {
        int scaled = (int) (value * BooleanFlag.scale + 0.5);
        setTypeIndex(scaled);
    }

    public void setPlacement(int value) throws Exception {
        textModel().getStyleData().setSecondExtent(value);
    }

    public boolean ensureCached() throws Exception {
        // Without a text model this reports false, while isAutoFit reports true.
        if (sheet.textModel == null)
            return false;
        else
            return sheet.textModel.getStyleData().isEnabled();
    }

    public boolean isAutoFit() throws Exception {
        if (sheet.textModel == null)
            return true;
        else
            return sheet.textModel.getStyleData().isAutoFit();
    }

    private RichTextDocument textModel() {
        return sheet.getTextModel();
    }
}

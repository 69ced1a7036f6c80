package app.chart;

/** Texts the engine writes into generated content, in the workbook's language. */
public class GlobalizationTexts {
    /** The caption of a pivot item that has no value. */
    public String blankText = "(blank)";

    public String getBlankText() {
        return blankText;
    }
}

package app.chart;

/** The workbook's localizable settings: the texts it writes into generated content. */
public class GlobalizationSettings {
    public GlobalizationTexts texts = new GlobalizationTexts();

    public GlobalizationTexts getTexts() {
        return texts;
    }
}

package app.chart.drawing;

/** A named value a resource entry refers to; its text is how it is written. */
public class PdfValue {
    public String text;

    public PdfValue(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}

package app.chart.drawing;

/** The operators of a PDF content stream, one a line. */
public class ContentOutput {
    public StringBuilder text = new StringBuilder();

    public void write(String line) {
        text.append(line).append('\n');
    }

    public String toString() {
        return text.toString();
    }
}

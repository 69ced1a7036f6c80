package app.chart;

/** A part of a chart or shape that holds text: the text, and its release. */
public interface DataSource {
    String getText();

    void setText(String text);

    void dispose();
}

package app.chart.drawing;

/** One recorded element of a page: its type and its data bytes. */
public interface PageElement {
    int getType();

    byte[] getData();

    int getLength();
}

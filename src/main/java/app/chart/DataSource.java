package app.chart;

/** A text element of a chart (a title): its text, font style, size, rotation and layout. */
public interface DataSource {
    boolean isBold();

    void setBold(boolean value);

    void setItalic(boolean value);

    void setUnderline(boolean value);

    String getText();

    void setText(String value);

    void setWidth(int value);

    void setHeight(int value);

    void setAlignment(int value);

    void setRotation(int value);

    void dispose();

    EntryStore getShapes();

    LayoutElement getLayout();
}

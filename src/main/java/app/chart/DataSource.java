package app.chart;

/** A part of a chart or shape that holds text: the text, and its release. */
public interface DataSource {
    String getText();

    void setText(String text);

    void dispose();

    default boolean isBold() {
        throw new UnsupportedOperationException("isBold");
    }

    default void setBold(boolean value) {
        throw new UnsupportedOperationException("setBold");
    }

    default void setItalic(boolean value) {
        throw new UnsupportedOperationException("setItalic");
    }

    default void setUnderline(boolean value) {
        throw new UnsupportedOperationException("setUnderline");
    }

    default void setWidth(int value) {
        throw new UnsupportedOperationException("setWidth");
    }

    default void setHeight(int value) {
        throw new UnsupportedOperationException("setHeight");
    }

    default void setAlignment(int value) {
        throw new UnsupportedOperationException("setAlignment");
    }

    default void setRotation(int value) {
        throw new UnsupportedOperationException("setRotation");
    }

    default EntryStore getShapes() {
        throw new UnsupportedOperationException("getShapes");
    }

    default LayoutElement getLayout() {
        throw new UnsupportedOperationException("getLayout");
    }
}

/*
 * Declares the text access and release that every implementer must supply, plus a set of
 * chart-entry members whose default bodies all throw UnsupportedOperationException with the
 * member's name as the message. Only implementers that override a member support it. A caller
 * holding a DataSource must know its implementer overrides a member before calling it; otherwise
 * the call compiles but fails at run time.
 */
package app.chart;

/** A part of a chart or shape that holds text: the text, and its release. */
public interface DataSource {
    String getText();

    void setText(String text);

    /**
     * Abstract, so each implementer decides what releasing its text holds means.
     */
    void dispose();

    // Members of a chart entry (ShapeWrapper); a text renderer has none of them.

    default ShapeBase getShape() {
        // Each default below throws with just its own method name as the message, so a stack trace
        // shows which unsupported call was made.
        throw new UnsupportedOperationException("getShape");
    }

    default void setIndex(int value) {
        throw new UnsupportedOperationException("setIndex");
    }

    default void setHidden(boolean value) {
        throw new UnsupportedOperationException("setHidden");
    }

    /**
     * Even the read-only queries throw, so isHidden or hasText cannot be used to probe whether an
     * implementer supports these members.
     */
    default boolean isHidden() {
        throw new UnsupportedOperationException("isHidden");
    }

    default boolean hasText() {
        throw new UnsupportedOperationException("hasText");
    }

    default void setCount(int value) {
        throw new UnsupportedOperationException("setCount");
    }

    default void setReadOnly(boolean value) {
        throw new UnsupportedOperationException("setReadOnly");
    }

    default void setLevel(int value) {
        throw new UnsupportedOperationException("setLevel");
    }

    default void setSelectable(boolean value) {
        throw new UnsupportedOperationException("setSelectable");
    }

    default void setFlags(int value) {
        throw new UnsupportedOperationException("setFlags");
    }

    /**
     * Both getProperties and getShapes hand back an EntryStore; a caller gets one only from an
     * implementer that overrides them.
     */
    default EntryStore getProperties() {
        throw new UnsupportedOperationException("getProperties");
    }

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

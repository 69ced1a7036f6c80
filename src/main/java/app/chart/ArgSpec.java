package app.chart;

/**
 * The argument specification of a function: its operand classes and its least and greatest
 * argument counts. Implementers name the members in one of two ways; each name defaults to its
 * twin, so either set is enough.
 */
public interface ArgSpec {

    default int getCount() {
        return getFirstStyle();
    }

    default int getFirstStyle() {
        return getCount();
    }

    default int getValueAt(int index) {
        return getCellStyle(index);
    }

    default int getCellStyle(int index) {
        return getValueAt(index);
    }

    default int getRawAt(int index) {
        return getCellColor(index);
    }

    default int getCellColor(int index) {
        return getRawAt(index);
    }

    default boolean isUniform() {
        return isVisible();
    }

    default boolean isVisible() {
        return isUniform();
    }

    default int getMinValue() {
        return getBottomColor();
    }

    default int getBottomColor() {
        return getMinValue();
    }

    default int getMaxValue() {
        return getTopColor();
    }

    default int getTopColor() {
        return getMaxValue();
    }

    default int getMinArgs() {
        return getMinValue();
    }

    default int getMaxArgs() {
        return getMaxValue();
    }

    /** A fixed specification takes exactly getMinArgs() arguments. */
    default boolean isFixed() {
        return isUniform();
    }
}

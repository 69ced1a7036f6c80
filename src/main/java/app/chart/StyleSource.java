package app.chart;

/**
 * A source of formatting parts. The part accessors are those SheetTarget reads for targets of
 * types 0-2 (a chart axis: its area and its axis, major and minor grid line formats); a source
 * without such parts, such as a style table, has none, so they answer null.
 */
public interface StyleSource {
    /**
     * The axis's tick marks (0 cross, 1 inside, 2 none, 3 outside) and tick label position (0 high,
     * 1 low, 2 next to the axis, 3 none), as ChartAxis holds them; a source that is no axis answers
     * -1, which leaves a tick record's defaults (ChartFormatRecord).
     */
    default int getMajorTickMark() {
        return -1;
    }

    default int getMinorTickMark() {
        return -1;
    }

    default int getTickLabelPosition() {
        return -1;
    }

    /** The text format of the axis's tick labels; null when the source has none. */
    default LabelFormat getLabelFormat() {
        return null;
    }

    /** Whether the source is shown; a source that cannot be hidden always is. */
    default boolean isVisible() {
        return true;
    }

    default CellRef2 getLine() {
        return null;
    }

    default CellRef2 getOrCreateLine() {
        return null;
    }

    default ChartElementFormat getFill() {
        return null;
    }

    default ChartElementFormat getOrCreateFill() {
        return null;
    }

    default ChartElementFormat getSecondaryFill() {
        return null;
    }

    default ChartElementFormat getOrCreateSecondaryFill() {
        return null;
    }

    default ChartElementFormat getTertiaryFill() {
        return null;
    }

    default ChartElementFormat getOrCreateTertiaryFill() {
        return null;
    }
}

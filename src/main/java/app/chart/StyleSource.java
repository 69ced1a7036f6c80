package app.chart;

/**
 * A source of formatting parts. The part accessors are those SheetTarget reads for targets of
 * types 0-2 (a chart axis: its area and its axis, major and minor grid line formats); a source
 * without such parts, such as a style table, has none, so they answer null.
 */
public interface StyleSource {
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

package app.chart;

/**
 * A cell enumerator: advance steps to the next cell and current gives it. As a ValueProvider,
 * isVisible steps and getValue gives the current cell.
 */
public abstract class StyleBase extends ValueProvider {
    public abstract boolean advance();

    public abstract Object current();

    public abstract int getSize();

    public abstract BorderStyle getCellValue();

    public boolean isVisible() {
        return advance();
    }

    public Object getValue() {
        return current();
    }
}

/*
 * Represents an array of rows by cols cells in which every cell holds the same element value,
 * without storing the cells. Callers that walk it by row or column get a shrunk copy of the same
 * shape from nextRow and nextColumn, with the size written into a caller-supplied int array.
 * getValue and getRow expand the single element into full arrays on demand, and appendString
 * renders the array as a brace literal using separators supplied by the resolver.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;

public class ArrayValue extends ValueBase {
    public Value element;
    public int rows;
    public int cols;

    @Override
    public Cursor2 toResult(CellCalc ctx, boolean isReference) {
        return new FixedRange(this.element, this.rows, this.cols);
    }

    @Override
    public Value nextColumn(int[] outDims, CellCalc ctx) {
        // Writes the column count to outDims[0] in either branch. A multi-column array is reduced
        // to a one-column copy with the same rows and element; a single-column array is returned
        // itself.
        if ((outDims[0] = this.cols) != 1) {
            return new ArrayValue(this.element, this.rows, 1);
        } else {
            outDims[0] = 1;
            return this;
        }
    }

    @Override
    public Value nextElement(int[] outDims, CellCalc ctx, boolean requireElement) {
        outDims[0] = this.rows;
        outDims[1] = this.cols;
        return this.element;
    }

    @Override
    public void appendString(StringBuilder sb, NameResolver2 resolver) {
        if (this.rows < 1) {
            sb.append("{}");
        } else {
            char colSeparator = columnSeparator(resolver);
            char rowSeparator = rowSeparator(resolver);
            sb.append('{');
            // The element text is built once with a trailing column separator. After each row, the
            // last column separator is overwritten with the row separator, and the final one is
            // replaced with the closing brace. For 2 rows, 2 cols, element 1, ',' and ';' this
            // gives {1,1; then {1,1;1,1; then {1,1;1,1}.
            String elementText = this.element.describe(resolver) + colSeparator;

            for(int i = 0; i < this.rows; ++i) {
                for(int j = 0; j < this.cols; ++j) {
                    sb.append(elementText);
                }

                sb.setCharAt(sb.length() - 1, rowSeparator);
            }

            sb.setCharAt(sb.length() - 1, '}');
        }

    }

    @Override
    public boolean equalsValue(Value other) {
        if (other.getCount() == 5 && other instanceof ArrayValue) {
            ArrayValue that = (ArrayValue)other;
            return this.rows == that.rows && this.cols == that.cols && this.element.equalsValue(that.element);
        } else {
            return false;
        }
    }

    @Override
    public Value[] getRow(int step) {
        Value[] result = new Value[this.cols];
        ArrayFill.fill(result, 0, this.cols, this.element);
        return result;
    }

    @Override
    public Value getFirstValue(CellCalc ctx) {
        return this.element;
    }

    @Override
    public Value nextRow(int[] outDims, CellCalc ctx) {
        if ((outDims[0] = this.rows) == 1) {
            return this;
        }
        return new ArrayValue(this.element, 1, this.cols);
    }

    @Override
    public int needsArrayFormula(CellCalc ctx, int col) {
        return 0;
    }

    @Override
    public Value findMatch(Value value) {
        return this.element.equalsValue(value) ? this.element : null;
    }

    @Override
    public Object getValue(CellCalc ctx) {
        Object[][] result = new Object[this.rows][];
        // The element is evaluated once, and that same object is placed in every cell of each
        // freshly allocated row.
        Object value = this.element.getValue(ctx);
        for(int i = 0; i < this.rows; ++i) {
            result[i] = new Object[this.cols];
            ArrayFill.fill(result[i], 0, this.cols, value);
        }
        return result;
    }

    @Override
    public boolean isSingleRow(CellCalc ctx) {
        return this.rows == 1;
    }

    @Override
    public boolean isSingleCell(CellCalc ctx) {
        return this.rows == 1 && this.cols == 1;
    }

    @Override
    public boolean isSingleColumn(CellCalc ctx) {
        return this.cols == 1;
    }

    @Override
    public Object getElements() {
        return this.element;
    }

    @Override
    public int getRowCount() {
        return this.rows;
    }

    @Override
    public int getColumnCount() {
        return this.cols;
    }

    public ArrayValue(Value element, int rows, int cols) {
        this.element = element;
        this.rows = rows;
        this.cols = cols;
    }
}

/*
 * Holds a formula array constant as a grid of values stored row by row in elements. The evaluator
 * can read it as a range, as single elements, or as whole rows and columns. The iteration methods
 * share a two-slot position array: each reads its index from a slot and writes back the size of
 * that dimension. A dimension of size one answers every index. appendString turns the grid back
 * into braced formula text, using separators chosen by the renderer.
 */
package app.chart;

public class ArrayConstant extends ValueBase {
    /**
     * Rows may differ in length or be null, and row 0 decides the column count, so several methods
     * expect at least one row.
     */
    public Value[][] elements;

    public ArrayConstant(Value[][] elements) {
        this.elements = elements;
    }

    @Override
    public Cursor2 toResult(CellCalc context, boolean flag) {
        // One row becomes a single fixed value when it holds one cell, and a one-row array range
        // otherwise. Several rows become a tiled iterator over the whole grid.
        if (this.elements.length == 1) {
            Value[] row = this.elements[0];
            return (Cursor2)(row.length == 1 ? new FixedValueRange(row[0], 5) : new ArrayRange(this.elements[0]));
        } else {
            return new TileRunIterator(this.elements);
        }
    }

    @Override
    public int needsArrayFormula(CellCalc context, int kind) {
        // Returns 1 when the grid has more than one row or more than one cell in its first row,
        // unless kind is 96. A 1x1 constant never needs an array formula.
        return kind != 96 && (this.elements.length > 1 || this.elements[0].length > 1) ? 1 : 0;
    }

    /**
     * position[0] is the row asked for and position[1] the column, and both are overwritten with
     * the grid's extent. For a 2x3 grid, {1,2} returns elements[1][2] and leaves {2,3}. {1,5}
     * returns NOT_AVAILABLE, and so does {4,0}, which first sets the column slot to 3.
     */
    @Override
    public Value nextElement(int[] position, CellCalc context, boolean flag) {
        Value[] row;
        if (this.elements.length == 1) {
            // A single row answers every row index, so the row count reported back is 1.
            position[0] = 1;
            row = this.elements[0];
        } else {
            int rowIndex = position[0];
            position[0] = this.elements.length;
            if (rowIndex >= this.elements.length) {
                position[1] = this.elements[0].length;
                return ErrorValue.NOT_AVAILABLE;
            }

            row = this.elements[rowIndex];
        }

        // A one-cell row likewise answers every column index.
        if (row.length == 1) {
            position[1] = 1;
            return row[0];
        } else {
            int columnIndex = position[1];
            position[1] = row.length;
            if (columnIndex >= row.length) {
                return ErrorValue.NOT_AVAILABLE;
            } else {
                return row[columnIndex];
            }
        }
    }

    @Override
    public int getRowCount() {
        return this.elements.length;
    }

    @Override
    public int getColumnCount() {
        return this.elements[0].length;
    }

    /**
     * Reads the row index from position[0] and writes back the row count. A one-row constant
     * returns itself for any index. Otherwise the requested row is wrapped as a vector, or
     * NOT_AVAILABLE is returned past the last row.
     */
    @Override
    public Value nextRow(int[] position, CellCalc context) {
        if (this.elements.length == 1) {
            position[0] = 1;
            return this;
        } else {
            int rowIndex = position[0];
            position[0] = this.elements.length;
            if (rowIndex >= this.elements.length) {
                return ErrorValue.NOT_AVAILABLE;
            } else {
                Value[] row = this.elements[rowIndex];
                return new ArrayVector(row, false, 0, row.length, 0, 1, EmptyValue.INSTANCE);
            }
        }
    }

    /**
     * Reads the column index from position[0], not position[1], and writes back the column count
     * of row 0.
     */
    @Override
    public Value nextColumn(int[] position, CellCalc context) {
        if (this.elements[0].length == 1) {
            position[0] = 1;
            return this;
        } else {
            int columnIndex = position[0];
            position[0] = this.elements[0].length;
            if (columnIndex >= position[0]) {
                return ErrorValue.NOT_AVAILABLE;
            } else {
                // The column is gathered from each row, and a null row leaves a null entry. For
                // {{1,2},{3,4}} and index 1 the vector holds 2 and 4.
                Value[] column = new Value[this.elements.length];

                for(int i = 0; i < this.elements.length; ++i) {
                    if (this.elements[i] != null) {
                        column[i] = this.elements[i][columnIndex];
                    }
                }

                return new ArrayVector(column, true, 0, column.length, 0, 1, EmptyValue.INSTANCE);
            }
        }
    }

    @Override
    public boolean isSingleColumn(CellCalc context) {
        return this.elements[0].length == 1;
    }

    @Override
    public boolean isSingleRow(CellCalc context) {
        return this.elements.length == 1;
    }

    @Override
    public Object getElements() {
        return this.elements;
    }

    @Override
    public boolean isSingleCell(CellCalc context) {
        return this.elements.length == 1 && this.elements[0].length == 1;
    }

    @Override
    public Value getFirstValue(CellCalc context) {
        return this.elements[0][0];
    }

    /**
     * Converts the grid to a plain Object[][] by asking each element for its value; null rows and
     * null cells stay null.
     */
    @Override
    public Object getValue(CellCalc context) {
        Object[][] result = new Object[this.elements.length][];

        for(int i = 0; i < this.elements.length; ++i) {
            if (this.elements[i] != null) {
                Object[] rowValues = result[i] = new Object[this.elements[i].length];

                for(int j = 0; j < this.elements[i].length; ++j) {
                    if (this.elements[i][j] != null) {
                        rowValues[j] = this.elements[i][j].getValue(context);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns this when the whole constant equals value. Otherwise it returns the first match
     * found by an element, scanning rows top to bottom and cells left to right, or null when none
     * matches.
     */
    @Override
    public Value findMatch(Value value) {
        if (this.equalsValue(value)) {
            return this;
        } else if (this.elements != null && this.elements.length > 0) {
            for(int i = 0; i < this.elements.length; ++i) {
                if (this.elements[i] != null && this.elements[i].length > 0) {
                    for(int j = 0; j < this.elements[i].length; ++j) {
                        if (this.elements[i][j] != null) {
                            Value match;
                            if ((match = this.elements[i][j].findMatch(value)) != null) {
                                return match;
                            }
                        }
                    }
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public Value[] getRow(int index) {
        return this.elements[index];
    }

    /**
     * Equal only to another ArrayConstant whose getCount is 5. Two constants with null or empty
     * grids are equal; otherwise the row counts must agree and each pair of rows must pass
     * arraysEqual.
     */
    @Override
    public boolean equalsValue(Value value) {
        if (value.getCount() != 5) {
            return false;
        } else if (value instanceof ArrayConstant) {
            ArrayConstant other = (ArrayConstant)value;
            if (this.elements != null && this.elements.length >= 1) {
                if (other.elements != null && other.elements.length >= 1) {
                    if (this.elements.length != other.elements.length) {
                        return false;
                    } else {
                        for(int i = 0; i < this.elements.length; ++i) {
                            if (!ArgumentEvaluator.arraysEqual(this.elements[i], other.elements[i])) {
                                return false;
                            }
                        }

                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return other.elements == null || other.elements.length <= 0;
            }
        } else {
            return false;
        }
    }

    /**
     * Writes each cell followed by the column separator, then turns the last character of the row
     * into the row separator, and finally turns the very last into '}'. With ',' and ';' a 2x2
     * grid of 1 to 4 gives {1,2;3,4}. A null cell leaves only its separator, as in {1,,3}.
     */
    @Override
    public void appendString(StringBuilder builder, NameResolver2 renderer) {
        if (this.elements != null && this.elements.length >= 1) {
            builder.append('{');
            char columnSeparator = this.columnSeparator(renderer);
            char rowSeparator = this.rowSeparator(renderer);
            Value[][] rows = this.elements;
            int rowCount = rows.length;

            for(int i = 0; i < rowCount; ++i) {
                Value[] row;
                if ((row = rows[i]) != null) {
                    Value[] cells = row;
                    int cellCount = row.length;

                    for(int j = 0; j < cellCount; ++j) {
                        Value cell;
                        if ((cell = cells[j]) != null) {
                            cell.appendString(builder, renderer);
                        }

                        builder.append(columnSeparator);
                    }
                }

                // The trailing separator of each row is replaced by the row separator.
                builder.setCharAt(builder.length() - 1, rowSeparator);
            }

            builder.setCharAt(builder.length() - 1, '}');
        } else {
            // A null or empty grid is written as {}.
            builder.append("{}");
        }
    }
}

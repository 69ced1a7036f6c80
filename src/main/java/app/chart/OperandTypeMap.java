package app.chart;

import java.util.ArrayList;

/** A table of formats (CellFormatFlags items) written as one block. */
public class OperandTypeMap {
    public ArrayList items;
}

// Stand-in for the engine vendor's facade: the unchecked error of Workbook and the engine, with its code.
package com.aspose.cells;

public class CellsException extends RuntimeException {
    private final int code;

    public CellsException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CellsException(int code, String message, Exception cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

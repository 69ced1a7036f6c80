// Stand-in for the engine vendor's internal error raised for an unsupported algorithm or operation.
package com.aspose.cells.a.c;

public class zc extends UnsupportedOperationException {
    public zc(String message) {
        super(message);
    }
}

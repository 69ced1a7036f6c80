// Stand-in: the parser of binary (BIFF12) pivot-cache records. No file holds their layout, so it
// declines every stream; DocumentBase.decrypt() then keeps the raw bytes and reports no properties.
package app.chart;

import com.aspose.cells.CellsException;

public class Decryptor {
    private final DocumentBase document;

    public Decryptor(DocumentBase document) {
        this.document = document;
    }

    public void parse(RecordStream stream, int fieldCount) throws CellsException {
        throw new CellsException(5, "Binary pivot cache records of " + document.fileName + " are not read");
    }
}

/*
 * Parses pivot cache record rows from XML into a RowDataWriter, which the constructor also
 * installs as the document's properties. parse resets the workbook settings, takes the field count
 * from the document, sizes the writer, checks the root element, then hands each r element to
 * readRow. readRow turns the typed children of a row into Java values, choosing the conversion by
 * the first letter of each child's element name.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.util.collections.ListUtils;

/**
 * Reads pivotCacheRecords XML into the rows of a RowDataWriter. fieldCount holds the number of
 * values per row.
 */
public class PivotCacheReader {
    /**
     * Set by parse from document.getCount(); readRow reads it, so rows read before parse has run
     * get zero slots.
     */
    public int fieldCount = 0;
    public DocumentBase document;
    public RowDataWriter rowWriter;

    public PivotCacheReader(DocumentBase documentBase) {
        this.document = documentBase;
        // The writer is shared with the document, so rows read here are visible through
        // documentBase.properties.
        this.rowWriter = documentBase.properties = new RowDataWriter(documentBase);
    }

    /**
     * Adds a row of fieldCount values before reading the children, so an empty r element still yields a row
     * of nulls.
     */
    public final void readRow(XmlReader reader) throws Exception {
        int fieldCount = this.fieldCount;
        Object[] values = new Object[fieldCount];
        ListUtils.addAndIndex(this.rowWriter.rows, values);
        if (reader.isEmptyElement()) {
            reader.skipElement();
            return;
        }
        reader.enterElement();
        int column = 0;
        while (XmlReadUtil.nextChild(reader)) {
            // Children beyond fieldCount are skipped. Slots with no matching child stay null.
            if (column < fieldCount) {
                String text = reader.getAttribute("v", null);
                // Only the first letter selects the type: b boolean, d date, s string, x parsed
                // with parseIndex, m null and n number; any other letter leaves the slot null.
                char kind = reader.getName().charAt(0);
                if (kind != 'b') {
                    if (kind != 'd') {
                        if (kind != 's') {
                            if (kind != 'x') {
                                if (kind != 'm') {
                                    if (kind == 'n') {
                                        // A non-numeric n value stores Config.invalidNumber rather
                                        // than failing the row.
                                        if (NumberUtil.isNumeric(text)) {
                                            values[column] = FeatureFlags.parseNumber(text);
                                        } else {
                                            values[column] = Config.invalidNumber;
                                        }
                                    }
                                } else {
                                    values[column] = null;
                                }
                            } else {
                                values[column] = FeatureFlags.parseIndex(text);
                            }
                        } else {
                            values[column] = text;
                        }
                    } else {
                        values[column] = DataUtil.parseDate(text);
                    }
                } else {
                    values[column] = FeatureFlags.parseBoolean(text);
                }
            }
            // column advances for every child, including skipped ones, so each value lands at its
            // child's position.
            ++column;
            reader.skipElement();
        }
    }

    /**
     * Resets workbook settings, passes rowCount and the field count to the writer, then reads every r
     * element.
     */
    public void parse(XmlReader reader, int rowCount) throws Exception {
        int fieldCount;
        this.document.header.workbook.getSettings().reset();
        // Row width follows the document's count, not the number of children in any r element.
        this.fieldCount = fieldCount = this.document.getCount();
        RowDataWriter writer = this.rowWriter;
        if (writer != null) {
            // init receives the expected row count and width before any row is added.
            writer.init(rowCount, fieldCount);
        }
        // Any exception while reading, including a bad root element, ends parse silently; rows
        // already added stay in the writer.
        try {
            this.readRoot(reader);
            // An empty root element means there are no records, so no rows are added.
            if (reader.isEmptyElement()) {
                return;
            }
            reader.enterElement();
            while (reader.getNodeType() != XmlReader.END_OF_DOCUMENT) {
                reader.read();
                // Only element nodes named r become rows; every other node is skipped.
                if ("r".equals(reader.getName()) && reader.getNodeType() == XmlReader.ELEMENT) {
                    this.readRow(reader);
                    continue;
                }
                reader.skipElement();
            }
        }
        catch (Exception exception) {
        }
    }

    public final void readRoot(XmlReader reader) throws Exception {
        reader.read();
        if (reader.getNodeType() != XmlReader.ELEMENT || !"pivotCacheRecords".equals(reader.getName())) {
            // Thrown when the first node is not a pivotCacheRecords element; parse catches it.
            throw new IllegalStateException("pivotCacheRecords root element eror");
        }
    }
}

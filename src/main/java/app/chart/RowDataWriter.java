/*
 * Writes a table of rows as binary records. init marks the indexed columns from the document's
 * entries. writeRows then emits, for each row, a header of index values for those columns followed
 * by a block of the other cells' values. Each row is an Object array with one slot per column, and
 * columnFlags must be sized before writeRows runs, either by the three-argument constructor or by
 * init.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.DataUtil;
import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class RowDataWriter {
    public boolean[] columnMarks;
    public DocumentBase document;
    public ArrayList rows;
    public boolean[] columnFlags;

    public RowDataWriter(DocumentBase documentBase) {
        this.document = documentBase;
    }

    /**
     * Fills rows with rowCount empty Object arrays of columnCount slots. On this path columnMarks
     * stays null and every column flag starts false.
     */
    public RowDataWriter(DocumentBase documentBase, int rowCount, int columnCount) {
        this.document = documentBase;
        this.rows = new ArrayList(rowCount);
        this.columnFlags = new boolean[columnCount];
        for (int i = 0; i < rowCount; i++) {
            ListUtils.addAndIndex(this.rows, new Object[columnCount]);
        }
    }

    /**
     * Counts the indexed columns; with no flag set it returns 0.
     */
    public int countTrue() {
        int i = 0;
        int count = 0;
        while (true) {
            boolean[] flags = this.columnFlags;
            if (i >= flags.length) {
                return count;
            }
            if (flags[i]) {
                count++;
            }
            i++;
        }
    }

    /**
     * Entry i drives column i, and excluded entries or entries past columnCount leave their flags
     * false. rows is replaced by an empty list, so rows must be added afterwards.
     */
    public void init(int rowCount, int columnCount) {
        this.rows = new ArrayList(rowCount);
        this.columnFlags = new boolean[columnCount];
        this.columnMarks = new boolean[columnCount];
        for (int i = 0; i < this.document.entries.size(); i++) {
            DocumentModel headerModel = (DocumentModel) this.document.entries.get(i);
            if (!headerModel.isExcluded()) {
                boolean[] flags = this.columnFlags;
                if (i < flags.length) {
                    flags[i] = headerModel.isIndexed();
                    this.columnMarks[i] = headerModel.isMarked();
                }
            }
        }
    }

    public void writeRows(BinaryWriter binaryWriter) throws Exception {
        ArrayList values;
        int countTrue = countTrue();
        // Wide mode uses two bytes per index. It is chosen when 256 or more columns are indexed,
        // or when any entry without a reference has 256 or more values, since a single byte cannot
        // hold every index then.
        boolean wide = countTrue >= 256;
        if (!wide) {
            int i = 0;
            while (true) {
                if (i >= this.document.entries.size()) {
                    break;
                }
                DocumentModel headerModel = (DocumentModel) this.document.entries.get(i);
                if ((values = headerModel.values) != null && values.size() >= 256 && headerModel.reference == null) {
                    wide = true;
                    break;
                }
                i++;
            }
        }
        // The header is four bytes plus one byte per indexed column, or two bytes per column in
        // wide mode: 3 indexed columns give 7 bytes, or 10 in wide mode. In wide mode bytes 2 and
        // 3 take the first two bytes of the index area's length; otherwise byte 2 holds the count.
        byte[] header = wide ? new byte[(countTrue * 2) + 4] : new byte[countTrue + 4];
        if (wide) {
            System.arraycopy(ByteUtil.intToBytes(header.length - 4), 0, header, 2, 2);
        } else {
            header[2] = (byte) countTrue;
        }
        header[0] = -56;
        byte[] buffer = null;
        for (int row = 0; row < this.rows.size(); row++) {
            Object[] cells = (Object[]) this.rows.get(row);
            // The index area is cleared for each row. Because indexCount advances only for
            // non-null cells, the indexes are packed and the slots after the last one stay zero.
            Arrays.fill(header, 4, header.length, (byte) 0);
            int size = 0;
            int indexCount = 0;
            for (int col = 0; col < cells.length; col++) {
                if (this.columnFlags[col]) {
                    if (cells[col] != null) {
                        if (wide) {
                            Object obj = cells[col];
                            if (obj instanceof Double) {
                                // A Double index is truncated to an int, and only the first two
                                // bytes of that int's encoding are copied into the slot.
                                System.arraycopy(ByteUtil.intToBytes((int) ((Double) obj).doubleValue()), 0, header, (indexCount * 2) + 4, 2);
                            } else {
                                System.arraycopy(ByteUtil.intToBytes(((Integer) obj).intValue()), 0, header, (indexCount * 2) + 4, 2);
                            }
                        } else {
                            header[indexCount + 4] = (byte) DataUtil.toInt(cells[col]);
                        }
                        indexCount++;
                    }
                } else if (cells[col] == null) {
                    size += 4;
                } else {
                    int typeCode = ClassTypeCode.typeCodeOf(cells[col].getClass());
                    if (typeCode == 3) {
                        size += 6;
                    } else if (typeCode == 9 || typeCode == 14 || typeCode == 16) {
                        size += 12;
                    } else if (typeCode == 18) {
                        size += BiffStringUtil.biffLength((String) cells[col]) + 6;
                    }
                }
            }
            binaryWriter.writeBytes(header);
            // The buffer is reused across rows and reallocated only when a row needs more than its
            // current length. size is passed along because the buffer may be longer than this
            // row's data.
            if (buffer == null || buffer.length < size) {
                buffer = new byte[size];
            }
            int offset = 0;
            // The second pass writes each non-indexed cell in column order, using the same type
            // split as the sizing pass and advancing offset by what each write returns. Code 9 is
            // read as an Integer and code 14 as a Double.
            for (int col = 0; col < cells.length; col++) {
                if (!this.columnFlags[col]) {
                    if (cells[col] == null) {
                        offset += DocumentModel.writeNull(buffer, offset);
                    } else {
                        int typeCode = ClassTypeCode.typeCodeOf(cells[col].getClass());
                        if (typeCode == 3) {
                            offset += DocumentModel.writeBoolean(buffer, offset, ((Boolean) cells[col]).booleanValue());
                        } else if (typeCode == 9) {
                            offset += DocumentModel.writeNumber(buffer, offset, (double) ((Integer) cells[col]).intValue());
                        } else if (typeCode == 14) {
                            offset += DocumentModel.writeNumber(buffer, offset, ((Double) cells[col]).doubleValue());
                        } else if (typeCode != 16) {
                            if (typeCode == 18) {
                                offset += DocumentModel.writeString(buffer, offset, (String) cells[col]);
                            }
                        } else {
                            offset += DocumentModel.writeDate(buffer, offset, (CalendarDate) cells[col]);
                        }
                    }
                }
            }
            binaryWriter.writeBytesPrefix(buffer, size);
        }
    }
}

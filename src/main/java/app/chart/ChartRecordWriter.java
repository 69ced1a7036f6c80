/*
 * Serialises a cell-block source into this record's byte buffer. The constructor fixes rowIndex
 * and then calls writeHeader. writeHeader first turns the source's current and previous values
 * into sub-records with createRecord. It then lays out a record header, the row and column, a
 * two-byte flag word, an interval byte, a flag byte, the previous value's sub-record length and
 * the cell array. createRecord builds each typed value into a RecordWriter4 whose body holds the
 * column, the style index, the value and, for formulas, the token bytes.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.chart.ByteEncoder;
import com.aspose.cells.Workbook;

public class ChartRecordWriter extends RecordWriter4 {
    /**
     * Built from chartSource.previousValue; only its data length is written into this record's
     * buffer.
     */
    public RecordWriter4 axisRecord;
    public CellBlockRecord chartSource;
    /**
     * Built from chartSource.currentValue.
     */
    public RecordWriter4 seriesRecord;
    public Workbook workbook;

    public ChartRecordWriter(CellBlockRecord source, Workbook wb) throws Exception {
        this.rowIndex = 409;
        this.chartSource = source;
        this.workbook = wb;
        writeHeader();
    }

    /**
     * Picks the body layout by value type: 0 has no value, 1 a Double, 2 a Boolean, 3 a Byte, 4
     * text or rich text, and 6 an Integer. A value of the wrong class fails on its cast. Every
     * body starts with the column at offset 0 and the style index at 4, with a negative style
     * index written as 0. Any other type, including a formula whose cached type is none of these,
     * returns null.
     */
    public final RecordWriter4 createRecord(BorderStyle record) throws Exception {
        Object value = record.value;
        int type = record.type;
        int extraFormulaLen = 0;
        // Type 5 is a formula; its cached value is encoded like a plain value, followed by the formula bytes.
        if (type == 5) {
            CellFormula fn = (CellFormula) value;
            type = fn.type;
            value = fn.value;
            // The two extra bytes sit between the value and the tokens, and they stay zero because
            // new arrays are zeroed. For example, a Double formula with 10 token bytes gets a
            // 28-byte body with its tokens at offsets 18 to 27.
            extraFormulaLen = fn.tokens.length + 2;
        }
        // 16 stays in force for type 1 and for the formula form of type 0. That means an empty
        // formula value still reserves bytes 8 to 15, left zero, before its tokens.
        int valSize = 16;
        byte[] body = null;
        RecordWriter4 writer = null;
        if (type != 0) {
            if (type == 1) {
                writer = new RecordWriter4(extraFormulaLen != 0 ? 9 : 5);
                body = new byte[(extraFormulaLen + 16)];
                ByteEncoder.write(body, 0, record.column);
                int styleIndex = record.styleIndex;
                if (styleIndex < 0) {
                    styleIndex = 0;
                }
                ByteEncoder.write(body, 4, styleIndex);
                ByteEncoder.write(body, 8, ((Double) value).doubleValue());
            } else if (type == 2) {
                writer = new RecordWriter4(extraFormulaLen == 0 ? 4 : 10);
                valSize = 9;
                body = new byte[(extraFormulaLen + 9)];
                ByteEncoder.write(body, 0, record.column);
                int styleIndex = record.styleIndex;
                if (styleIndex < 0) {
                    styleIndex = 0;
                }
                ByteEncoder.write(body, 4, styleIndex);
                // False leaves byte 8 at its default of 0.
                if (((Boolean) value).booleanValue()) {
                    body[8] = 1;
                }
            } else if (type != 3) {
                if (type != 4) {
                    // Type 6 uses writer kind 2 whether or not a formula is present, yet the
                    // tokens are still appended at offset 14.
                    if (type == 6) {
                        writer = new RecordWriter4(2);
                        valSize = 12;
                        body = new byte[(12 + extraFormulaLen)];
                        ByteEncoder.write(body, 0, record.column);
                        int styleIndex = record.styleIndex;
                        if (styleIndex < 0) {
                            styleIndex = 0;
                        }
                        ByteEncoder.write(body, 4, styleIndex);
                        ByteEncoder.write(body, 8, ((Integer) value).intValue());
                    }
                } else {
                    writer = new RecordWriter4(extraFormulaLen == 0 ? 62 : 8);
                    ComplexRecord2 tmpXL = new ComplexRecord2();
                    if (extraFormulaLen == 0) {
                        // Without a formula the value is a FormulaRef, encoded as rich text
                        // against the workbook or as plain text. With a formula the cached value
                        // is a plain String.
                        FormulaRef objSST = (FormulaRef) value;
                        if (objSST.isRich()) {
                            tmpXL.encodeWorkbook((RichTextRun) objSST, this.workbook);
                        } else {
                            tmpXL.encodeString(objSST.text);
                        }
                    } else {
                        tmpXL.encodeString((String) value);
                    }
                    // The encoded text is variable-length, so the token offset moves with it. For
                    // example, 20 encoded bytes give valSize 28, and tokens start at offset 30.
                    valSize = 8 + tmpXL.data.length;
                    body = new byte[(valSize + extraFormulaLen)];
                    ByteEncoder.write(body, 0, record.column);
                    int styleIndex = record.styleIndex;
                    if (styleIndex < 0) {
                        styleIndex = 0;
                    }
                    ByteEncoder.write(body, 4, styleIndex);
                    System.arraycopy(tmpXL.data, 0, body, 8, tmpXL.data.length);
                }
            } else {
                writer = new RecordWriter4(extraFormulaLen != 0 ? 11 : 3);
                valSize = 9;
                body = new byte[(9 + extraFormulaLen)];
                ByteEncoder.write(body, 0, record.column);
                int styleIndex = record.styleIndex;
                if (styleIndex < 0) {
                    styleIndex = 0;
                }
                ByteEncoder.write(body, 4, styleIndex);
                body[8] = ((Byte) value).byteValue();
            }
        } else {
            if (extraFormulaLen == 0) {
                writer = new RecordWriter4(1);
                valSize = 8;
                body = new byte[(extraFormulaLen + 8)];
            } else {
                writer = new RecordWriter4(9);
                body = new byte[(16 + extraFormulaLen)];
            }
            ByteEncoder.write(body, 0, record.column);
            int styleIndex = record.styleIndex;
            if (styleIndex < 0) {
                styleIndex = 0;
            }
            ByteEncoder.write(body, 4, styleIndex);
        }
        if (!(body == null || extraFormulaLen == 0)) {
            // The tokens are read from record.value again because the local value was replaced by
            // the formula's cached value above.
            byte[] formulaBuffer = ((CellFormula) record.value).tokens;
            System.arraycopy(formulaBuffer, 0, body, valSize + 2, formulaBuffer.length);
        }
        if (writer != null) {
            writer.data = body;
        }
        return writer;
    }

    /**
     * chartSource must already be set, which the constructor does before calling this. The buffer
     * is 34 bytes plus 100 per cell, and the header's serialize returns the offset where the row
     * is written.
     */
    public final void writeHeader() throws Exception {
        BorderStyle title = this.chartSource.currentValue;
        if (title != null) {
            this.seriesRecord = createRecord(title);
        }
        BorderStyle yaxis = this.chartSource.previousValue;
        if (yaxis != null) {
            this.axisRecord = createRecord(yaxis);
        }
        Cell2[] topCells = this.chartSource.cells;
        int len = 34;
        if (topCells != null) {
            len = 34 + (topCells.length * 100);
        }
        this.data = new byte[len];
        RecordHeader chartHeader = new RecordHeader(this.chartSource);
        int offset = chartHeader.serialize(this.data);
        ByteEncoder.write(this.data, offset, this.chartSource.row);
        int offset2 = offset + 4;
        ByteEncoder.write(this.data, offset2, this.chartSource.column);
        int offset3 = offset2 + 4;
        // The current value's type code goes in the low bits and the previous value's is shifted
        // left by 3, followed by single bits from 64 to 8192. Only the first two bytes of
        // ByteUtil.toBytes(dataType) are copied, and every bit set here is at or below 8192. For
        // example, outlined plus shared with no values gives 1088.
        int dataType = 0;
        BorderStyle title2 = this.chartSource.currentValue;
        if (title2 != null) {
            dataType = 0 | BitUtils2.typeCode(title2.type);
        }
        BorderStyle yaxis2 = this.chartSource.previousValue;
        if (yaxis2 != null) {
            dataType |= BitUtils2.typeCode(yaxis2.type) << 3;
        }
        if (this.chartSource.outlined) {
            dataType |= 64;
        }
        if (this.chartSource.collapsed) {
            dataType |= 128;
        }
        if (this.chartSource.hasFirstRange) {
            dataType |= 256;
        }
        if (this.chartSource.firstRange != null) {
            dataType |= 512;
        }
        if (this.chartSource.shared) {
            dataType |= 1024;
        }
        if (this.chartSource.enabled) {
            dataType |= 2048;
        }
        if (this.chartSource.hasLastRange) {
            dataType |= 4096;
        }
        if (this.chartSource.lastRange != null) {
            dataType |= 8192;
        }
        System.arraycopy(ByteUtil.toBytes(dataType), 0, this.data, offset3, 2);
        int dataType2 = offset3 + 2;
        // The interval is written as one byte only when it lies between 1 and 59; otherwise the
        // byte stays 0.
        int renderHint = this.chartSource.interval;
        if (renderHint > 0) {
            if (renderHint <= 59) {
                this.data[dataType2] = (byte) renderHint;
            }
        }
        int dataType3 = dataType2 + 1;
        int flash = 0;
        if (this.chartSource.expanded) {
            flash = 0 | 1;
        }
        if (this.chartSource.selected) {
            flash |= 2;
        }
        if (this.chartSource.hiddenItem) {
            flash |= 4;
        }
        // Bit 8 marks that a previous value exists, which matches the length field written next.
        if (this.chartSource.previousValue != null) {
            flash |= 8;
        }
        this.data[dataType3] = (byte) flash;
        int offset4 = dataType3 + 1;
        RecordWriter4 yAxisRecord = this.axisRecord;
        if (yAxisRecord != null) {
            // The four-byte length field stays zero when there is no previous value or
            // createRecord returned null for it.
            System.arraycopy(ByteUtil.toBytes(yAxisRecord.data.length), 0, this.data, offset4, 4);
        }
        int offset5 = offset4 + 4;
        // The cells begin directly after the length field, at the fixed offset reached by the
        // steps above.
        CellArrayWriter.write(this.data, offset5, this.chartSource.cells);
    }
}

/*
 * Writes the link records, each with id 4177, that tie a chart series to its name, values, x
 * values and bubble sizes. A body keeps a type in byte 0 and a flag in byte 1: 2 when a formula
 * follows from byte 6, and otherwise 1 (0 for an empty x-values record). write emits four records
 * in a fixed order: name, values, x values, then bubble sizes, the last left empty for non-bubble
 * charts. The name record is built in data and written with writeTo, while writeSeries writes its
 * header and body straight to the stream.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class DataLabelRecord extends BiffRecord {
    public DataLabelRecord() {
        setId(4177);
    }

    public void setKind(int i) {
        // setKind, setData, reset and the empty-name branches of writeLabel all build the same
        // 8-byte body with byte 1 set to 1; only setKind puts its argument in byte 0.
        setLength(8);
        this.data = new byte[8];
        this.data[0] = (byte) i;
        this.data[1] = 1;
    }

    public void setData(byte[] formula) {
        if (formula == null) {
            setLength(8);
            this.data = new byte[8];
            this.data[1] = 1;
            return;
        }
        // A formula body is 6 header bytes plus the formula, so a 9-byte formula gives length 15;
        // byte 0 stays 0.
        setLength((short) (formula.length + 6));
        this.data = new byte[getLength()];
        this.data[1] = 2;
        System.arraycopy(formula, 0, this.data, 6, formula.length);
    }

    public void write(ChartContainer chartContainer, Chart chart, Workbook4 workbook, int i, BinaryWriter binaryWriter) throws Exception {
        writeLabel(chartContainer, chart, workbook, i, binaryWriter);
        writeSeries((byte) 1, chart.getValues(), i, binaryWriter, chart.valuesFormatIndex);
        writeSeries((byte) 2, chart.getXValues(), i, binaryWriter, 0);
        // Bubble charts write their sizes as the third series. Other charts write an empty type-3
        // record instead, so four records are always written.
        if (ChartTypes.isBubble(chart.getType())) {
            writeSeries((byte) 3, chart.getBubbleSizes(), i, binaryWriter, 0);
        } else {
            writeSeries((byte) 3, null, i, binaryWriter, 0);
        }
    }

    public void writeLabel(ChartContainer chartContainer, Chart chart, Workbook4 workbook, int i, BinaryWriter binaryWriter) throws Exception {
        Object nameSource = chart.getNameSource();
        // An empty name string is treated like no name: only the empty record is written, with no
        // text record after it. A nameSource of any other type writes nothing.
        if (nameSource == null || ((nameSource instanceof String) && "".equals((String) nameSource))) {
            setLength(8);
            this.data = new byte[8];
            this.data[1] = 1;
            writeTo(binaryWriter);
        } else if (nameSource instanceof String) {
            setLength(8);
            this.data = new byte[8];
            this.data[1] = 1;
            writeTo(binaryWriter);
            // The text follows its link record as a separate StringRecord3.
            writeText((String) nameSource, binaryWriter);
        } else if (nameSource instanceof byte[]) {
            byte[] formula = (byte[]) nameSource;
            setLength((short) (formula.length + 6));
            this.data = new byte[getLength()];
            this.data[1] = 2;
            System.arraycopy(formula, 0, this.data, 6, formula.length);
            writeTo(binaryWriter);
            // resolve the sheet and cell the formula points to
            int externSheetIndex = ByteUtil.readShort(formula, 3) & 65535;
            int sheetIndex = workbook.getReferenceTable().getStartForSheet(externSheetIndex, workbook.getBookIndex());
            // If the sheet position falls outside the workbook's sheets, the cached name is
            // written instead, or nothing if it is null. A missing cell writes an empty string.
            if (sheetIndex < 0 || sheetIndex >= workbook.getCount()) {
                String name = chart.cachedName;
                if (name != null) {
                    writeText(name, binaryWriter);
                }
            } else {
                Cell cell = workbook.get(sheetIndex).getCells().getCellAt(ByteUtil.readShort(formula, 5) & 65535, formula[7] & 255);
                writeText(cell != null ? cell.getStringValue() : "", binaryWriter);
            }
        }
    }

    public final void writeText(String text, BinaryWriter binaryWriter) throws Exception {
        new StringRecord3(text).writeTo(binaryWriter);
    }

    public void writeSeries(byte type, Selection selection, int i, BinaryWriter binaryWriter, int formatIndex) throws Exception {
        binaryWriter.writeTruncatedShort(4177);
        if (selection == null) {
            binaryWriter.writeTruncatedShort(8);
            binaryWriter.writeByte(type);
            // An empty x-values record (type 2) has 0 in byte 1, while empty values and
            // bubble-size records have 1. The body is 8 bytes either way: type, flag, two zero
            // bytes, then four zero bytes.
            if (type != 2) {
                binaryWriter.writeByte((byte) 1);
            } else {
                binaryWriter.writeByte((byte) 0);
            }
            binaryWriter.writeTruncatedShort(0);
            binaryWriter.writeInt(0);
            return;
        }
        int sourceType = selection.getSourceType();
        if (sourceType != 1) {
            if (sourceType != 2) {
                // Only source types 1 (formula) and 2 are accepted. Any other type throws after
                // the id has already been written to the stream.
                throw new Exception("Invalid ASeries values/xvalues/bubble sizes.");
            }
            binaryWriter.writeTruncatedShort(8);
            binaryWriter.writeByte(type);
            binaryWriter.writeByte((byte) 1);
            binaryWriter.writeTruncatedShort(0);
            binaryWriter.writeInt(0);
            return;
        }
        byte[] formula = selection.formula;
        binaryWriter.writeShort((short) (formula.length + 6));
        binaryWriter.writeByte(type);
        binaryWriter.writeByte((byte) 2);
        // Only the values record (type 1) carries formatIndex, in bytes 4–5; the other records
        // zero those four bytes.
        if (type == 1) {
            binaryWriter.writeTruncatedShort(0);
            binaryWriter.writeShort((short) formatIndex);
        } else {
            binaryWriter.writeInt(0);
        }
        binaryWriter.writeBytes(formula);
    }

    public void setTextData(CellStyle cellStyle, Workbook4 workbook, byte[] formula) {
        setLength(6);
        // The body is 6 bytes plus either the formula or 2 spare bytes, so a record without a
        // formula is 8 bytes.
        if (formula == null || formula.length == 0) {
            setLength(getLength() + 2);
        } else {
            setLength((short) (getLength() + formula.length));
        }
        this.data = new byte[getLength()];
        this.data[1] = 1;
        // Index bytes are filled only when the text is not taken from a cell or the shadow flag is
        // set. Byte 2 becomes 1 whenever an index is written to bytes 4–5.
        if (!cellStyle.isTextFromCell() || cellStyle.isShadowFlag()) {
            if (cellStyle.getText() == null || "".equals(cellStyle.getText())) {
                if (cellStyle.getTextIndexValue() > 0) {
                    this.data[2] = 1;
                    System.arraycopy(ByteUtil.toBytes(cellStyle.getTextIndex()), 0, this.data, 4, 2);
                }
            } else {
                this.data[2] = 1;
                System.arraycopy(ByteUtil.toBytes(cellStyle.getTextIndexValue()), 0, this.data, 4, 2);
            }
            // With the shadow flag set and no index written yet, byte 4 gets 9.
            if (cellStyle.isShadowFlag()) {
                if (this.data[2] != 1) {
                    this.data[2] = 1;
                    this.data[4] = 9;
                }
            }
        }
        // A formula sets byte 1 to 2 and is copied from byte 6, after any index bytes.
        if (formula != null && formula.length != 0) {
            this.data[1] = 2;
            System.arraycopy(formula, 0, this.data, 6, formula.length);
        }
    }

    public void reset() {
        setLength(8);
        this.data = new byte[8];
        this.data[1] = 1;
    }
}

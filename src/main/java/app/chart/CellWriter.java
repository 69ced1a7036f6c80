/*
 * Turns formula text into parse trees and then into encoded cell records, with both steps going
 * through workbook-bound helpers made in the constructor. It also reads row and column indexes and
 * the record type from raw record bytes. Two byte layouts are supported, and
 * getCellsWorkbook().h() picks which one applies.
 */
package app.chart;

import app.biff.util.ByteUtil;
import com.aspose.cells.CellsException;

/**
 * About writing Record cells
 */
public class CellWriter
{
    public Workbook4 workbook;
    public FormulaParser formulaParser;
    public WorkbookRecordWriter2 cellEncoder;

    public CellWriter(Workbook4 wb)
    {
        this.workbook = wb;
        this.formulaParser = new FormulaParser(this.workbook);
        this.cellEncoder = new WorkbookRecordWriter2(this.workbook);
        new WorkbookHelper(this.workbook);
        new WorkbookSupport(this.workbook);
    }

    /**
     * The formula must be non-empty, because charAt(0) throws on an empty string.
     */
    public ParseNode parseFormula(String formula)
    {
        // skip a leading '='
        int start = formula.charAt(0) == 61 ? 1 : 0;
        return this.formulaParser.toParseTree(formula, start);
    }

    public WorkbookRecordWriter2 getCellEncoder()
    {
        return this.cellEncoder;
    }

    /**
     * The layout depends on getCellsWorkbook().h(). With it, the row is at offset 5 and the column at offset 9.
     * Without it, the row is 16 bits at offset 3 and the column is one byte at offset 5, both
     * masked to stay unsigned.
     */
    public void readCellIndexes(byte[] record, int[] rowOut, int[] colOut)
    {
        if (this.workbook.getCellsWorkbook().h())
        {
            rowOut[0] = ByteUtil.readInt(record, 5);
            colOut[0] = ByteReader.readColumn(record, 9);
        }
        else
        {
            // Masking turns a negative short into its unsigned value, so -1 becomes 65535.
            rowOut[0] = ByteUtil.readShort(record, 3) & '\uffff';
            colOut[0] = record[5] & 255;
        }
    }

    public boolean matchesRecordType(byte type, byte[] record)
    {
        // The layout switch is the same as in readCellIndexes. The h() layout checks a 32-bit int
        // at offset 0 and then the type byte at offset 4. The other layout checks byte 0 and then
        // the type byte at offset 2.
        return this.workbook.getCellsWorkbook().h() ? ByteUtil.readInt(record, 0) == 7 && record[4] == type : record[0] == 5 && record[2] == type;
    }

    public byte[] encodeFormulaCell(int index, int row, int column, String formula, byte options)
    {
        try
        {
            ParseNode node = this.parseFormula(formula);
            // Masking keeps options in the range 0 to 255, so a byte of -1 is passed on as 255.
            return this.cellEncoder.writeRangeRecord(node, this.workbook, index, row, column, options & 255, 64, 0, true);
        }
        catch (Exception e)
        {
            // Parse and encode failures are both rethrown with the cell name, the original message
            // and the formula text.
            throw new CellsException(5, "Error in Cell: " + AddressParser.toCellName(row, column) + "-" + e.getMessage() + "\"" + formula + "\".");
        }
    }

    public byte[] encodeStringCell(int index, String formula, int row, int column, int baseOffset, int typeFlags, boolean leadingFlag, boolean finalizeRecord, boolean trailingFlag)
    {
        try
        {
            ParseNode node = this.parseFormula(formula);
            return this.cellEncoder.writeRangeRecord(node, this.workbook, index, row, column, WorkbookRecordWriter2.packFlags(leadingFlag, trailingFlag, false), typeFlags, baseOffset, finalizeRecord);
        }
        catch (Exception e)
        {
            // Unlike encodeFormulaCell, this message carries no cell name, only the cause and the
            // formula.
            throw new CellsException(5, e.getMessage() + "\"" + formula + "\".");
        }
    }
}

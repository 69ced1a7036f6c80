/*
 * Reads one section of sheet records from a RecordStream until opcode 629, then skips one more
 * byte. Opcode 632 adds a string to sharedStrings. Opcode 635 creates a link on the owning
 * Worksheet at a rectangle's start cell and names it from that list. Opcode 637 reads cell links
 * into the range of the latest 635 link, and any other record is skipped by its length. The string
 * list is created only in the constructor, so strings accumulate across parse calls on one
 * instance.
 */
package app.chart;

import com.aspose.cells.Workbook;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;

import java.util.ArrayList;

public class SheetRecordParser 
{
    public Workbook workbook;
    public Worksheet owner;
    public ArrayList sharedStrings;
    public ParseContext source;
    public CellCollection cells;
    public int opcode;
    public int recordType;
    public byte[] buffer;
    public RecordStream reader;

    public SheetRecordParser(final ParseContext source) {
        this.source = source;
        this.workbook = source.workbook;
        this.cells = source.cells;
        this.sharedStrings = new ArrayList();
    }
    
    public void parse(final ParseContext2 context, final RecordStream reader) throws Exception {
        this.reader = reader;
        this.owner = context.sheet;
        LinkItem link = null;
        // Record 629 ends the section
        while ((this.opcode = this.reader.readOpcode()) != 629) {
            switch (this.opcode) {
                case 635: {
                    this.buffer = this.reader.readData();
                    final int stringIndex = ByteUtil.toInt32(this.buffer, 0);
                    final CellRange2 rect = BinaryRecords.readRect(this.buffer, 4);
                    final int linkIndex = this.owner.getLinks().add(rect.startRow, rect.startColumn);
                    link = this.owner.getLinks().get(linkIndex);
                    // An index outside the collected strings, negative ones included, leaves the
                    // link text unset.
                    if (stringIndex < this.sharedStrings.size() && stringIndex >= 0) {
                        link.setText((String) this.sharedStrings.get(stringIndex));
                    }
                    break;
                }
                case 632: {
                    this.buffer = this.reader.readData();
                    final String unicodeString = BinaryRecords.readUnicodeString(this.buffer, 0);
                    ListUtils.addAndIndex(this.sharedStrings, unicodeString);
                    break;
                }
                case 637: {
                    this.buffer = this.reader.readData();
                    // Uses the link from an earlier 635 record in this call; link starts null on
                    // each parse.
                    BinaryRecords.readCellLinks(this.workbook.i0(), this.cells.getIndex(), link.getRange(), this.buffer, 0);
                    break;
                }
                default: {
                    // Records not handled here are read as a length and skipped whole, so the next
                    // read starts at the next opcode.
                    this.recordType = this.reader.readLength();
                    this.reader.skip((long) this.recordType);
                    break;
                }
            }
        }
        this.reader.skip(1L);
    }
}

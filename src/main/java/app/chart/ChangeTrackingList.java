package app.chart;

import app.biff.util.Guid;
import app.util.collections.ListUtils;
import com.aspose.cells.Workbook;

import java.util.Iterator;

public class ChangeTrackingList extends ItemList11 {
    public boolean modified;
    public boolean exclusive;
    public byte[] guid;
    public byte[] lastGuid;
    public int revisionCount;
    public String lastUser;
    public boolean shared;
    public long lastSaved;
    public boolean personalView = false;
    public boolean includePrintSettings = true;
    public boolean includeFilterSettings = true;
    public int historyDays = 30;
    public boolean trackChanges = true;
    public boolean highlightChanges = true;
    public int revisionId = 0;
    public int nextRevision = 1;
    public int version = 6;
    public String userName = "Aspose";
    public UserEntryList changes = new UserEntryList();
    public Workbook workbook;

    public ChangeTrackingList(Workbook workbook2) {
        this.workbook = workbook2;
    }

    public int addEntry(BlockGraph block) {
        ListUtils.addAndIndex(this.items, block);
        // The returned index is the last slot, which is the new entry's when addAndIndex appends.
        return this.items.size() - 1;
    }

    /**
     * Sets up a fresh change log with a new id, one block stamped now, and one user who shares the
     * block's timestamp.
     */
    public void initialize() {
        this.guid = Guid.newGuid().toByteArray();
        BlockGraph block = new BlockGraph(this);
        // The block is listed before its header is filled. The list holds the same object, so
        // later writes show through it.
        addEntry(block);
        block.header.rawData = Guid.newGuid().toByteArray();
        block.header.fontData = CalendarDate.now();
        // formats holds 1..count and underlineStyle holds the next number. With count 3 that is
        // {1, 2, 3} and 4.
        int count = this.workbook.i0().getCount();
        block.header.underlineStyle = count + 1;
        block.header.fontName = "Administrator";
        block.header.formats = new int[count];
        for (int i = 1; i <= count; i++) {
            block.header.formats[i - 1] = i;
        }
        UserEntry user = new UserEntry();
        this.changes.add(user);
        user.token = Guid.newGuid().toByteArray();
        user.name = "Administrator";
        user.checksum = -524803953;
        user.session = block.header.fontData;
    }

    /**
     * Runs one scanner in mode 1 over every block's content in list order. This overload takes an
     * argument, so it does not clash with the final Object.notifyAll().
     */
    public void notifyAll(FormulaContext context) {
        FormulaScanner scanner = new FormulaScanner(context);
        scanner.setMode(1);
        Iterator it = iterator();
        while (it.hasNext()) {
            ((BlockGraph) it.next()).content.accept(scanner);
        }
    }

    @Override
    public BlockGraph get(int i) {
        return this.items.get(i);
    }
}

/*
 * Keeps an ordered list of BlockGraph entries together with many public settings for a shared,
 * change-tracked workbook, most with defaults set at construction. initialize seeds the list with
 * one block and the changes list with one matching user entry, reading the workbook passed to the
 * constructor, so that workbook must be non-null before initialize runs. notifyAll walks every
 * block's records with a FormulaScanner set to mode 1.
 */
package app.chart;

import app.biff.util.Guid;
import app.util.collections.ListUtils;
import com.aspose.cells.Workbook;

import java.util.Iterator;

public class ChangeTrackingList extends ItemList11<BlockGraph> {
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
    public boolean hidden;
    public boolean visible;
    public boolean sharable;
    public boolean autoSave;
    public boolean compressed;
    public boolean cacheDirty;
    public boolean locked;
    public byte[] key;
    public byte[] salt;
    public int maxLevel;
    public int minLevel;
    public int defaultLevel;
    public int timeoutSeconds;
    public int revision;
    public String owner;
    public long timestamp;
    public String author;

    public ChangeTrackingList(Workbook workbook) {
        this.workbook = workbook;
    }

    /**
     * Returns the list size minus one after the add, which is the new entry's index when
     * addAndIndex appends at the end.
     */
    public int addEntry(BlockGraph block) {
        ListUtils.addAndIndex(this.items, block);
        return this.items.size() - 1;
    }

    /**
     * Each call adds another block and user entry and replaces guid, so calling it twice leaves
     * two of each. The formats array numbers every item of workbook.i0() from 1: with a count of 3
     * it holds {1, 2, 3} and underlineStyle becomes 4.
     */
    public void initialize() {
        this.guid = Guid.newGuid().toByteArray();
        // The block receives this list before it is added, and it is the first entry only when the
        // list starts empty.
        BlockGraph block = new BlockGraph(this);
        addEntry(block);
        block.info.rawData = Guid.newGuid().toByteArray();
        block.info.fontData = CalendarDate.now();
        int count = this.workbook.i0().getCount();
        block.info.underlineStyle = count + 1;
        block.info.fontName = "Administrator";
        block.info.formats = new int[count];
        for (int i = 1; i <= count; i++) {
            block.info.formats[i - 1] = i;
        }
        UserEntry user = new UserEntry();
        this.changes.add(user);
        user.token = Guid.newGuid().toByteArray();
        user.name = "Administrator";
        user.checksum = -524803953;
        // The user's session and the block's fontData are the same CalendarDate object, not two
        // equal copies, so changing one in place changes both.
        user.session = block.info.fontData;
    }

    /**
     * Takes a FormulaContext, so it overloads rather than overrides Object.notifyAll and has
     * nothing to do with waking threads.
     */
    public void notifyAll(FormulaContext context) {
        FormulaScanner scanner = new FormulaScanner(context);
        scanner.setMode(1);
        Iterator it = iterator();
        while (it.hasNext()) {
            ((BlockGraph) it.next()).records.visit(scanner);
        }
    }

    @Override
    public BlockGraph get(int i) {
        return this.items.get(i);
    }
}

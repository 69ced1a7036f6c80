/*
 * Tracks block entries that each span 1024 slots, plus a shared IntTriple whose first field is the
 * next start index. addBlock opens a new id, extendBlock and shrinkLast change the newest entry
 * for an id, and splitBlock or extendBlock append a continuation entry once a block fills 1024
 * slots. After each append, state.first is recomputed with the rule in nextBlockStart. copyFrom
 * duplicates the whole index.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class BlockIndex {
    public ArrayList records;
    public IntTriple state;
    public int count;

    /**
     * Eight bytes per record plus a 16-byte fixed part, so three records give 40.
     */
    public int getSize() {
        return this.records.size() * 8 + 16;
    }

    public BlockIndex(BinaryPart b) {
        this.records = new ArrayList();
        this.state = new IntTriple();
    }

    /**
     * The id wraps at 16 bits, so the 65537th block reuses id 1. The entry is appended before
     * nextBlockStart runs, so it already counts: with one record and state.first at most 1025,
     * first becomes 1025 and the stream gets 1024.
     */
    public ShapeStream addBlock(ShapeCollection sc, BinaryPart bp) {
        this.count++;
        BlockEntry entry = new BlockEntry();
        entry.id = (this.count & 65535);
        entry.length = 1;

        ListUtils.addAndIndex(this.getRecords(), entry);
        this.getState().first = nextBlockStart();
        this.getState().third = 1;
        this.getState().second = 1;
        return new ShapeStream(sc, bp, this.count & 65535, this.getState().first - 1);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Appends count placeholder entries of length 0 for id.
     */
    public void addRecords(int id, int count) {
        for (int i = 0; i < count; ++i) {
            BlockEntry entry = new BlockEntry();
            entry.id = id;
            entry.length = 0;
            ListUtils.addAndIndex(this.getRecords(), entry);
        }
        this.getState().first = nextBlockStart();
    }

    public void copyFrom(BlockIndex other) {
        this.state.copyFrom(other.state);
        this.count = other.count;
        this.records.clear();
        for (int i = 0; i < other.records.size(); ++i) {
            BlockEntry src = (BlockEntry) other.records.get(i);
            BlockEntry dst = new BlockEntry();
            dst.copyFrom(src);
            ListUtils.addAndIndex(this.records, dst);
        }
    }

    public IntTriple getState() {
        return this.state;
    }

    /**
     * Lowers state.second by amount even when no entry has blockId; only the newest matching
     * entry, found by scanning backwards, loses length.
     */
    public void shrinkLast(int blockId, int amount) {
        this.getState().second -= amount;
        int i = this.records.size() - 1;
        while (i >= 0) {
            BlockEntry entry = (BlockEntry) this.records.get(i);
            if (entry.id == blockId) {
                entry.length -= amount;
                break;
            }
            --i;
        }
    }

    /**
     * Returns -1 when blockId is absent or when length plus amount falls outside 1024 to 2047; the
     * matched entry's length is never changed here.
     */
    public int splitBlock(int blockId, int amount) {
        int i = this.records.size() - 1;
        while (i >= 0) {
            BlockEntry entry = (BlockEntry) this.records.get(i);
            if (entry.id != blockId) {
                --i;
                continue;
            }
            // Integer division: length 1000 plus amount 30 gives 1030 / 1024 = 1, so a one-slot
            // entry is appended and first is set one below the recomputed start, whereas
            // extendBlock stores the start itself.
            if ((entry.length + amount) / 1024 == 1) {
                BlockEntry newEntry = new BlockEntry();
                newEntry.id = blockId;
                newEntry.length = 1;
                ListUtils.addAndIndex(this.records, newEntry);
                int idx = this.records.size() * 1024 + 1;
                if (idx < this.getState().first && (int) Math.ceil((double) (this.getState().first - 1) / 1024.0) > this.records.size()) {
                    idx = (this.getState().first / 1024 + 1) * 1024 + 1;
                }
                this.getState().first = idx - 1;
                return this.getState().first;
            }
            break;
        }
        return -1;
    }

    public ArrayList getRecords() {
        return this.records;
    }

    public int getCount() {
        return this.count;
    }

    public int extendBlock(int blockId, int amount) {
        this.getState().second += amount;
        int i = this.records.size() - 1;
        while (i >= 0) {
            BlockEntry entry = (BlockEntry) this.records.get(i);
            if (entry.id != blockId) {
                --i;
                continue;
            }
            // If the match is the last record and first is not past the current boundary, first
            // moves one block further: with 3 records it becomes 4097.
            if (i == this.records.size() - 1 && this.getState().first / 1024 <= this.records.size()) {
                this.getState().first = (this.records.size() + 1) * 1024 + 1;
            }
            entry.length += amount;
            // Only a single-step growth landing on 1025, 2049 and so on starts a new entry, and
            // that step is undone on the old one: 1024 plus 1 leaves it at 1024 and adds a
            // one-slot entry. Every other case returns -1.
            if (amount != 1 || entry.length == 1 || entry.length % 1024 != 1) {
                break;
            }
            --entry.length;
            BlockEntry newEntry = new BlockEntry();
            newEntry.id = blockId;
            newEntry.length = 1;
            ListUtils.addAndIndex(this.records, newEntry);
            int idx = this.records.size() * 1024 + 1;
            if (idx < this.getState().first && (int) Math.ceil((double) (this.getState().first - 1) / 1024.0) > this.records.size()) {
                idx = (this.getState().first / 1024 + 1) * 1024 + 1;
            }
            this.getState().first = idx;
            return this.getState().first;
        }
        return -1;
    }

    /**
     * With n records the start is n * 1024 + 1, unless first lies further on: with 2 records and
     * first 5000, ceil(4999 / 1024) = 5 exceeds 2, giving (4 + 1) * 1024 + 1 = 5121.
     */
    public final int nextBlockStart() {
        int idx = this.records.size() * 1024 + 1;
        if (idx < this.getState().first && (int) Math.ceil((double) (this.getState().first - 1) / 1024.0) > this.records.size()) {
            idx = (this.getState().first / 1024 + 1) * 1024 + 1;
        }
        return idx;
    }
}

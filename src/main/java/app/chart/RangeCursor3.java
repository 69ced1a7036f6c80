/*
 * Reports whether positions along one axis of the window [offset, offset+size) fall inside
 * half-open segments [starts[i], ends[i]), reading hitCell inside a segment and emptyCell
 * elsewhere. starts must be ascending, since every lookup is a binary search. locate finds the
 * segments that overlap the window as firstIdx..endIdx, and minPos and maxPos give their covered
 * span relative to offset. update moves offset when the evaluation row or column changes, then
 * locates again. reset and next walk only positions inside segments, while hasRow seeks to any
 * position; they share idx, pos, segStart and segEnd.
 */
package app.chart;

import java.util.Arrays;

public class RangeCursor3 extends BaseSparseCursor {

    public Value hitCell;
    public Value emptyCell;
    /**
     * Returned by getCount; it is not a segment count.
     */
    public int layer;
    public int offset;
    public int[] starts;
    public int[] ends;
    /**
     * Chooses whether positions are rows (true) or columns.
     */
    public boolean vertical;
    public int size;
    /**
     * When true, offset follows the evaluation position, and lastPos holds the last position seen.
     */
    public boolean ranged;
    public int lastPos;
    public int firstIdx;
    public int endIdx;
    public int count;
    public int minPos;
    public int maxPos;
    public int idx;
    public int pos;
    public int segStart;
    public int segEnd;

    /**
     * Shares the starts and ends arrays and copies the walk state.
     */
    public RangeCursor3(RangeCursor3 src) {
        this.emptyCell = src.emptyCell;
        this.hitCell = src.hitCell;
        this.layer = src.layer;
        this.starts = src.starts;
        this.ends = src.ends;
        this.vertical = src.vertical;
        this.size = src.size;
        this.ranged = src.ranged;
        this.lastPos = src.lastPos;
        this.offset = src.offset;
        this.firstIdx = src.firstIdx;
        this.endIdx = src.endIdx;
        this.count = src.count;
        this.minPos = src.minPos;
        this.maxPos = src.maxPos;
        this.idx = src.idx;
        this.pos = src.pos;
        this.segStart = src.segStart;
        this.segEnd = src.segEnd;
    }

    public RangeCursor3(Value empty, Value hit, int layer, int[] starts, int[] ends, int offset, int size, boolean vertical, int lastPos, boolean ranged) {
        this.emptyCell = empty;
        this.hitCell = hit;
        this.layer = layer;
        this.starts = starts;
        this.ends = ends;
        this.offset = offset;
        this.lastPos = lastPos;
        this.ranged = ranged;
        this.size = size;
        this.vertical = vertical;
        this.locate();
    }

    public final void locate() {
        // An exact hit means a segment starts at offset.
        this.firstIdx = Arrays.binarySearch(this.starts, 0, this.starts.length, this.offset);
        if (this.firstIdx < 0) {
            if (this.firstIdx == -1) {
                this.firstIdx = 0;
            } else {
                // Uses the last segment starting before offset, or the next one if that segment
                // has already ended. With starts {2,10} and ends {5,12}, offset 4 keeps index 0,
                // while offset 6 moves to 1.
                this.firstIdx = -this.firstIdx - 2;
                if (this.ends[this.firstIdx] <= this.offset) {
                    ++this.firstIdx;
                }
            }
        }

        // Finds the last segment starting before the window end; a segment starting exactly at
        // offset+size is excluded, hence the decrement.
        this.endIdx = Arrays.binarySearch(this.starts, this.firstIdx, this.starts.length, this.offset + this.size);
        if (this.endIdx < 0) {
            this.endIdx = -this.endIdx - 2;
        } else {
            --this.endIdx;
        }

        // firstIdx can pass endIdx when no segment overlaps, including empty arrays, where both
        // searches return -1 and endIdx becomes -1.
        if (this.firstIdx <= this.endIdx) {
            this.count = this.endIdx - this.firstIdx + 1;
            // Clipped to the window: with offset 4, size 7, starts {2,10} and ends {5,12}, minPos
            // is 0 and maxPos is min(7, 8) = 7.
            this.minPos = Math.max(this.starts[this.firstIdx] - this.offset, 0);
            this.maxPos = Math.min(this.size, this.ends[this.endIdx] - this.offset);
        } else {
            this.count = 0;
        }
    }

    @Override
    public Value getValue(int row, int col) {
        if (this.count < 1) {
            return this.emptyCell;
        } else {
            int loc = this.offset + (this.vertical ? row : col);
            // Searches only the segments that overlap the window; a miss checks whether the
            // segment just before loc still covers it.
            int idx = Arrays.binarySearch(this.starts, this.firstIdx, this.firstIdx + this.count, loc);
            if (idx < 0) {
                // For example, starts {2,10}, ends {5,12} and loc 7 give index 0, whose end 5 <=
                // 7, so the result is emptyCell.
                return idx == -1 ? this.emptyCell : (this.ends[-idx - 2] <= loc ? this.emptyCell : this.hitCell);
            } else {
                return this.hitCell;
            }
        }
    }

    @Override
    public void update(CellCalc eval) {
        if (this.ranged) {
            int n = this.vertical ? eval.row : eval.column;
            if (n != this.lastPos) {
                // For example, lastPos 5, offset 4 and a new position 8 give offset 7.
                this.offset += n - this.lastPos;
                this.lastPos = n;
                this.locate();
            }
        }

    }

    @Override
    public boolean hasRow(int pos) {
        if (this.count < 1) {
            return false;
        } else if (pos == this.pos) {
            return true;
        } else if (this.idx <= this.endIdx) {
            if (pos < this.segEnd) {
                // The target lies before the current segment, so only the segments before idx are
                // searched.
                if (pos < this.segStart) {
                    int topIdx = this.idx;
                    this.idx = Arrays.binarySearch(this.starts, this.firstIdx, this.firstIdx + topIdx - this.firstIdx, pos + this.offset);
                    if (this.idx < 0) {
                        if (this.idx == -1) {
                            this.idx = 0;
                            pos = this.minPos;
                            this.segStart = pos;
                            this.segEnd = this.ends[0] - this.offset;
                        } else {
                            this.idx = -this.idx - 2;
                            this.segEnd = this.ends[this.idx] - this.offset;
                            if (this.segEnd <= pos) {
                                ++this.idx;
                                pos = this.starts[this.idx] - this.offset;
                                this.segStart = pos;
                                this.segEnd = this.ends[this.idx] - this.offset;
                            } else {
                                this.segStart = this.starts[this.idx] - this.offset;
                            }
                        }
                    } else {
                        this.segStart = this.starts[this.idx] - this.offset;
                        this.segEnd = this.ends[this.idx] - this.offset;
                    }
                }

                this.pos = pos;
                return true;
            }

            ++this.idx;
            // Exactly at a segment end: jump straight to the next segment's start.
            if (pos == this.segEnd) {
                if (this.idx < this.endIdx) {
                    this.segEnd = this.ends[this.idx] - this.offset;
                } else if (this.idx > this.endIdx) {
                    this.pos = -1;
                    return false;
                } else {
                    // The last segment's end is clipped to maxPos.
                    this.segEnd = this.maxPos;
                }

                this.segStart = this.starts[this.idx] - this.offset;
                this.pos = this.segStart;
                return true;
            } else if (this.idx <= this.endIdx) {
                // The search covers idx through endIdx inclusive.
                this.idx = Arrays.binarySearch(this.starts, this.idx, this.idx + this.endIdx - this.idx + 1, pos + this.offset);
                if (this.idx < 0) {
                    this.idx = -this.idx - 2;
                    this.segEnd = this.ends[this.idx] - this.offset;
                    if (this.segEnd <= pos) {
                        ++this.idx;
                        if (this.idx < this.endIdx) {
                            this.segEnd = this.ends[this.idx] - this.offset;
                        } else if (this.idx > this.endIdx) {
                            this.pos = -1;
                            return false;
                        } else {
                            this.segEnd = this.maxPos;
                        }

                        pos = this.starts[this.idx] - this.offset;
                        this.segStart = pos;
                    } else {
                        this.segStart = this.starts[this.idx] - this.offset;
                    }
                } else {
                    this.segEnd = this.idx < this.endIdx ? this.ends[this.idx] - this.offset : this.maxPos;
                    this.segStart = this.starts[this.idx] - this.offset;
                }

                this.pos = pos;
                return true;
            } else {
                this.pos = -1;
                return false;
            }
        }

        // The cursor is past the last segment: search the whole range again.
        this.idx = Arrays.binarySearch(this.starts, this.firstIdx, this.firstIdx + this.count, pos + this.offset);
        if (this.idx < 0) {
            if (this.idx == -1) {
                this.idx = 0;
                pos = this.minPos;
                this.segStart = pos;
                this.segEnd = this.ends[0] - this.offset;
            } else {
                this.idx = -this.idx - 2;
                this.segEnd = this.ends[this.idx] - this.offset;
                if (this.segEnd <= pos) {
                    ++this.idx;
                    if (this.idx < this.endIdx) {
                        this.segEnd = this.ends[this.idx] - this.offset;
                    } else if (this.idx > this.endIdx) {
                        this.pos = -1;
                        return false;
                    } else {
                        this.segEnd = this.maxPos;
                    }

                    pos = this.starts[this.idx] - this.offset;
                    this.segStart = pos;
                } else {
                    this.segStart = this.starts[this.idx] - this.offset;
                }
            }
        } else {
            this.segEnd = this.idx < this.endIdx ? this.ends[this.idx] - this.offset : this.maxPos;
            this.segStart = this.starts[this.idx] - this.offset;
        }

        this.pos = pos;
        return true;
    }

    @Override
    public Cursor2 getRow(int pos) {
        if (this.vertical) {
            return new FixedValueRange(this.getValue(pos, 0));
        } else {
            return this;
        }
    }

    @Override
    public int getFirstColumn() {
        return this.count > 0 ? (this.vertical ? 0 : this.minPos) : -1;
    }

    @Override
    public Cursor2 getColumn(int pos) {
        if (this.vertical) {
            return this;
        } else {
            return new FixedValueRange(this.getValue(0, pos));
        }
    }

    @Override
    public int getCurrentIndex() {
        return this.pos;
    }

    @Override
    public int getCurrentRow() {
        return this.vertical ? this.pos : 0;
    }

    @Override
    public Value getLastValue() {
        return this.size == 1 && this.count > 0 ? this.hitCell : this.emptyCell;
    }

    @Override
    public int getCurrentColumn() {
        return this.vertical ? 0 : this.pos;
    }

    @Override
    public int getLastColumn() {
        return this.count > 0 ? (this.vertical ? 0 : this.maxPos) : -1;
    }

    @Override
    public int getLastRow() {
        return this.count > 0 ? (this.vertical ? this.maxPos : 0) : -1;
    }

    @Override
    public Cursor2 copy(CellCalc eval) {
        return new RangeCursor3(this);
    }

    @Override
    public int getFirstIndex() {
        return this.count > 0 ? this.minPos : -1;
    }

    @Override
    public boolean contains(int row, int col) {
        return this.hasRow(this.vertical ? row : col);
    }

    @Override
    public int getColumnCount() { return this.vertical ? 1 : this.size; }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public int getRowCount() {
        return this.vertical ? this.size : 1;
    }

    @Override
    public void reset() {
        this.idx = this.firstIdx;
        if (this.count < 1) {
            this.pos = this.size;
        } else {
            this.pos = this.minPos - 1;
            this.segStart = this.minPos;
            this.segEnd = this.firstIdx < this.endIdx ? this.ends[this.firstIdx] - this.offset : this.maxPos;
        }

    }

    @Override
    public boolean next() {
        ++this.pos;
        if (this.pos < this.segEnd) {
            return true;
        } else {
            ++this.idx;
            if (this.idx < this.endIdx) {
                this.segEnd = this.ends[this.idx] - this.offset;
            } else if (this.idx != this.endIdx) {
                this.pos = this.size;
                return false;
            } else {
                this.segEnd = this.maxPos;
            }

            this.segStart = this.starts[this.idx] - this.offset;
            this.pos = this.segStart;
            return true;
        }
    }

    @Override
    public boolean isSingleValue() {
        return this.size == 1;
    }

    @Override
    public int getLastIndex() {
        return this.count > 0 ? this.maxPos : -1;
    }

    @Override
    public int getFirstRow() {
        return this.count > 0 ? (this.vertical ? this.minPos : 0) : -1;
    }

    @Override
    public int getCount() {
        return this.layer;
    }

    /**
     * A one-cell window is hitCell when any segment overlaps it.
     */
    @Override
    public Value getFirstValue() {
        return this.size == 1 && this.count > 0 ? this.hitCell : this.emptyCell;
    }

    @Override
    public boolean isSingleRow() {
        return !this.vertical;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isRowRelative() {
        return this.ranged && this.vertical;
    }

    @Override
    public boolean isColumnRelative() {
        return this.ranged && !this.vertical;
    }

    @Override
    public boolean isSingleColumn() {
        return this.vertical;
    }

    @Override
    public Value getCurrent() {
        return this.hitCell;
    }
}

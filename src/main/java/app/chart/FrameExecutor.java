/*
 * Evaluates a block of formula cells against frame values taken from a base row and a base column.
 * The constructor sizes a column-indexed frame array and gets two maps shared through the
 * execution state. execute installs this executor's settings through SavedState and then either
 * scans the area with ChildListener or evaluates one cell through evaluateInRow. ChildListener
 * fills frames from base-row cells, loads a row frame whenever the row changes, and hands formula
 * cells to evaluateCell. evaluateCell publishes the frame values under keyA and keyB, checks stack
 * room, evaluates the cell and stores the result. Each SavedState is disposed in a finally block,
 * so the shared state it replaced is put back even when evaluation throws.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.chart.util.arrays.ArrayFill;
import app.chart.util.ErrorLog;
import java.util.HashMap;
import java.util.Iterator;

public class FrameExecutor extends BaseExecutor {

    /**
     * Listener passed to findCellInArea; an expanding scan that resumes from a shortcut replaces
     * it with a copy that keeps the scan position.
     */
    public ChildListener tracker;
    /**
     * Counter raised only by bumpDepth, which also copies it into the state's depth; SavedState
     * restores the state's copy but never this field.
     */
    public short depth;
    /**
     * One entry per column from zero to the formula range's last column, read at index column
     * minus baseCol; base-row cells found by ChildListener overwrite the EmptyValue defaults.
     */
    public Value[] frames;
    /**
     * Value resolved from the baseCol cell of the row being evaluated, or EmptyValue when that row
     * has no such cell.
     */
    public Value currentFrame;
    /**
     * Held in exec.values under keyA, so every executor built with the same keyA shares one map;
     * null when useCacheA is false.
     */
    public HashMap cacheA;
    public HashMap cacheB;
    /**
     * Frame resolved from the first cell of the area when pendingMode is on; evaluateCell
     * evaluates it in place of the row or column frame.
     */
    public Value pendingFrame;
    /**
     * Taken from exec by SavedState; when either flag is set and the trace level is 1,
     * evaluateCell writes the cell's key into firstRecords or secondRecords.
     */
    public boolean recordFirst;
    public boolean recordSecond;
    public HashMap firstRecords;
    public HashMap secondRecords;
    /**
     * Per-sheet slot arrays, created once by SavedState with one entry per sheet and written back
     * to the sheets' drawings by dispose once pending falls below 1.
     */
    public SlotArray[][] pageSlots;
    /**
     * Keys of state.valueMap captured by SavedState before it clears the map; savedSecondary holds
     * the matching values at the same index, and dispose puts the pairs back.
     */
    public Object[] savedValues;
    public Object[] savedSecondary;

    /**
     * Filling frames with EmptyValue lets a column with no base-row cell evaluate as empty instead
     * of reading null.
     */
    public FrameExecutor(CellFormula formula, CellCalc ctx) {
        super(formula, ctx);
        depth = 0;
        frames = new Value[formula.getRange().bounds.lastColumn + 1];
        ArrayFill.fill(frames, 0, frames.length, EmptyValue.INSTANCE);
        currentFrame = EmptyValue.INSTANCE;
        tracker = new ChildListener(this);
        pendingFrame = EmptyValue.INSTANCE;
        ExecState exec = ctx.state.exec;
        // exec.values is created on first use so the lookups below always have a map to read.
        if (exec.values == null) {
            exec.values = new HashMap<>();
        }
        // Looks up keyA first so a second executor with the same key reuses the map the first one
        // stored instead of replacing it.
        if (useCacheA) {
            Object obj = ctx.state.exec.values.get(keyA);
            if (obj == null) {
                cacheA = new HashMap<>();
                ctx.state.exec.values.put(keyA, cacheA);
            } else {
                cacheA = (HashMap)obj;
            }
        } else {
            cacheA = null;
        }
        // Same lookup-or-create step for keyB; cacheB stays null when useCacheB is false.
        if (useCacheB) {
            Object obj = ctx.state.exec.values.get(keyB);
            if (obj == null) {
                cacheB = new HashMap<>();
                ctx.state.exec.values.put(keyB, cacheB);
            } else {
                cacheB = (HashMap)obj;
            }
        } else {
            cacheB = null;
        }
    }

    /**
     * Static pass-throughs that ChildListener and SavedState use to reach this executor's fields
     * and methods; each setter returns the value it stored.
     */
    public static Value accessResolveCell(FrameExecutor self, int rowSize, CellRecord slot) {
        return self.resolveCell(rowSize, slot);
    }

    /**
     * Records whose type is not 5 are read directly by ArgumentEvaluator. A type-5 record holds a
     * CellFormula, which is evaluated in a child CellCalc built from the current context with that
     * formula applied.
     */
    public final Value resolveCell(int rowSize, CellRecord slot) {
        Value value;
        int type = slot.type;
        if (type != 5) {
            return ArgumentEvaluator.read(type, slot.value);
        }
        // The child context remains this.context after the method returns; execute's expanding
        // branch saves the outer context and restores it afterwards.
        this.context = new CellCalc(this.context);
        this.context.applyRecord((CellFormula)slot.value);
        CellFormula cellFormula = (CellFormula)slot.value;
        value = cellFormula.evaluate(this.context, true);
        return value;
    }

    public static Value setPendingFrame(FrameExecutor self, Value value) {
        self.pendingFrame = value;
        return value;
    }

    public static HashMap getCacheA(FrameExecutor self) {
        return self.cacheA;
    }

    public static HashMap setFirstRecords(FrameExecutor self, HashMap hashMap) {
        self.firstRecords = hashMap;
        return hashMap;
    }

    public static void accessEvaluateCell(FrameExecutor self, CellFormula cellFormula) {
        self.evaluateCell(cellFormula);
    }

    public static boolean accessLoadRowFrame(FrameExecutor self, CellRow cellRow, boolean value) {
        return self.loadRowFrame(cellRow, value);
    }

    public static boolean setRecordFirst(FrameExecutor self, boolean value) {
        self.recordFirst = value;
        return value;
    }

    public static Object[] setSavedValues(FrameExecutor self, Object[] value) {
        self.savedValues = value;
        return value;
    }

    public static SlotArray[][] setPageSlots(FrameExecutor self, SlotArray[][] value) {
        self.pageSlots = value;
        return value;
    }

    public static Value setCurrentFrame(FrameExecutor self, Value value) {
        self.currentFrame = value;
        return value;
    }

    public static HashMap getCacheB(FrameExecutor self) {
        return self.cacheB;
    }

    public static HashMap setSecondRecords(FrameExecutor self, HashMap hashMap) {
        self.secondRecords = hashMap;
        return hashMap;
    }

    public static boolean setRecordSecond(FrameExecutor self, boolean value) {
        self.recordSecond = value;
        return value;
    }

    public static Object[] setSavedSecondary(FrameExecutor self, Object[] value) {
        self.savedSecondary = value;
        return value;
    }

    public static SlotArray[][] getPageSlots(FrameExecutor self) {
        return self.pageSlots;
    }

    public static Object[] getSavedValues(FrameExecutor self) {
        return self.savedValues;
    }

    public static boolean isRecordFirst(FrameExecutor self) {
        return self.recordFirst;
    }

    public static boolean isRecordSecond(FrameExecutor self) {
        return self.recordSecond;
    }

    public static HashMap getFirstRecords(FrameExecutor self) {
        return self.firstRecords;
    }

    public static HashMap getSecondRecords(FrameExecutor self) {
        return self.secondRecords;
    }

    public static Object[] getSavedSecondary(FrameExecutor self) {
        return self.savedSecondary;
    }

    public static Value getPendingFrame(FrameExecutor self) {
        return self.pendingFrame;
    }

    public static Value[] getFrames(FrameExecutor self) {
        return self.frames;
    }

    public static Value getCurrentFrame(FrameExecutor self) {
        return self.currentFrame;
    }

    public static void accessBumpDepth(FrameExecutor self) {
        self.bumpDepth();
    }

    @Override
    public void execute(CellFormula cellFormula) {
        // SavedState is created before anything else so that its finally-block dispose restores
        // the shared state, even when checkStack throws CircularException.
        SavedState saved = new SavedState(this);
        this.context.state.markCell(this.context.index, cellFormula);
        try {
            // The shortcut path scans a copy of rect moved up by one row, with the tracker and
            // both flags false. Example: rect top 10, bottom 20 scans rows 9 to 19.
            if (this.shortcut) {
                Rectangle range = Rectangle.copyOf(this.rect);
                int bottom = --range.bottom;
                int top = --range.top;
                this.context.cellData.findCellInArea(range, top, bottom, this.tracker, false, false);
            } else if (this.expanding) {
                CellCalc saved2 = this.context;
                Value frame = this.currentFrame;
                this.context = new CellCalc(this.context);
                if (this.shortcut) {
                    this.shortcut = false;
                    this.currentRow = this.tracker.lastNode;
                    this.currentCol = this.tracker.lastSlot;
                    this.tracker = new ChildListener(this.tracker);
                    this.context.cellData.findCellInArea(this.rect, this.rect.left, this.rect.right, this.tracker, true, true);
                } else {
                    evaluateInRow(cellFormula);
                    // pending counts cells not yet evaluated; dispose writes back page slots and
                    // the value map only once it is below 1.
                    this.pending -= 1;
                }
                this.context = saved2;
                this.currentFrame = frame;
            } else {
                // The outermost call sets expanding so that nested execute calls take the branch
                // above; finally clears it even when evaluation throws.
                this.expanding = true;
                try {
                    evaluateInRow(cellFormula);
                } finally {
                    this.expanding = false;
                }
                this.pending -= 1;
            }
        } finally {
            saved.dispose();
        }
    }

    /**
     * Resolves the row's baseCol record into currentFrame. When pendingMode or useCacheB is set,
     * the evaluated frame is published under keyB; a row without that record publishes EmptyValue.
     * The flag lets a caller ask for one depth bump when the frame is not dirty; the method
     * returns false once that bump has happened, and otherwise returns the flag unchanged.
     */
    public final boolean loadRowFrame(CellRow cellRow, boolean value) {
        int size = cellRow.findFirst(this.baseCol);
        // findFirst returns -1 when the row has no record for baseCol.
        if (size > -1) {
            CellRecord slot = new CellRecord();
            CellRecord slot2 = cellRow.replaceNode(size, slot, 5);
            int rowSize = cellRow.getSize();
            this.currentFrame = resolveCell(rowSize, slot2);
            if (this.pendingMode || this.useCacheB) {
                if (value && !this.currentFrame.isDirty()) {
                    this.bumpDepth();
                    value = false;
                }
                this.context.state.putValue(this.keyB, this.context.evaluate(this.currentFrame));
            }
        } else {
            this.currentFrame = EmptyValue.INSTANCE;
            if (this.pendingMode || this.useCacheB) {
                this.context.state.putValue(this.keyB, this.currentFrame);
            }
        }
        return value;
    }

    /**
     * Keeps the state's depth equal to this counter; depth is a short, so it wraps to a negative
     * value after 32767 increments.
     */
    public final void bumpDepth() {
        depth += 1;
        this.context.state.depth = depth;
    }

    /**
     * When the tracker last stopped on a different row, the formula's row is fetched and its frame
     * loaded with the flag false, so no depth bump happens. On the same row the existing
     * currentFrame is marked visible and published again under keyB.
     */
    public final void evaluateInRow(CellFormula cellFormula) {
        if (this.tracker.lastNode != cellFormula.row) {
            this.loadRowFrame(this.context.cellData.getRowStore().cache.getRow(cellFormula.row), false);
        } else {
            this.currentFrame.setVisible(true);
            this.context.state.putValue(this.keyB, this.context.evaluate(this.currentFrame));
        }
        this.evaluateCell(cellFormula);
    }

    public final void evaluateCell(CellFormula cellFormula) {
        CellCalc ctx = this.context;
        // When tracing a total row, the cell matching the trace's index, row and column switches
        // on the footer flag and is logged; the block after setResult switches it off again.
        if (ctx.state.trace.format.isTotalRow()) {
            FormatContext format = ctx.state.trace.format;
            if (format.index == ctx.index && format.row == cellFormula.row && format.column == cellFormula.column) {
                ctx.state.trace.format.setFooterRow(true);
                ErrorLog.log("Tracing " + cellFormula);
            }
        }
        // markStart and markEnd are saved, and mark, markStart and markEnd are all set to nextSlot
        // so this evaluation's marks begin at the current slot. Only start and end are restored
        // afterwards.
        int savedstart = this.context.state.exec.markStart;
        int savedend = this.context.state.exec.markEnd;
        CellCalc ctx1 = this.context;
        ctx1.state.exec.mark = ctx1.state.nextSlot;
        ctx1 = this.context;
        ctx1.state.exec.markStart = ctx1.state.nextSlot;
        ctx1 = this.context;
        ctx1.state.exec.markEnd = ctx1.state.nextSlot;
        Value value;
        Value loop;
        // Three modes. pendingMode publishes the column frame under keyA and evaluates
        // pendingFrame. useCacheA sets the context row, publishes the column frame and evaluates
        // currentFrame. Otherwise the context column is set and the column frame itself is
        // evaluated. Example: baseCol 2 and cell column 5 read frames[3].
        if (this.pendingMode) {
            loop = this.frames[cellFormula.column - this.baseCol];
            loop.setVisible(true);
            this.context.state.putValue(this.keyA, this.context.evaluate(loop));
            this.pendingFrame.setVisible(true);
            // checkStack runs after the keyA value is published and before the main evaluation, so
            // a full stack stops the cell before its result is set.
            this.checkStack(cellFormula);
            value = this.context.evaluate(this.pendingFrame);
        } else if (this.useCacheA) {
            this.context.row = cellFormula.row;
            loop = this.frames[cellFormula.column - this.baseCol];
            loop.setVisible(true);
            this.context.state.putValue(this.keyA, this.context.evaluate(loop));
            this.currentFrame.setVisible(true);
            this.checkStack(cellFormula);
            value = this.context.evaluate(this.currentFrame);
        } else {
            this.context.column = cellFormula.column;
            loop = this.frames[cellFormula.column - this.baseCol];
            loop.setVisible(true);
            this.checkStack(cellFormula);
            value = this.context.evaluate(loop);
        }
        // The result is stored first and the cell marked afterwards, so markCell sees the new
        // value.
        cellFormula.setResult(value, this.context);
        if (this.context.state.trace.format.isTotalRow() && this.context.state.trace.format.isFooterRow()) {
            this.context.state.trace.format.setFooterRow(false);
            this.context.state.trace.format.setHeaderRow(false);
        }
        this.context.state.markCell(this.context.index, cellFormula);
        this.context.state.exec.markStart = savedstart;
        this.context.state.exec.markEnd = savedend;
        // Recording happens only at trace level 1; the key combines the context index with the
        // cell address.
        if ((this.recordFirst || this.recordSecond) && this.context.state.trace.traceLevel == 1) {
            long key = CellFormula.keyOf(this.context.index, cellFormula.address);
            if (this.recordFirst) {
                Object obj = this.firstRecords.get(key);
                // An entry is written as TRUE when it is absent or already true; an entry already
                // holding false is left as it is.
                if (obj == null || ((Boolean)obj).booleanValue()) {
                    this.firstRecords.put(key, BooleanFlag.TRUE);
                }
            }
            if (this.recordSecond) {
                Object obj = this.secondRecords.get(key);
                if (obj == null || ((Boolean)obj).booleanValue()) {
                    this.secondRecords.put(key, BooleanFlag.TRUE);
                }
            }
        }
    }

    // Throws when the evaluation stack has no room left for another cell.
    public final void checkStack(CellFormula cellFormula) {
        // Each cell needs five slots. Example: nextSlot 96 and slotLimit 100 give 101, which is
        // above 100, so the cell's key is recorded as a cycle and CircularException is thrown.
        int mk = 5;
        int sz = mk * 1;
        if (this.context.state.nextSlot + sz > this.context.state.slotLimit) {
            this.context.state.recordCycle(CellFormula.keyOf(this.context.index, cellFormula.address));
            throw new CircularException();
        }
    }

    /**
     * Receives each cell found by findCellInArea. matching stays true only until the first cell is
     * seen; uniform stays true while cells remain in the base row, and those cells fill frames
     * rather than being evaluated.
     */
    public class ChildListener implements CellMatcher {
        public CellRecord args;
        public boolean matching;
        public boolean uniform;
        public int lastNode;
        public int lastSlot;
        public FrameExecutor owner;

        /**
         * Starting lastNode at baseRow means the base row does not count as a row change.
         */
        public ChildListener(FrameExecutor frame) {
            FrameExecutor frame2 = frame;
            this.args = new CellRecord();
            this.matching = true;
            this.uniform = true;
            this.lastNode = frame2.baseRow;
            this.owner = frame;
        }

        /**
         * Copies the previous listener's row, column and flags so a resumed scan continues from
         * where the previous one stopped.
         */
        public ChildListener(ChildListener listener) {
            this.args = new CellRecord();
            this.matching = true;
            this.uniform = true;
            this.lastNode = listener.lastNode;
            this.lastSlot = listener.lastSlot;
            this.matching = listener.matching;
            this.uniform = listener.uniform;
        }

        @Override
        public boolean onChild(CellRow row, int slot) {
            short key = 5;
            // The same args record is reused for every visited cell; replaceNode returns the
            // record describing this cell.
            CellRecord subrecord = row.replaceNode(slot, this.args, key);
            int rowSize = row.getSize();
            short col = (short)(this.lastSlot = subrecord.column);
            // Returns true only for the cell at owner.currentRow and owner.currentCol, where the
            // previous scan stopped.
            if (rowSize == this.owner.currentRow && col == this.owner.currentCol) {
                return true;
            }
            // The first visited cell decides the mode. A cell outside baseRow clears matching and
            // uniform; one in baseRow but not baseCol clears only matching. Either case sets
            // stopped when pendingMode is on.
            if (this.matching) {
                if (rowSize != this.owner.baseRow) {
                    this.matching = false;
                    this.uniform = false;
                    if (this.owner.pendingMode) {
                        this.owner.stopped = true;
                    }
                } else if (this.lastSlot != this.owner.baseCol) {
                    this.matching = false;
                    if (this.owner.pendingMode) {
                        this.owner.stopped = true;
                    }
                }
                // When the first cell is the base cell, pendingMode resolves it into pendingFrame
                // and continues only while that frame is not dirty; the base cell itself is never
                // evaluated.
                if (this.matching) {
                    if (this.owner.pendingMode) {
                        FrameExecutor.setPendingFrame(this.owner, FrameExecutor.accessResolveCell(this.owner, rowSize, subrecord));
                        this.owner.stopped = FrameExecutor.getPendingFrame(this.owner).isDirty();
                    }
                    this.matching = false;
                    return false;
                }
            }
            // Once stopped, each formula cell gets pendingFrame's evaluated value as its result
            // directly, without evaluateCell.
            if (this.owner.stopped) {
                if (subrecord.type == 5) {
                    CellFormula cellFormula2 = (CellFormula)subrecord.value;
                    cellFormula2.setResult(this.owner.context.evaluate(FrameExecutor.getPendingFrame(this.owner)), this.owner.context);
                }
                return false;
            }
            // While the scan is still in the base row, each cell becomes the frame for its column;
            // the first cell in another row ends this phase for good.
            if (this.uniform) {
                if (rowSize == this.owner.baseRow) {
                    FrameExecutor.getFrames(this.owner)[this.lastSlot - this.owner.baseCol] = FrameExecutor.accessResolveCell(this.owner, rowSize, subrecord);
                    return false;
                }
                this.uniform = false;
            }
            boolean isFrame = true;
            // On entering a new row, a cell in baseCol becomes currentFrame, with a depth bump
            // when it is not dirty. Otherwise the row's frame is loaded when currentRow is at
            // least 0, or cleared to EmptyValue.
            if (rowSize != this.lastNode) {
                this.lastNode = rowSize;
                if (this.lastSlot == this.owner.baseCol) {
                    FrameExecutor.setCurrentFrame(this.owner, FrameExecutor.accessResolveCell(this.owner, rowSize, subrecord));
                    if (this.owner.pendingMode || this.owner.useCacheB) {
                        if (!FrameExecutor.getCurrentFrame(this.owner).isDirty()) {
                            FrameExecutor.accessBumpDepth(this.owner);
                        }
                        this.owner.context.state.putValue(this.owner.keyB, this.owner.context.evaluate(FrameExecutor.getCurrentFrame(this.owner)));
                    }
                    return false;
                }
                if (this.owner.currentRow > -1) {
                    // Passing true lets loadRowFrame make the row's one depth bump; a false result
                    // stops a second bump below.
                    isFrame = FrameExecutor.accessLoadRowFrame(this.owner, row, true);
                } else {
                    isFrame = true;
                    FrameExecutor.setCurrentFrame(this.owner, EmptyValue.INSTANCE);
                    if (this.owner.pendingMode || this.owner.useCacheB) {
                        this.owner.context.state.putValue(this.owner.keyB, FrameExecutor.getCurrentFrame(this.owner));
                    }
                }
            }
            if (this.lastSlot == this.owner.baseCol) {
                return false;
            }
            // pending is decreased for every cell outside baseCol, including cells that are not
            // formulas.
            this.owner.pending -= 1;
            if (subrecord.type != 5) {
                return false;
            }
            // isFrame is false only when loadRowFrame has already bumped depth for this cell;
            // otherwise each formula cell bumps depth before evaluation.
            if (isFrame) {
                FrameExecutor.accessBumpDepth(this.owner);
            }
            FrameExecutor.accessEvaluateCell(this.owner, (CellFormula)subrecord.value);
            return false;
        }
    }

    // Installs this executor's evaluation state and restores the previous state on dispose.
    public class SavedState implements AxisProperties {
        public SlotArray[][] savedSlots;
        public short savedDepth;
        public int savedStart;
        public int savedEnd;
        public long savedFlags;
        public long savedMarks;
        private boolean prevRecordFirst;
        private boolean prevRecordSecond;
        private HashMap prevFirstRecords;
        private HashMap prevSecondRecords;
        public FrameExecutor owner;

        /**
         * Saves the state's page slots, depth, marks and keys. It then swaps recording: the
         * executor keeps its own flags and maps for dispose and takes exec's current ones, while
         * exec takes this executor's useCache flags, keys and caches.
         */
        public SavedState(FrameExecutor frame) {
            this.owner = frame;
            EvalSettings state = frame.context.state;
            ExecState exec = state.exec;
            this.savedSlots = state.pageSlots;
            this.savedDepth = state.depth;
            this.savedStart = exec.markStart;
            this.savedEnd = exec.markEnd;
            this.savedFlags = exec.keyA;
            this.savedMarks = exec.keyB;
            this.prevRecordFirst = FrameExecutor.isRecordFirst(frame);
            this.prevRecordSecond = FrameExecutor.isRecordSecond(frame);
            this.prevFirstRecords = FrameExecutor.getFirstRecords(frame);
            this.prevSecondRecords = FrameExecutor.getSecondRecords(frame);
            FrameExecutor.setRecordFirst(frame, exec.recordFirst);
            FrameExecutor.setRecordSecond(frame, exec.recordSecond);
            FrameExecutor.setFirstRecords(frame, exec.cacheA);
            FrameExecutor.setSecondRecords(frame, exec.cacheB);
            exec.recordFirst = frame.useCacheA;
            exec.recordSecond = frame.useCacheB;
            exec.keyA = frame.keyA;
            exec.keyB = frame.keyB;
            exec.cacheA = FrameExecutor.getCacheA(frame);
            exec.cacheB = FrameExecutor.getCacheB(frame);
            // Runs when the state has no page slots or holds different ones; the slot arrays and
            // value map are prepared only when this executor has no slots yet.
            if (this.savedSlots == null || this.savedSlots != FrameExecutor.getPageSlots(this.owner)) {
                if (FrameExecutor.getPageSlots(this.owner) == null) {
                    FrameExecutor.setPageSlots(this.owner, new SlotArray[state.sheets.getCount()][]);
                    boolean nocacheFirst = frame.useCacheA;
                    boolean nocacheSecond = frame.useCacheB;
                    // A pending value map is saved into two parallel arrays and then cleared.
                    // Existing entries for keyA and keyB are put back when their cache flag is on,
                    // and such a key then needs no new value.
                    if (state.mapPending) {
                        FrameExecutor.setSavedValues(this.owner, new Object[state.valueMap.size()]);
                        FrameExecutor.setSavedSecondary(this.owner, new Object[FrameExecutor.getSavedValues(this.owner).length]);
                        int c = 0;
                        Iterator it = state.valueMap.keySet().iterator();
                        while (it.hasNext()) {
                            FrameExecutor.getSavedValues(this.owner)[c] = it.next();
                            FrameExecutor.getSavedSecondary(this.owner)[c] = state.valueMap.get(FrameExecutor.getSavedValues(this.owner)[c]);
                            c += 1;
                        }
                        Object oldfirst = null;
                        if (nocacheFirst) {
                            oldfirst = state.valueMap.get(frame.keyA);
                        }
                        Object oldsecond = null;
                        if (nocacheSecond) {
                            oldsecond = state.valueMap.get(frame.keyB);
                        }
                        state.valueMap.clear();
                        state.mapPending = false;
                        if (oldfirst != null) {
                            state.valueMap.put(frame.keyA, oldfirst);
                            state.mapPending = true;
                            nocacheFirst = false;
                        }
                        if (oldsecond != null) {
                            state.valueMap.put(frame.keyB, oldsecond);
                            state.mapPending = true;
                            nocacheSecond = false;
                        }
                    }
                    // A key that still needs a value gets one created by ArgumentEvaluator from
                    // the sheet, row and column encoded in the key; valueMap is created first if
                    // it is null.
                    if (nocacheFirst) {
                        if (state.mapPending) {
                            state.mapPending = false;
                        } else if (state.valueMap == null) {
                            state.valueMap = new HashMap<>();
                        }
                        Value slotvalue = ArgumentEvaluator.create(state.sheets.get(Cell.sheetOf(frame.keyA)).getCells(), Cell.rowOf(frame.keyA), Cell.columnOf(frame.keyA), false, frame.context);
                        state.valueMap.put(frame.keyA, slotvalue);
                        state.mapPending = true;
                    }
                    if (nocacheSecond) {
                        if (state.mapPending) {
                            state.mapPending = false;
                        } else if (state.valueMap == null) {
                            state.valueMap = new HashMap<>();
                        }
                        Value slotvalue = ArgumentEvaluator.create(state.sheets.get(Cell.sheetOf(frame.keyB)).getCells(), Cell.rowOf(frame.keyB), Cell.columnOf(frame.keyB), false, frame.context);
                        state.valueMap.put(frame.keyB, slotvalue);
                        state.mapPending = true;
                    }
                }
                state.pageSlots = FrameExecutor.getPageSlots(this.owner);
            }
        }

        @Override
        public void dispose() {
            FrameExecutor frame = this.owner;
            EvalSettings state = frame.context.state;
            ExecState exec = state.exec;
            state.pageSlots = this.savedSlots;
            state.depth = this.savedDepth;
            exec.markStart = this.savedStart;
            exec.markEnd = this.savedEnd;
            exec.keyA = this.savedFlags;
            exec.keyB = this.savedMarks;
            exec.recordFirst = FrameExecutor.isRecordFirst(frame);
            exec.recordSecond = FrameExecutor.isRecordSecond(this.owner);
            exec.cacheA = FrameExecutor.getFirstRecords(this.owner);
            exec.cacheB = FrameExecutor.getSecondRecords(this.owner);
            FrameExecutor.setRecordFirst(this.owner, this.prevRecordFirst);
            FrameExecutor.setRecordSecond(this.owner, this.prevRecordSecond);
            FrameExecutor.setFirstRecords(this.owner, this.prevFirstRecords);
            FrameExecutor.setSecondRecords(this.owner, this.prevSecondRecords);
            // Only when no cells are pending are the slot arrays written back to each sheet's
            // drawings, matched by index, and the value map reset to the saved pairs. With no
            // saved pairs the map stays empty and mapPending is cleared.
            if (this.owner.pending < 1) {
                int sh = 0;
                while (sh < FrameExecutor.getPageSlots(this.owner).length) {
                    if (FrameExecutor.getPageSlots(this.owner)[sh] != null) {
                        DrawingList entries = state.sheets.get(sh).getCells().drawings;
                        SlotArray[] tes = FrameExecutor.getPageSlots(this.owner)[sh];
                        int ix = 0;
                        while (ix < tes.length) {
                            if (tes[ix] != null) {
                                tes[ix].restore(entries.itemAt(ix));
                            }
                            ix += 1;
                        }
                    }
                    sh += 1;
                }
                if (state.mapPending) {
                    state.valueMap.clear();
                    if (FrameExecutor.getSavedValues(this.owner) == null) {
                        state.mapPending = false;
                    } else {
                        Object[] keys = FrameExecutor.getSavedValues(this.owner);
                        Object[] values = FrameExecutor.getSavedSecondary(this.owner);
                        int it = 0;
                        while (it < keys.length) {
                            state.valueMap.put(keys[it], values[it]);
                            it += 1;
                        }
                    }
                }
            }
        }
    }
}

package app.chart;

import app.util.collections.ListUtils;
import app.chart.util.arrays.ArrayFill;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Evaluates the formulas of a shared range. A calculation node is kept per column, and
 * references that run along the rows or columns of the range are tracked so that the
 * dependent cells can be resolved before a node is evaluated.
 */
public class FormulaEvaluator extends BaseExecutor {

    /**
     * Slots are indexed by a record's column offset from col, so with col 3 a record in column 5
     * uses nodes[2].
     */
    public Node2[] nodes;
    public Node2 defaultNode = new ConstantNode(EmptyValue.EMPTY);
    public Node2 current;

    public ChainState rowMarks;
    public HashMap rowCells;
    public RangeTracker rowTracker;
    public ChainState colMarks;
    public HashMap colCells;
    public RangeTracker colTracker;

    /**
     * resolveCell compares this with the first entry of each reference list. A list whose entry
     * already equals it is not followed again until bumpCounter changes the count.
     */
    public long changeCount = 0xFF;

    /** Snapshots of the cells visited while resolving ranges, keyed by cell key. */
    public HashMap cache;
    public ChangeListener listener;

    public FormulaEvaluator(ByteData input, CellCalc calc) {

        super(input, calc);

        // one node per column of the range plus a leading slot
        CellRange range = input.getRange();
        nodes = new Node2[range.bounds.getSize()+1];
        // Every slot starts as the shared empty constant node, so slots that never get a built
        // node still evaluate to EMPTY instead of being null.
        ArrayFill.fill(nodes, 0, nodes.length, defaultNode);
        current = defaultNode;
        
        if (trackRows) {
            
            rowMarks = new ChainState();
            rowCells = new HashMap();
            // The row tracker is anchored at the range's start cell and the column tracker at its
            // end cell.
            rowTracker = new RangeTracker(calc.index, range.startColumn, range.startRow, context, rowCells);
            
        } else {
            
            rowMarks = null;
            rowCells = null;
            rowTracker = null;
            
        }
        
        if (trackCols) {

            colMarks = new ChainState();
            colCells = new HashMap();
            colTracker = new RangeTracker(calc.index, range.endColumn, range.endRow, context, colCells);

        } else {
            
            colMarks = null;
            colCells = null;
            colTracker = null;

        }

        cache = new HashMap();
        listener = new ChangeListener(this);

    }

    /**
     * Builds the calculation node for a cell record. Records that are not formulas become
     * constant nodes; formulas whose references follow the tracked rows or columns become
     * computed nodes that resolve those references first.
     *
     * @param _row the row that the formula exists on
     * @param _record the record containing the formula.
     * @return the node which will perform the calculations.
     */
    public final Node2 buildNode(int _row, CellRecord _record) {

        int type = _record.type;
        // Only type 0x05 records are formulas. Anything else is read once into a constant node.
        if (type != 0x05) return new ConstantNode(ArgumentEvaluator.read(type, _record.value));

        CellCalc original = context;
        // The formula is applied and evaluated in a copy, so applyRecord never changes the
        // caller's context. The original is put back before the node is built.
        context = new CellCalc(context);

        Value value;
        long[] first = null;
        long[] second = null;        
                
        ByteData formula = (ByteData) _record.value;

        context.applyRecord(formula);

        value = formula.evaluate(context, true);

        ArrayList matches = new ArrayList(8);

        boolean found;

        if (trackRows) {
            
            rowTracker.clear();
            // The tracker is bound to the copy only while matching. It is rebound to the original
            // afterwards, so later resolving runs against the shared context.
            rowTracker.bind(context);
            
            found = collectMatches(value, rowMarks, matches, 0, rowTracker);

            if (found) {
                first = rowTracker.takeResults();
            }

            rowTracker.bind(original);
        }

        if (trackCols) {
            colTracker.clear();
            colTracker.bind(context);
            // Passing the current size marks the row pass's entries as earlier ones, so a node
            // found by both passes is not added twice.
            found = collectMatches(value, colMarks, matches, matches.size(), colTracker);
            if (found) {
                second = colTracker.takeResults();
            }
            colTracker.bind(original);
        }
        
        context = original;
        
        // Nothing depends on the tracked row or column, so the value is computed once here and
        // never recalculated.
        if (matches.size() < 1) {
            
            return new ConstantNode(context.evaluate(value));
        
        } else {
            
            // The key combines the restored context's index, the row given by the caller and the
            // record's column. Computed nodes store their result under it.
            long key = Cell.pack(context.index, _row, _record.column);
            int size = matches.size();
            Value[] model = new Value[size];
            for (int i=0; i < size; i++) {
                
                model[i] = (Value)matches.get(i);
                
            }
            
            // Row references make a SingleRangeNode, column references a RangeNode, and both make
            // a DualRangeNode. With neither, the node only recalculates.
            if (first != null) {
                
                if (second != null) {
                    
                    return new DualRangeNode(value, key, model, first, second);

                } else {
                    
                    return new SingleRangeNode(value, key, model, first);

                }
                
            } else if (second != null){

                return new RangeNode(value, key, model, second);
                
            } else {
                
                return new ComputedNode(value, key, model);
                
            }
            
        }

    }

    /**
     * Marks a referenced cell for calculation, snapshots it in the cache and follows the
     * references recorded for it, once per change count.
     *
     * @param _key the reference to the cell
     * @param _cells the references collected by the tracker.
     */
    public final void resolveCell(long _key, HashMap _cells) {

        ByteData cellLine = context.state.sheets.get(ByteData.sheetOf(_key)).getCells().drawings.itemAt(ByteData.cellOf(_key));
        // Only the first visit stores a snapshot. On a rebuild, execute refreshes existing
        // snapshots instead of replacing them.
        if (!cache.containsKey(_key)) {

            cache.put(_key, new SlotArray(cellLine));

        }

        cellLine.setState((byte) 3);

        Object obj = _cells.get(_key);
        // Cells with no reference list, whether not found or still pending, end the walk here.
        if (obj == RangeTracker.NOT_FOUND || obj == RangeTracker.PENDING) return;
        
        // the first entry holds the change count of the last visit
        long[] refs = (long[]) obj;
        // The mark is set before recursing, so a cycle of references stops when it reaches a cell
        // already visited under this count.
        if (refs[0] != changeCount) {

            refs[0] = changeCount;

            for (int i=1; i < refs.length; i++) {

                resolveCell(refs[i], _cells);

            }

        }

    }

    public final void loadRange(CellRow _record) {

        int index = _record.findFirst(col);
        if (index > -1) {

            CellRecord tmp = _record.replaceNode(index, new CellRecord(), 0x05);

            current = buildNode(_record.getSize(), tmp);

            if (trackAny || trackCols) {

                colMarks.value = current.evaluate(this);
                context.state.setCellValue(colKey, colMarks.value);
                
            }

        } else {

            current = defaultNode;

            if (trackAny || trackCols) {
                
                colMarks.value = EmptyValue.EMPTY;
                context.state.setCellValue(colKey, colMarks.value);
                
            }

        }

    }

    /**
     * Evaluates one formula of the range, or runs the pending rebuild of the nodes.
     * Overrides present before the call are restored afterwards.
     */
    @Override
    public void execute(CellFormula line) {

        Object[] keys = null;
        Object[] values = null; 
        
        // Overrides are copied before evaluating because the evaluation can change them. They are
        // restored at the end.
        if (context.state.mapPending) {
            
            keys = new Object[context.state.valueMap.size()];
            values = new Object[context.state.valueMap.size()];
            int count = 0;
            Iterator keysIterator = context.state.valueMap.keySet().iterator();
            while(keysIterator.hasNext()) {

                keys[count] = keysIterator.next();
                values[count] = context.state.valueMap.get(keys[count]);
                count++;

            }

        }
        
        // This is a nested call arriving while a step runs. It works on a copy of the context and
        // puts back both the context and the current node, so the outer step continues unchanged.
        if (evaluating) {

            CellCalc backup = context;
            Node2 tempNode = current;
            context = new CellCalc(context);

            if (rebuild) {

                // The flag is cleared before the search, so the rebuild is done once per request.
                rebuild = false; 
                
                // The new listener reports a match when it reaches the last row and column that
                // the previous listener visited.
                lastRow = listener.lastType;
                lastCol = listener.lastIndex;
                
                // The new listener carries over the old one's progress and flags but gets a fresh
                // probe record.
                listener = new ChangeListener(listener);
                
                context.cellData.findCellInArea(range, range.startRow, range.startColumn, listener, true, true);
                
            } else {
                
                evaluateStep((ByteData) line);
                
            }
            
            context = backup;
            current = tempNode;
            
        } else if (rebuild) {

            // Outside an evaluation the range is searched with its end row and end column each
            // reduced by one.
            rebuild = false;
            CellRange2 region = CellRange2.copyOf(range);
            region.endRow--;
            region.endColumn--;
            
            context.cellData.findCellInArea(region, region.endRow, region.endColumn, listener, false, false);

            // refresh the cached snapshots from the current cells
            Iterator iterator = cache.keySet().iterator();

            while(iterator.hasNext()) {

                long key = ((Long)iterator.next()).longValue();
                ByteData tmp = context.state.sheets.get(ByteData.sheetOf(key)).getCells().drawings.itemAt(ByteData.cellOf(key));
                ((SlotArray)cache.get(key)).update(tmp);

            }

        } else {

            // The flag sends any nested execute call into the first branch while this step runs.
            evaluating = true;
            evaluateStep((ByteData) line);
            evaluating = false;

        }
        
        // Overrides set during the call are dropped and the saved pairs are put back. If there
        // were none before, hasOverrides is reset.
        if (context.state.mapPending) {

            context.state.valueMap.clear();
            
            if (keys == null) {
                
                context.state.mapPending = false;
                
            } else {

                for (int i=0; i < keys.length; i++) {

                    context.state.valueMap.put(keys[i], values[i]);

                }

            }
            
        }

    }

    /**
     * Walks the formula tree and collects the nodes whose value depends on the tracked row or column.
     *
     * @param _value the node to inspect.
     * @param _marks the frame set on references to the tracked cell itself.
     * @param _matches list of the collected nodes.
     * @param _size the number of entries in the list that come from an earlier pass.
     * @param _tracker used to match references against the tracked range.
     * @return true if the node depends on the tracked range
     */
    public final boolean collectMatches(Value _value, ChainState _marks, ArrayList _matches, int _size, RangeMatcher _tracker) {
        
        int count = _value.getCount();
        switch (count) {

            // Every argument is walked with no early exit, so all dependent subnodes are collected
            // before the call itself.
            case 6: {

                FunctionCall function = (FunctionCall)_value;
                Value[] args = function.getArguments();
                if (args != null) {

                    boolean bln = false;
                    for (int i = 0; i < args.length; i++) {
                        if (collectMatches(args[i], _marks, _matches, _size, _tracker)) {
                            bln = true;
                        }
                    }

                    if (bln) {
                        
                        collect(_value, _matches, _size);
                        return true;
                        
                    }
                    
                }
                
                // these functions are collected whatever their arguments are
                int type = function.getFunction().getId();
                if (type == 63 ||
                    type == 74 ||
                    type == 464) {
                    
                    collect(_value, _matches, _size);
                    return true;
                    
                }

                break;
                
            }
            // A prefix operator depends on its single operand and a binary one on either side.
            // Both sides are always walked.
            case 4: {
                
                if (((PrefixOperator)_value).isPrefix()) {
                    
                    if (collectMatches(((Operator)_value).getOperand(), _marks, _matches, _size, _tracker)) {
                    
                        collect(_value, _matches, _size);
                        return true;

                    }
                    
                } else {

                    Expression expr = (Expression)_value;

                    boolean left = collectMatches(expr.getOperand(), _marks, _matches, _size, _tracker);

                    boolean right = collectMatches(expr.getRight(), _marks, _matches, _size, _tracker);

                    if (left | right) {

                        collect(_value, _matches, _size);
                        
                        return true;

                    }

                }

                break;

            }
            case 8: {
                RangeDescriptor def = ((RangeValue)_value).getDescriptor();
                CellRef ref = def.getCellRef();
                // A single-cell reference to the tracked cell, with no cell ref or the context's
                // own, only gets the marks as its frame and is not collected.
                if (def.isSingleCell() && (ref == null || ref == context.cellRef) && def.getRow() == _tracker.getRow() && def.getCol() == _tracker.getCol()) {
                    // a reference to the tracked cell itself
                    _value.setFrame(_marks);
                    return true;
                }
                if (_tracker.matches(def)) {
                    collect(_value, _matches, _size);
                    return true;
                }
                break;
            }
        }
        
        // In the column pass, a node already collected by the row pass still counts as dependent
        // and stays enabled.
        if (_size > 0) {
            
            for (int i=0; i < _size; i++) {
                
                if (_matches.get(i) == _value) return true;
                
            }
            
        }
        
        // Nodes that do not depend on the tracked range are disabled.
        _value.setEnabled(false);
        
        return false;
           
    }

    /**
     * Adds a node to the collected nodes unless it is already there from an earlier pass.
     *
     * @param _value the node to be included
     * @param _matches  list to store all of the included nodes
     * @param _size the number of entries in the list that come from an earlier pass
     */
    public final void collect(Value _value, ArrayList _matches, int _size) {
        
        // Duplicates are looked for only among the entries from the earlier pass.
        if (_size > 0) {
            
            // a node with a frame is only released; otherwise skip nodes already collected
            if (_value.getFrame() != null) _value.setFrame(null);
            else for (int i = 0; i < _size; i++) if (_matches.get(i) == _value) return;

        }
            
        ListUtils.addAndIndex(_matches, _value);

    }

    public final void bumpCounter() {
        
        // This makes every stored mark stale, so the next resolve pass follows each cell's
        // references again.
        changeCount++;

    }
    
    /**
     * Evaluates a resolved cell in a copy of the context, unless the tracker found no reference for it.
     * @param _key the reference to the cell
     * @param _cells the references collected by the tracker
     */
    public final void clearCell(long _key, HashMap _cells) {

        // Cells marked NOT_FOUND are skipped. Pending cells are still evaluated.
        if (_cells.get(_key) == RangeTracker.NOT_FOUND) return;
        Worksheet worksheet = context.state.sheets.get(ByteData.sheetOf(_key));
        ByteData line = worksheet.getCells().drawings.itemAt(ByteData.cellOf((_key)));
        // Each cell is evaluated in its own copy of the context, switched to the cell's worksheet
        // when needed, so the shared context keeps its cell.
        CellCalc calc = new CellCalc(context);
        
        if (calc.worksheet != worksheet) calc.setCell(worksheet);    
        line.calculate(calc);
    }

    public final void evaluateStep(ByteData _formula) {

        // a new row needs the node of its tracked column loaded first
        if (listener.lastType != _formula.row) {

            loadRange(context.cellData.getRowStore().cache.getRow(_formula.row));

        } else {

            // On the same row, the column mark already computed for this row is written again
            // before the step.
            context.state.setCellValue(colKey, colMarks.value);

        }

        applyResult(_formula);

    }

    public final void applyResult(ByteData _record) {

        Node2 tmp;

        // With trackAny, the row mark comes from the column's node and the result from nodes[0].
        // With row tracking, the row is set and current gives the result. Otherwise the column's
        // node gives it directly.
        if (trackAny) {

            rowMarks.value = nodes[_record.col - this.col].evaluate(this);
            context.state.setCellValue(rowKey, rowMarks.value);
            tmp = nodes[0];

        } else if (trackRows) {
            
            context.row = _record.row;
            rowMarks.value = nodes[_record.col - this.col].evaluate(this);
            context.state.setCellValue(rowKey, rowMarks.value);
            tmp = current;

        } else {

            context.column = _record.col;
            tmp = nodes[_record.col - this.col];

        }

        _record.setResult(tmp.evaluate(this), context);

        counter--;
    }   

    /**
     * A node in the calculation tree.
     */
    public abstract class Node2 {

        public Value value;

        public Node2(Value _value) {

            value = _value;

        }

        public abstract Value evaluate(FormulaEvaluator _formula);

        public abstract boolean isConstant();

    }

    public class ConstantNode extends Node2 {

        public ConstantNode(Value _value) {

            super(_value);

        }

        @Override
        public Value evaluate(FormulaEvaluator _formula) {

            return value;

        }

        @Override
        public boolean isConstant() {

            return true;

        }

    }

    /**
     * A node whose value is recalculated on every evaluation and stored under its cell key.
     */
    public class ComputedNode extends Node2 {

        public long key;
        public Value[] inputs;

        public ComputedNode(Value _value, long _key, Value[] _inputs) {

            super(_value);
            key = _key;
            inputs = _inputs;
        }

        @Override
        public boolean isConstant() {

            return false;

        }

        @Override
        public Value evaluate(FormulaEvaluator _formula) {

            // release the frames set on the collected nodes
            if (inputs != null) {
                
                for (int i = 0; i < inputs.length; i++) {

                    inputs[i].setFrame(null);

                }
            
            }

            prepare(_formula);
            Value out = _formula.context.evaluate(value);
            // The result is also written to the state under the node's key.
            _formula.context.state.setCellValue(key, out);
            return out;

        }

        /** Runs before the value is calculated. */
        public void prepare(FormulaEvaluator _formula) {}

    }

    /**
     * A computed node with references along the tracked column.
     */
    public class RangeNode extends ComputedNode {

        public long[] ranges;

        public RangeNode(Value _value, long _key, Value[] _inputs,
                         long[] _ranges) {

            super(_value, _key, _inputs);
            ranges = _ranges;

        }

        @Override
        public void prepare(FormulaEvaluator _formula) {

            // There are two passes. First every referenced cell is marked and its references
            // followed, then each cell is evaluated. The bump makes marks from earlier passes
            // stale.
            _formula.bumpCounter();

            for (int i = 0; i < ranges.length; i++) {

                _formula.resolveCell(ranges[i], _formula.colCells);

            }

            _formula.bumpCounter();

            for (int i = 0; i < ranges.length; i++) {

                _formula.clearCell(ranges[i], _formula.colCells);
                
            }

        }

    }

    /**
     * A computed node with references along the tracked row.
     */
    public class SingleRangeNode extends ComputedNode {

        public long[] ranges;

        public SingleRangeNode(Value _value, long _key, Value[] _inputs,
                               long[] _ranges) {

            super(_value, _key, _inputs);

            ranges = _ranges;

        }

        @Override
        public void prepare(FormulaEvaluator _formula) {

            _formula.bumpCounter();

            for (int i = 0; i < ranges.length; i++) {

                _formula.resolveCell(ranges[i], _formula.rowCells);

            }

            _formula.bumpCounter();

            for (int i = 0; i < ranges.length; i++) {

                _formula.clearCell(ranges[i], _formula.rowCells);

            }

        }

    }

    /**
     * A computed node with references along both the tracked row and the tracked column.
     */
    public class DualRangeNode extends ComputedNode {

        public long[] ranges;
        public long[] altRanges;

        public DualRangeNode(Value _value, long _key, Value[] _inputs,
                              long[] _ranges, long[] _altRanges) {

            super(_value, _key, _inputs);
            ranges = _ranges;
            altRanges = _altRanges;

        }

        @Override
        public void prepare(FormulaEvaluator _formula) {

            _formula.bumpCounter();
            // Row references resolve against the row map and column references against the column
            // map, all under one count.
            for (int i = 0; i < ranges.length; i++) _formula.resolveCell(ranges[i], _formula.rowCells);
            for (int i = 0; i < altRanges.length; i++) _formula.resolveCell(altRanges[i], _formula.colCells);

            _formula.bumpCounter();
            for (int i = 0; i < ranges.length; i++) {

                _formula.clearCell(ranges[i], _formula.rowCells);

            }

            for (int i = 0; i < altRanges.length; i++) {

                _formula.clearCell(altRanges[i], _formula.colCells);

            }

        }

    }

    /**
     * Visits the cells of the range and builds or applies the nodes of their formulas.
     */
    public class ChangeListener implements CellMatcher {

        public CellRecord probe = new CellRecord();
        public boolean stillSame = true;
        public boolean rowStable;
        public int lastType;
        public int lastIndex;
        public FormulaEvaluator owner;

        public ChangeListener(ChangeListener _listener) {

            lastType = _listener.lastType;
            lastIndex = _listener.lastIndex;
            owner = _listener.owner;
            stillSame = _listener.stillSame;
            rowStable = _listener.rowStable;

        }

        public ChangeListener(FormulaEvaluator _owner) {

            // The listener starts on the owner's row with rowStable set, so the first row's
            // formulas build per-column nodes.
            lastType = _owner.row;
            owner = _owner;
            rowStable = true;

        }

        @Override
        public boolean matches(CellRow _row, int _column) {

            CellRecord record = _row.replaceNode(_column, probe, 0x05);
            int row = _row.getSize();
            // lastIndex is updated on every visit. The short cast wraps columns above 32767 before
            // the comparison with lastCol.
            short col = (short) (lastIndex = record.column);
            // Only the cell where the previous listener stopped returns true. Every other cell
            // returns false.
            if (row == owner.lastRow && col == owner.lastCol) {

                return true;

            }

            // Only the first visited cell is checked here. If it is not the owner's row and
            // column, the origin was not visited, and with trackAny later formulas get nodes[0]'s
            // value.
            if (stillSame) {

                if (row != owner.row) {
                    
                    stillSame = false;
                    rowStable = false;
                    if (owner.trackAny) owner.dirty = true;
                    
                } else if (lastIndex != owner.col) {
                    
                    stillSame = false;
                    if (owner.trackAny) owner.dirty = true;
                    
                }

                // the first visited cell is the origin of the range
                if (stillSame) {

                    if (owner.trackAny) {

                        owner.nodes[0] = owner.buildNode(row, record);
                        // A constant origin node sets dirty, so the remaining formulas store its
                        // value instead of building nodes.
                        owner.dirty = owner.nodes[0].isConstant();

                    }
                    
                    stillSame = false;
                    return false;  

                }

            }
                
            if (owner.dirty) {
                
                if (record.type == 5) {

                    Node2 formula = owner.nodes[0];
                    ByteData tree = (ByteData)record.value;
                    tree.setResult(formula.evaluate(owner), owner.context);

                }

                return false;
                
            }
            
            // While still on the owner's row, a node is built for each column at its offset from
            // col.
            if (rowStable) {
                
                if (row == owner.row) {
                    
                    owner.nodes[lastIndex - owner.col] = owner.buildNode(row, record);
                    return false;

                }
                
                rowStable = false;

            }

            // On a new row, the tracked column's cell builds current and publishes the column
            // mark. Otherwise current is reloaded from the row, or reset to the default node when
            // lastRow is negative.
            if (row != lastType) {

                lastType = row;

                if (lastIndex == owner.col) {

                    owner.current = owner.buildNode(row, record);

                    if (owner.trackAny || owner.trackCols) {

                        owner.colMarks.value = owner.current.evaluate(owner);
                        owner.context.state.setCellValue(owner.colKey, owner.colMarks.value);

                    }

                    return false;

                } else {
                    
                    if (owner.lastRow > -1) {
  
                        owner.loadRange(_row);
                        
                    } else {
                          
                        owner.current = owner.defaultNode;
                        
                        if (owner.trackAny || owner.trackCols) {

                            owner.colMarks.value = EmptyValue.EMPTY;
                            owner.context.state.setCellValue(owner.colKey, owner.colMarks.value);

                        }
                        
                    }
                }
                
            }

            // Formulas outside the tracked column get their value from the nodes. The tracked
            // column's own cell is skipped.
            if (record.type == 0x05 && lastIndex != owner.col) {
                owner.applyResult((ByteData) record.value);
            }

            return false;

        }

    }

}

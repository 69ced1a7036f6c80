/*
 * Evaluates the formulas of one cell range, keeping a value per slot, a current row value and a
 * default value that later formulas are evaluated against. execute wraps each run in a VisitScope,
 * which switches the shared evaluation state (cell table, tick, stamps, maps) to this pass and
 * restores it in dispose. It then either scans an area with NodeVisitor or handles one formula
 * through visitLeaf and emitNode. NodeVisitor.matches is the scan callback that resolves records
 * into slots, currentValue or defaultValue and emits later formulas. resolveRecord evaluates
 * nested formulas in a child CellCalc and runs markDependents against the optional pending and
 * saved trackers.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.chart.util.arrays.ArrayFill;
import java.util.HashMap;

public class LayoutPass extends BaseExecutor {
   /**
    * One SlotArray row per entry of the state's cellList, allocated by the first VisitScope that
    * finds it null, installed as the state's cellTable, and written back to drawings by dispose
    * once depth drops below 1.
    */
   public SlotArray[][] cells;
   /**
    * Parallel snapshot of valueMap, keys here and values in savedArgs at the same index, taken
    * when cells is allocated while mapPending is set and replayed by dispose.
    */
   public Object[] savedValues;
   public Object[] savedArgs;
   /**
    * Raised by advanceTick; as a short it wraps from 32767 to -32768.
    */
   public short tickCounter = 0;
   /**
    * Indexed by slot minus startSlot, so each slot used must lie between startSlot and startSlot
    * plus the range's last index.
    */
   public Value[] slots;
   public Value currentValue;
   public NodeVisitor visitor;
   public Value defaultValue;
   /**
    * Each map and tracker pair exists only when trackPending or trackSaved is set; otherwise both
    * members are null.
    */
   public HashMap pendingMap;
   public RangeTracker pendingTracker;
   public HashMap savedMap;
   public RangeTracker savedTracker;

   public LayoutPass(CellFormula formula, CellCalc calc) {
      super(formula, calc);
      CellRange range = formula.getRange();
      // One entry for each index up to the range's last index, e.g. a last index of 9 gives ten
      // slots; each starts as EmptyValue, so a slot read before any record fills it is never null.
      this.slots = new Value[1 + range.bounds.getLastIndex()];
      ArrayFill.fill(this.slots, 0, this.slots.length, EmptyValue.INSTANCE);
      this.currentValue = EmptyValue.INSTANCE;
      this.visitor = new NodeVisitor(this);
      this.defaultValue = EmptyValue.INSTANCE;
      if(this.trackPending) {
         this.pendingMap = new HashMap();
         // The pending tracker is anchored at the range's start column and row, the saved tracker
         // at its end column and row, and each writes into its own map.
         this.pendingTracker = new RangeTracker(calc.index, range.startColumn, range.startRow, this.context, this.pendingMap);
      } else {
         this.pendingMap = null;
         this.pendingTracker = null;
      }

      if(this.trackSaved) {
         this.savedMap = new HashMap();
         this.savedTracker = new RangeTracker(calc.index, range.endColumn, range.endRow, this.context, this.savedMap);
      } else {
         this.savedMap = null;
         this.savedTracker = null;
      }

   }

   // Tells whether the stamp stored for the key differs from the given one; optionally stores the new stamp.
   public static boolean updateStamp(long key, HashMap stamps, int stamp, boolean store) {
      Object entry = stamps.get(key);
      // A missing key and the NOT_FOUND marker both count as unchanged; the PENDING marker always
      // counts as changed and nothing is stored for it.
      if(entry == null) {
         return false;
      } else if(entry == RangeTracker.NOT_FOUND) {
         return false;
      } else if(entry == RangeTracker.PENDING) {
         return true;
      } else {
         // Any other value is a long array with the stamp at index 0. With store true a differing
         // stamp is overwritten, so a second call with stamp 7 after one with 7 returns false.
         long[] stored = (long[])entry;
         long oldStamp = stored[0];
         long newStamp = (long)stamp;
         if(oldStamp == newStamp) {
            return false;
         } else {
            if(store) {
               stored[0] = newStamp;
            }

            return true;
         }
      }
   }

   public final Value resolveRecord(int sheet, CellRecord record) {
      // Only type 5 records hold a nested CellFormula; any other type becomes a Value through
      // ArgumentEvaluator without touching the context.
      if(record.type != 5) {
         return ArgumentEvaluator.read(record.type, record.value);
      } else {
         CellCalc outer = this.context;
         // The nested formula runs in a child CellCalc installed as the context, so what
         // applyRecord sets up stays out of the caller's context.
         CellCalc child = new CellCalc(outer);
         this.context = child;
         CellFormula formula = (CellFormula)record.value;
         child.applyRecord(formula);
         Value result = formula.evaluate(this.context, true);
         // Each tracker is cleared and bound to the child context while markDependents walks the
         // result, takes results only when something matched, and is rebound to the outer context
         // afterwards.
         if(this.trackPending) {
            this.pendingTracker.clear();
            this.pendingTracker.bind(this.context);
            if(this.markDependents(result, this.pendingTracker)) {
               this.pendingTracker.takeResults();
            }

            this.pendingTracker.bind(outer);
         }

         if(this.trackSaved) {
            this.savedTracker.clear();
            this.savedTracker.bind(this.context);
            if(this.markDependents(result, this.savedTracker)) {
               this.savedTracker.takeResults();
            }

            this.savedTracker.bind(outer);
         }

         this.context = outer;
         return result;
      }
   }

   @Override
   public void execute(CellFormula formula) {
      // The scope captures shared state before anything changes, and the finally block disposes it
      // on every exit, including the early returns and a CircularException from checkStack.
      VisitScope scope = new VisitScope(this);
      CellCalc outer = this.context;
      Value outerValue = this.currentValue;
      // emitNode also pushes each formula it evaluates.
      this.context.state.pushFormula(this.context.index, formula);

      try {
         if(this.cyclic) {
            // A shifted copy leaves cycleRect unchanged; e.g. top 5 and left 3 become 4 and 2, and
            // the scan starts from that corner.
            Rectangle shifted = Rectangle.copyOf(this.cycleRect);
            --shifted.top;
            --shifted.left;
            this.context.cellData.findCellInArea(shifted, shifted.left, shifted.top, this.visitor, false, false);
         } else {
            // A call made while evaluating is clear handles the leaf directly and holds the flag
            // only for the span of visitLeaf, clearing it even if that throws.
            if(!this.evaluating) {
               this.evaluating = true;
               try {
                  this.visitLeaf(formula);
               } finally {
                  this.evaluating = false;
               }
               --this.depth;
               return;
            }

            // A call made while evaluating is already set runs in a fresh child CellCalc; context
            // and currentValue are then put back, since the visit may replace currentValue.
            this.context = new CellCalc(outer);
            if(this.cyclic) {
               this.cyclic = false;
               this.formulaSheet = this.visitor.sheet;
               this.formulaSlot = this.visitor.slot;
               this.visitor = new NodeVisitor(this.visitor);
               this.context.cellData.findCellInArea(this.cycleRect, this.cycleRect.top, this.cycleRect.bottom, this.visitor, true, true);
            } else {
               this.visitLeaf(formula);
               --this.depth;
            }

            this.context = outer;
            this.currentValue = outerValue;
            return;
         }
      } finally {
         scope.dispose();
      }

   }

   public final boolean loadRow(CellRow row, boolean advance) {
      // A negative index means the row holds no record for startSlot.
      int index = row.findFirst(this.startSlot);
      if(index > -1) {
         CellRecord record = row.replaceNode(index, new CellRecord(), 5);
         this.currentValue = this.resolveRecord(row.getSize(), record);
         // The value is written to valueSlot only when useDefault or trackSaved is set. The first
         // clean value seen with advance true raises the tick once and clears advance, so the
         // returned flag tells the caller whether a tick is still due.
         if(this.useDefault || this.trackSaved) {
            if(advance && !this.currentValue.isDirty()) {
               this.advanceTick();
               advance = false;
            }

            CellCalc calc = this.context;
            calc.state.setValue(this.valueSlot, calc.evaluate(this.currentValue));
         }
      } else {
         // Without a record the current value becomes EmptyValue, stored unevaluated, and advance
         // is returned unchanged.
         this.currentValue = EmptyValue.INSTANCE;
         if(this.useDefault || this.trackSaved) {
            CellCalc calc = this.context;
            calc.state.setValue(this.valueSlot, this.currentValue);
         }
      }

      return advance;
   }

   /**
    * Walks a value tree by its getCount kind: 4 is a prefix or binary operator, 6 a function call,
    * 8 a range. Nodes that match nothing are disabled with setEnabled(false) on the way back up,
    * while matching nodes stay enabled, and any other kind is disabled at once. For a binary node
    * where only the right side matches, the left subtree is disabled and the node returns true.
    */
   public final boolean markDependents(Value value, RangeMatcher matcher) {
      int count = value.getCount();
      boolean leftMatched;
      if(count != 4) {
         if(count != 6) {
            if(count == 8) {
               RangeDescriptor descriptor = ((RangeValue)value).getDescriptor();
               CellRef sheetRef = descriptor.getSheetRef();
               // A range matches when it is a single cell whose sheet reference is null or the
               // context's cellRef and that sits at the matcher's column and row, or when the
               // matcher accepts the descriptor.
               if(descriptor.isSingleCell() && (sheetRef == null || sheetRef == this.context.cellRef) && descriptor.getColumn() == matcher.getCol() && descriptor.getRow() == matcher.getRow() || matcher.matches(descriptor)) {
                  return true;
               }
            }
         } else {
            FunctionCall call = (FunctionCall)value;
            Value[] args = call.getArguments();
            if(args != null) {
               int argCount = args.length;
               boolean anyMatched = false;

               // Every argument is visited with no early exit, so each non-matching argument is
               // disabled even after an earlier one matched.
               for(int i = 0; i < argCount; ++i) {
                  if(this.markDependents(args[i], matcher)) {
                     anyMatched = true;
                  }
               }

               if(anyMatched) {
                  return true;
               }
            }

            int functionId = call.getFunction().getId();
            // Calls to functions 63, 74 and 464 count as matching, whatever their arguments are.
            if(functionId == 63 || functionId == 74 || functionId == 464) {
               return true;
            }
         }
      } else if(((PrefixOperator)value).isPrefix()) {
         if(this.markDependents(((Operator)value).getOperand(), matcher)) {
            return true;
         }
      } else {
         Expression expression = (Expression)value;
         leftMatched = this.markDependents(expression.getLeft(), matcher);
         // Both sides are walked before the results are combined, so a non-matching side is
         // disabled even when the other side matched.
         if(this.markDependents(expression.getRight(), matcher) | leftMatched) {
            return true;
         }
      }

      value.setEnabled(false);
      return false;
   }

   public final void advanceTick() {
      // The new tick is also copied to the state's tickValue; dispose restores tickValue but
      // leaves tickCounter raised.
      short tick = (short)(1 + this.tickCounter);
      this.tickCounter = tick;
      this.context.state.tickValue = tick;
   }

   public final void visitLeaf(CellFormula formula) {
      // For a formula on a sheet other than the visitor's, that sheet's row is loaded from the row
      // cache without advancing the tick; otherwise the existing current value is evaluated again
      // into valueSlot.
      if(this.visitor.sheet != formula.sheet) {
         this.loadRow(this.context.cellData.getRowStore().cache.getRow(formula.sheet), false);
      } else {
         this.currentValue.setVisible(true);
         CellCalc calc = this.context;
         calc.state.setValue(this.valueSlot, calc.evaluate(this.currentValue));
      }

      this.emitNode(formula);
   }

   public final void emitNode(CellFormula formula) {
      Value result;
      // Three modes decide what the formula is evaluated against. With useDefault, the slot value
      // goes to cellSlot and defaultValue is evaluated. With neither useDefault nor trackPending,
      // the context column is set and the slot value itself is evaluated. With trackPending, the
      // slot value goes to cellSlot and currentValue is evaluated. checkStack runs just before the
      // final evaluation in each mode.
      if(this.useDefault) {
         this.slots[formula.slot - this.startSlot].setVisible(true);
         CellCalc calc = this.context;
         calc.state.setValue(this.cellSlot, calc.evaluate(this.slots[formula.slot - this.startSlot]));
         this.defaultValue.setVisible(true);
         this.checkStack(formula);
         result = this.context.evaluate(this.defaultValue);
      } else if(!this.trackPending) {
         short slot = formula.slot;
         this.context.column = slot;
         this.slots[slot - this.startSlot].setVisible(true);
         this.checkStack(formula);
         result = this.context.evaluate(this.slots[formula.slot - this.startSlot]);
      } else {
         this.context.row = formula.sheet;
         this.slots[formula.slot - this.startSlot].setVisible(true);
         CellCalc calc = this.context;
         calc.state.setValue(this.cellSlot, calc.evaluate(this.slots[formula.slot - this.startSlot]));
         this.currentValue.setVisible(true);
         this.checkStack(formula);
         result = this.context.evaluate(this.currentValue);
      }

      formula.setResult(result, this.context);
      this.context.state.pushFormula(this.context.index, formula);
   }

   public final void checkStack(CellFormula formula) {
      CellCalc calc = this.context;
      EvalSettings settings = calc.state;
      // Throws once usedSize plus five exceeds maxSize: with maxSize 100, a usedSize of 95 gives
      // 100 and passes, while 96 gives 101 and throws after recording the cycle key.
      if(1 + settings.usedSize + 4 > settings.maxSize) {
         settings.recordCycle(CellFormula.keyOf(calc.index, formula.address));
         throw new CircularException();
      }
   }

   /**
    * Scan callback for findCellInArea, called once per record. It returns true only at the cell
    * given by formulaSheet and formulaSlot; every other path returns false after updating the
    * pass's state.
    */
   public class NodeVisitor implements CellMatcher {
      public CellRecord record = new CellRecord();
      public boolean matching = true;
      public boolean fillingSlots = true;
      public int sheet;
      public int slot;
      public LayoutPass owner;

      /**
       * Copies the scan position and both flags from another visitor; the copy starts with a fresh
       * CellRecord.
       */
      public NodeVisitor(NodeVisitor other) {
         this.sheet = other.sheet;
         this.slot = other.slot;
         this.matching = other.matching;
         this.fillingSlots = other.fillingSlots;
      }

      public NodeVisitor(LayoutPass pass) {
         this.sheet = pass.startSheet;
         this.owner = pass;
      }

      @Override
      public boolean matches(CellRow row, int index) {
         // The visitor's one CellRecord is reused as scratch on every call, and the record's
         // column becomes the current slot.
         CellRecord record = row.replaceNode(index, this.record, 5);
         int recordSheet = row.getSize();
         this.slot = record.column;
         LayoutPass pass = this.owner;
         if(recordSheet == pass.formulaSheet && record.column == pass.formulaSlot) {
            return true;
         } else {
            // Only the first record reaches this check. When it is not the start cell, matching
            // ends and, with useDefault, later formulas are refreshed from defaultValue; leaving
            // the start sheet also stops slot filling.
            if(this.matching) {
               pass = this.owner;
               if(recordSheet != pass.startSheet) {
                  this.matching = false;
                  this.fillingSlots = false;
                  if(pass.useDefault) {
                     pass.needsRefresh = true;
                  }
               } else if(this.slot != pass.startSlot) {
                  this.matching = false;
                  if(pass.useDefault) {
                     this.owner.needsRefresh = true;
                  }
               }

               // When the first record is the start cell and useDefault is set, it becomes
               // defaultValue, and needsRefresh follows whether that value is dirty.
               if(this.matching) {
                  if(this.owner.useDefault) {
                     LayoutPass layout = this.owner;
                     layout.defaultValue = layout.resolveRecord(recordSheet, record);
                     this.owner.needsRefresh = this.owner.defaultValue.isDirty();
                  }

                  this.matching = false;
                  return false;
               }
            }

            // While needsRefresh is set, each formula record takes the evaluated defaultValue as
            // its result and nothing else happens.
            if(this.owner.needsRefresh) {
               if(record.type == 5) {
                  LayoutPass layout = this.owner;
                  ((CellFormula)record.value).setResult(layout.context.evaluate(layout.defaultValue), this.owner.context);
               }

               return false;
            } else {
               // Records on the start sheet fill slots in order; the first record from another
               // sheet ends filling for the rest of the scan.
               if(this.fillingSlots) {
                  pass = this.owner;
                  if(recordSheet == pass.startSheet) {
                     pass.slots[this.slot - this.owner.startSlot] = this.owner.resolveRecord(recordSheet, record);
                     return false;
                  }

                  this.fillingSlots = false;
               }

               boolean advance = true;
               // On a new sheet, a record at startSlot becomes the current value directly, raising
               // the tick unless the value is dirty; otherwise the row is loaded when formulaSheet
               // is set, or the current value is cleared.
               if(recordSheet != this.sheet) {
                  this.sheet = recordSheet;
                  int currentSlot = this.slot;
                  LayoutPass layout = this.owner;
                  if(currentSlot == layout.startSlot) {
                     layout.currentValue = layout.resolveRecord(recordSheet, record);
                     layout = this.owner;
                     if(layout.useDefault || layout.trackSaved) {
                        if(!this.owner.currentValue.isDirty()) {
                           this.owner.advanceTick();
                        }

                        CellCalc calc = this.owner.context;
                        calc.state.setValue(this.owner.valueSlot, calc.evaluate(this.owner.currentValue));
                     }

                     return false;
                  }

                  // loadRow gets advance true, and its returned flag says whether this record
                  // still needs a tick.
                  if(layout.formulaSheet > -1) {
                     advance = this.owner.loadRow(row, true);
                  } else {
                     layout.currentValue = EmptyValue.INSTANCE;
                     layout = this.owner;
                     if(layout.useDefault || layout.trackSaved) {
                        layout = this.owner;
                        CellCalc calc = layout.context;
                        calc.state.setValue(layout.valueSlot, layout.currentValue);
                     }
                  }
               }

               int currentSlot = this.slot;
               pass = this.owner;
               if(currentSlot == pass.startSlot) {
                  return false;
               } else {
                  // Depth drops for each record past the start slot. Only formula records are
                  // emitted, with the tick raised first unless loadRow already raised it.
                  --pass.depth;
                  if(record.type != 5) {
                     return false;
                  } else {
                     if(advance) {
                        this.owner.advanceTick();
                     }

                     this.owner.emitNode((CellFormula)record.value);
                     return false;
                  }
               }
            }
         }
      }
   }

   /**
    * Switches the shared EvalSettings and ExecState to this pass on construction and puts the
    * captured values back in dispose, so a pass does not leave its tables, tick, stamps or maps
    * behind.
    */
   public class VisitScope implements AxisProperties {
      public LayoutPass owner;
      public SlotArray[][] savedCells;
      public short savedTick;
      public long savedStampA;
      public long savedStampB;
      public HashMap savedPending;
      public HashMap savedSaved;

      public VisitScope(LayoutPass pass) {
         this.owner = pass;
         EvalSettings settings = pass.context.state;
         ExecState exec = settings.execState;
         this.savedCells = settings.cellTable;
         this.savedTick = settings.tickValue;
         this.savedStampA = exec.stampA;
         this.savedStampB = exec.stampB;
         this.savedPending = exec.pendingMap;
         this.savedSaved = exec.savedMap;
         exec.hasPending = pass.trackPending;
         exec.hasSaved = pass.trackSaved;
         exec.stampA = (long)pass.cellSlot;
         exec.stampB = (long)pass.valueSlot;
         exec.pendingMap = pass.pendingMap;
         exec.savedMap = pass.savedMap;
         // The cell table is replaced only when it differs from the pass's cells. The first time,
         // cells gets one row per cellList entry, and if mapPending is set, valueMap is copied
         // into savedValues and savedArgs and then cleared.
         if(this.savedCells == null || this.savedCells != pass.cells) {
            if(pass.cells == null) {
               pass.cells = new SlotArray[settings.cellList.getCount()][];
               if(settings.mapPending) {
                  pass.savedValues = new Object[settings.valueMap.size()];
                  pass.savedArgs = new Object[pass.savedValues.length];
                  int index = 0;

                  for(Object key : settings.valueMap.keySet()) {
                     pass.savedValues[index] = key;
                     pass.savedArgs[index] = settings.valueMap.get(key);
                     ++index;
                  }

                  settings.mapPending = false;
                  settings.valueMap.clear();
               }
            }

            settings.cellTable = pass.cells;
         }
      }

      @Override
      public void dispose() {
         EvalSettings settings = this.owner.context.state;
         ExecState exec = settings.execState;
         settings.cellTable = this.savedCells;
         settings.tickValue = this.savedTick;
         exec.stampA = this.savedStampA;
         exec.stampB = this.savedStampB;
         boolean hasSaved = false;
         boolean hasPending;
         // The flags are rebuilt from whether the saved maps were non-null, not from the flags in
         // force when the scope was created.
         if(this.savedPending != null) {
            hasPending = true;
         } else {
            hasPending = false;
         }

         exec.hasPending = hasPending;
         if(this.savedSaved != null) {
            hasSaved = true;
         }

         exec.hasSaved = hasSaved;
         exec.pendingMap = this.savedPending;
         exec.savedMap = this.savedSaved;
         // Only at depth below 1 is each non-null SlotArray written back to its drawing. If
         // mapPending is set, valueMap is rebuilt from the snapshot, or mapPending is cleared when
         // there is no snapshot.
         if(this.owner.depth < 1) {
            for(int i = 0; i < this.owner.cells.length; ++i) {
               if(this.owner.cells[i] != null) {
                  DrawingList drawings = settings.cellList.get(i).getCells().drawings;
                  SlotArray[] slotArrays = this.owner.cells[i];

                  for(int j = 0; j < slotArrays.length; ++j) {
                     if(slotArrays[j] != null) {
                        slotArrays[j].restore(drawings.itemAt(j));
                     }
                  }
               }
            }

            if(settings.mapPending) {
               settings.valueMap.clear();
               if(this.owner.savedValues == null) {
                  settings.mapPending = false;
               } else {
                  Object[] keys = this.owner.savedValues;
                  Object[] args = this.owner.savedArgs;

                  for(int k = 0; k < keys.length; ++k) {
                     settings.valueMap.put(keys[k], args[k]);
                  }
               }
            }
         }

      }
   }
}

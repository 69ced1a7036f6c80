package app.chart;

import app.biff.util.AxisProperties;
import app.chart.util.arrays.ArrayFill;
import java.util.HashMap;

/**
 * Evaluates the formulas of a cell range with one value per slot. Dependencies can be tracked by
 * two trackers, one anchored at the range start and one at its end.
 */
public class LayoutPass extends BaseExecutor {
   public SlotArray[][] cells;
   public Object[] savedValues;
   public Object[] savedArgs;
   public short tickCounter = 0;
   public Value[] slots;
   public Value currentValue;
   public NodeVisitor visitor;
   public Value defaultValue;
   public HashMap pendingMap;
   public RangeTracker pendingTracker;
   public HashMap savedMap;
   public RangeTracker savedTracker;

   public LayoutPass(CellFormula var1, CellCalc var2) {
      super(var1, var2);
      CellRange var4 = var1.getRange();
      // One entry per index up to the range's last index, so a last index of 3 gives 4 slots.
      // Every entry starts as the empty value, never null.
      this.slots = new Value[1 + var4.bounds.getLastIndex()];
      ArrayFill.fill(this.slots, 0, this.slots.length, EmptyValue.INSTANCE);
      this.currentValue = EmptyValue.INSTANCE;
      this.visitor = new NodeVisitor(this);
      this.defaultValue = EmptyValue.INSTANCE;
      // Each tracker and its map exist only while the matching flag is set; every later use checks
      // that flag first.
      if(this.trackPending) {
         this.pendingMap = new HashMap();
         this.pendingTracker = new RangeTracker(var2.index, var4.startColumn, var4.startRow, this.context, this.pendingMap);
      } else {
         this.pendingMap = null;
         this.pendingTracker = null;
      }

      if(this.trackSaved) {
         this.savedMap = new HashMap();
         this.savedTracker = new RangeTracker(var2.index, var4.endColumn, var4.endRow, this.context, this.savedMap);
      } else {
         this.savedMap = null;
         this.savedTracker = null;
      }

   }

   // Tells whether the stamp stored for the key differs from the given one; optionally stores the new stamp.
   public static boolean updateStamp(long var0, HashMap var2, int var3, boolean var4) {
      Object var11 = var2.get(var0);
      // A missing key or NOT_CHANGED counts as unchanged, and CHANGED always counts as changed.
      if(var11 == null) {
         return false;
      } else if(var11 == RangeTracker.NOT_FOUND) {
         return false;
      } else if(var11 == RangeTracker.PENDING) {
         return true;
      } else {
         // Any other value is a long array with the stamp at index 0. With var4 true a differing
         // stamp is overwritten, so a second call with stamp 7 after one with 7 returns false.
         long[] var6 = (long[])var11;
         long var7 = var6[0];
         long var9 = (long)var3;
         if(var7 == var9) {
            return false;
         } else {
            if(var4) {
               var6[0] = var9;
            }

            return true;
         }
      }
   }

   /**
    * Records of any kind but 5 are read directly; kind 5 carries a CellFormula that is evaluated.
    */
   public final Value resolveRecord(int var1, CellRecord var2) {
      if(var2.type != 5) {
         return ArgumentEvaluator.read(var2.type, var2.value);
      } else {
         CellCalc var3 = this.context;
         // The record is applied to a child of the current context, so the caller's context is
         // left as it was. It is put back before returning.
         CellCalc var4 = new CellCalc(var3);
         this.context = var4;
         CellFormula var5 = (CellFormula)var2.value;
         var4.applyRecord(var5);
         Value var6 = var5.evaluate(this.context, true);
         if(this.trackPending) {
            // Each tracker is reset and bound to the child context, flushed only when the result
            // depends on its anchor, then bound back to the caller's context.
            this.pendingTracker.clear();
            this.pendingTracker.bind(this.context);
            if(this.markDependents(var6, this.pendingTracker)) {
               this.pendingTracker.takeResults();
            }

            this.pendingTracker.bind(var3);
         }

         if(this.trackSaved) {
            this.savedTracker.clear();
            this.savedTracker.bind(this.context);
            if(this.markDependents(var6, this.savedTracker)) {
               this.savedTracker.takeResults();
            }

            this.savedTracker.bind(var3);
         }

         this.context = var3;
         return var6;
      }
   }

   @Override
   public void execute(CellFormula var1) {
      VisitScope var4 = new VisitScope(this);
      CellCalc var5 = this.context;
      Value var6 = this.currentValue;
      EvalSettings var7 = this.context.state;
      var7.pushFormula(this.context.index, var1);

      try {
         if(this.cyclic) {
            // A copy is shifted back one row and one column, so cycleRect itself stays unchanged.
            Rectangle var26 = Rectangle.copyOf(this.cycleRect);
            --var26.top;
            --var26.left;
            this.context.cellData.findCellInArea(var26, var26.left, var26.top, this.visitor, false, false);
         } else {
            // On the outermost entry, evaluating is set for the nested calls and cleared once the
            // leaf is done.
            if(!this.evaluating) {
               this.evaluating = true;
               try {
                  this.visitLeaf(var1);
               } finally {
                  this.evaluating = false;
               }
               --this.depth;
               return;
            }

            // A nested entry evaluates in a child context; the saved context and current value are
            // restored before returning.
            this.context = new CellCalc(var5);
            if(this.cyclic) {
               this.cyclic = false;
               this.formulaSheet = this.visitor.sheet;
               this.formulaSlot = this.visitor.slot;
               this.visitor = new NodeVisitor(this.visitor);
               this.context.cellData.findCellInArea(this.cycleRect, this.cycleRect.top, this.cycleRect.bottom, this.visitor, true, true);
            } else {
               this.visitLeaf(var1);
               --this.depth;
            }

            this.context = var5;
            this.currentValue = var6;
            return;
         }
      } finally {
         var4.dispose();
      }

   }

   /**
    * Loads the record at startSlot into currentValue and, with useDefault or trackSaved, stores it
    * under valueSlot. The flag comes back false once a tick was advanced here, so a caller passing
    * true advances at most once.
    */
   public final boolean loadRow(CellRow var1, boolean var2) {
      int var3 = var1.findFirst(this.startSlot);
      if(var3 > -1) {
         CellRecord var5 = var1.replaceNode(var3, new CellRecord(), 5);
         this.currentValue = this.resolveRecord(var1.getSize(), var5);
         if(this.useDefault || this.trackSaved) {
            if(var2 && !this.currentValue.isDirty()) {
               this.advanceTick();
               var2 = false;
            }

            CellCalc var6 = this.context;
            var6.state.setValue(this.valueSlot, var6.evaluate(this.currentValue));
         }
      } else {
         // With no record at startSlot the current value becomes the empty value.
         this.currentValue = EmptyValue.INSTANCE;
         if(this.useDefault || this.trackSaved) {
            CellCalc var4 = this.context;
            var4.state.setValue(this.valueSlot, this.currentValue);
         }
      }

      return var2;
   }

   /**
    * True when the value refers to the checker's anchor cell or to a range it covers, directly or
    * through operands or arguments. Count 4 is an operator value, 6 a function and 8 a reference.
    */
   public final boolean markDependents(Value var1, RangeMatcher var2) {
      int var3 = var1.getCount();
      boolean var5;
      if(var3 != 4) {
         if(var3 != 6) {
            if(var3 == 8) {
               RangeDescriptor var7 = ((RangeValue)var1).getDescriptor();
               CellRef var8 = var7.getSheetRef();
               // Matches a single-cell reference on the current sheet, or one with no sheet, at
               // the checker's column and row, or any range the checker covers.
               if(var7.isSingleCell() && (var8 == null || var8 == this.context.cellRef) && var7.getColumn() == var2.getCol() && var7.getRow() == var2.getRow() || var2.matches(var7)) {
                  return true;
               }
            }
         } else {
            FunctionCall var4 = (FunctionCall)var1;
            Value[] var9 = var4.getArguments();
            if(var9 != null) {
               int var10 = var9.length;
               boolean var11 = false;

               // Every argument is visited even after a hit, so each one that does not match is
               // still disabled.
               for(int var12 = 0; var12 < var10; ++var12) {
                  if(this.markDependents(var9[var12], var2)) {
                     var11 = true;
                  }
               }

               if(var11) {
                  return true;
               }
            }

            int var14 = var4.getFunction().getId();
            // Function ids 63, 74 and 464 count as dependent whatever their arguments.
            if(var14 == 63 || var14 == 74 || var14 == 464) {
               return true;
            }
         }
      } else if(((PrefixOperator)var1).isPrefix()) {
         if(this.markDependents(((Operator)var1).getOperand(), var2)) {
            return true;
         }
      } else {
         Expression var6 = (Expression)var1;
         var5 = this.markDependents(var6.getLeft(), var2);
         // The non-short-circuit | makes sure the right operand is still visited, and disabled if
         // unmatched, when the left one already matched.
         if(this.markDependents(var6.getRight(), var2) | var5) {
            return true;
         }
      }

      // Only values with no match get here, and they are disabled.
      var1.setEnabled(false);
      return false;
   }

   public final void advanceTick() {
      // The tick wraps as a short: after 32767 comes -32768.
      short var1 = (short)(1 + this.tickCounter);
      this.tickCounter = var1;
      this.context.state.tickValue = var1;
   }

   /**
    * A formula on a sheet other than the visitor's reloads that row. Otherwise the cached current
    * value is stored again under valueSlot.
    */
   public final void visitLeaf(CellFormula var1) {
      if(this.visitor.sheet != var1.sheet) {
         this.loadRow(this.context.cellData.getRowStore().cache.getRow(var1.sheet), false);
      } else {
         this.currentValue.setVisible(true);
         CellCalc var2 = this.context;
         var2.state.setValue(this.valueSlot, var2.evaluate(this.currentValue));
      }

      this.emitNode(var1);
   }

   /**
    * Slots are indexed by formula slot minus startSlot. checkStack runs before the last evaluate,
    * so an overflow is raised before any result is set.
    */
   public final void emitNode(CellFormula var1) {
      Value var2;
      if(this.useDefault) {
         this.slots[var1.slot - this.startSlot].setVisible(true);
         CellCalc var11 = this.context;
         var11.state.setValue(this.cellSlot, var11.evaluate(this.slots[var1.slot - this.startSlot]));
         this.defaultValue.setVisible(true);
         this.checkStack(var1);
         var2 = this.context.evaluate(this.defaultValue);
      } else if(!this.trackPending) {
         short var6 = var1.slot;
         this.context.column = var6;
         this.slots[var6 - this.startSlot].setVisible(true);
         this.checkStack(var1);
         var2 = this.context.evaluate(this.slots[var1.slot - this.startSlot]);
      } else {
         this.context.row = var1.sheet;
         this.slots[var1.slot - this.startSlot].setVisible(true);
         CellCalc var3 = this.context;
         var3.state.setValue(this.cellSlot, var3.evaluate(this.slots[var1.slot - this.startSlot]));
         this.currentValue.setVisible(true);
         this.checkStack(var1);
         var2 = this.context.evaluate(this.currentValue);
      }

      var1.setResult(var2, this.context);
      CellCalc var4 = this.context;
      CellCalc var5 = this.context;
      // The formula is pushed only after its result has been stored.
      var4.state.pushFormula(var5.index, var1);
   }

   public final void checkStack(CellFormula var1) {
      CellCalc var2 = this.context;
      EvalSettings var3 = var2.state;
      // Throws when one more frame plus four reserve entries would exceed maxSize. With maxSize
      // 100, usedSize 95 passes (1+95+4=100) and 96 throws.
      if(1 + var3.usedSize + 4 > var3.maxSize) {
         var3.recordCycle(CellFormula.keyOf(var2.index, var1.address));
         throw new CircularException();
      }
   }

   /**
    * Scan callback. The first record decides default handling, records on startSheet then fill
    * slots, and later records drive emission.
    */
   public class NodeVisitor implements CellMatcher {
      public CellRecord record = new CellRecord();
      public boolean matching = true;
      public boolean fillingSlots = true;
      public int sheet;
      public int slot;
      public LayoutPass owner;

      /**
       * Copies the position and the flags; a fresh record is created.
       */
      public NodeVisitor(NodeVisitor var2) {
         this.sheet = var2.sheet;
         this.slot = var2.slot;
         this.matching = var2.matching;
         this.fillingSlots = var2.fillingSlots;
      }

      public NodeVisitor(LayoutPass var2) {
         this.sheet = var2.startSheet;
         this.owner = var2;
      }

      @Override
      public boolean matches(CellRow var1, int var2) {
         // Returns true only for the record at formulaSheet and formulaSlot; every other path
         // returns false.
         CellRecord var4 = var1.replaceNode(var2, this.record, 5);
         int var5 = var1.getSize();
         this.slot = var4.column;
         LayoutPass var6 = this.owner;
         if(var5 == var6.formulaSheet && var4.column == var6.formulaSlot) {
            return true;
         } else {
            // For the first record, a sheet other than startSheet or a slot other than startSlot
            // ends matching and, with useDefault, forces a refresh. Another sheet also stops slot
            // filling.
            if(this.matching) {
               var6 = this.owner;
               if(var5 != var6.startSheet) {
                  this.matching = false;
                  this.fillingSlots = false;
                  if(var6.useDefault) {
                     var6.needsRefresh = true;
                  }
               } else if(this.slot != var6.startSlot) {
                  this.matching = false;
                  if(var6.useDefault) {
                     this.owner.needsRefresh = true;
                  }
               }

               // A first record at startSheet and startSlot becomes the default value under
               // useDefault; a refresh is then needed only if that value is dirty.
               if(this.matching) {
                  if(this.owner.useDefault) {
                     LayoutPass var7 = this.owner;
                     var7.defaultValue = var7.resolveRecord(var5, var4);
                     this.owner.needsRefresh = this.owner.defaultValue.isDirty();
                  }

                  this.matching = false;
                  return false;
               }
            }

            // While a refresh is needed, formula records only receive the evaluated default value.
            if(this.owner.needsRefresh) {
               if(var4.type == 5) {
                  LayoutPass var10 = this.owner;
                  ((CellFormula)var4.value).setResult(var10.context.evaluate(var10.defaultValue), this.owner.context);
               }

               return false;
            } else {
               // Records on startSheet fill slots counted from startSlot. The first record on
               // another sheet ends filling for good.
               if(this.fillingSlots) {
                  var6 = this.owner;
                  if(var5 == var6.startSheet) {
                     var6.slots[this.slot - this.owner.startSlot] = this.owner.resolveRecord(var5, var4);
                     return false;
                  }

                  this.fillingSlots = false;
               }

               boolean var8 = true;
               // On a new sheet, its startSlot record becomes the current value. Otherwise the row
               // is loaded when a formula sheet is set, or the current value is cleared.
               if(var5 != this.sheet) {
                  this.sheet = var5;
                  int var3 = this.slot;
                  LayoutPass var9 = this.owner;
                  if(var3 == var9.startSlot) {
                     var9.currentValue = var9.resolveRecord(var5, var4);
                     var9 = this.owner;
                     if(var9.useDefault || var9.trackSaved) {
                        if(!this.owner.currentValue.isDirty()) {
                           this.owner.advanceTick();
                        }

                        CellCalc var11 = this.owner.context;
                        var11.state.setValue(this.owner.valueSlot, var11.evaluate(this.owner.currentValue));
                     }

                     return false;
                  }

                  if(var9.formulaSheet > -1) {
                     // False when loadRow already advanced the tick, so the emission below does
                     // not advance it again.
                     var8 = this.owner.loadRow(var1, true);
                  } else {
                     var9.currentValue = EmptyValue.INSTANCE;
                     var9 = this.owner;
                     if(var9.useDefault || var9.trackSaved) {
                        var9 = this.owner;
                        CellCalc var12 = var9.context;
                        var12.state.setValue(var9.valueSlot, var9.currentValue);
                     }
                  }
               }

               int var13 = this.slot;
               var6 = this.owner;
               if(var13 == var6.startSlot) {
                  return false;
               } else {
                  // Depth drops once for every record whose slot is not startSlot.
                  --var6.depth;
                  if(var4.type != 5) {
                     return false;
                  } else {
                     if(var8) {
                        this.owner.advanceTick();
                     }

                     this.owner.emitNode((CellFormula)var4.value);
                     return false;
                  }
               }
            }
         }
      }
   }

   /**
    * Swaps this pass's cell table, stamps and tracker maps into the shared state on creation, and
    * puts the previous ones back on dispose.
    */
   public class VisitScope implements AxisProperties {
      public LayoutPass owner;
      public SlotArray[][] savedCells;
      public short savedTick;
      public long savedStampA;
      public long savedStampB;
      public HashMap savedPending;
      public HashMap savedSaved;

      public VisitScope(LayoutPass var2) {
         this.owner = var2;
         EvalSettings var3 = var2.context.state;
         ExecState var4 = var3.execState;
         this.savedCells = var3.cellTable;
         this.savedTick = var3.tickValue;
         this.savedStampA = var4.stampA;
         this.savedStampB = var4.stampB;
         this.savedPending = var4.pendingMap;
         this.savedSaved = var4.savedMap;
         var4.hasPending = var2.trackPending;
         var4.hasSaved = var2.trackSaved;
         var4.stampA = (long)var2.cellSlot;
         var4.stampB = (long)var2.valueSlot;
         var4.pendingMap = var2.pendingMap;
         var4.savedMap = var2.savedMap;
         // The pass's cell table is created once, sized to the cell list. Any value map present at
         // that moment is copied into parallel arrays and cleared.
         if(this.savedCells == null || this.savedCells != var2.cells) {
            if(var2.cells == null) {
               var2.cells = new SlotArray[var3.cellList.getCount()][];
               if(var3.mapPending) {
                  var2.savedValues = new Object[var3.valueMap.size()];
                  // savedValues holds the keys and savedArgs the values at the same indexes.
                  var2.savedArgs = new Object[var2.savedValues.length];
                  int var5 = 0;

                  for(Object var9 : var3.valueMap.keySet()) {
                     var2.savedValues[var5] = var9;
                     var2.savedArgs[var5] = var3.valueMap.get(var9);
                     ++var5;
                  }

                  var3.mapPending = false;
                  var3.valueMap.clear();
               }
            }

            var3.cellTable = var2.cells;
         }
      }

      @Override
      public void dispose() {
         EvalSettings var1 = this.owner.context.state;
         ExecState var2 = var1.execState;
         var1.cellTable = this.savedCells;
         var1.tickValue = this.savedTick;
         var2.stampA = this.savedStampA;
         var2.stampB = this.savedStampB;
         boolean var4 = false;
         boolean var5;
         // hasPending and hasSaved are derived from whether the saved maps are non-null, not from
         // the flags in place at creation.
         if(this.savedPending != null) {
            var5 = true;
         } else {
            var5 = false;
         }

         var2.hasPending = var5;
         if(this.savedSaved != null) {
            var4 = true;
         }

         var2.hasSaved = var4;
         var2.pendingMap = this.savedPending;
         var2.savedMap = this.savedSaved;
         // Only at depth below 1 are slot arrays restored into sheet data and the value map
         // rebuilt from the saved arrays. With no saved arrays the map is only marked absent.
         if(this.owner.depth < 1) {
            for(int var6 = 0; var6 < this.owner.cells.length; ++var6) {
               if(this.owner.cells[var6] != null) {
                  DrawingList var10 = var1.cellList.get(var6).getCells().drawings;
                  SlotArray[] var11 = this.owner.cells[var6];

                  for(int var12 = 0; var12 < var11.length; ++var12) {
                     if(var11[var12] != null) {
                        var11[var12].restore(var10.itemAt(var12));
                     }
                  }
               }
            }

            if(var1.mapPending) {
               var1.valueMap.clear();
               if(this.owner.savedValues == null) {
                  var1.mapPending = false;
               } else {
                  Object[] var7 = this.owner.savedValues;
                  Object[] var8 = this.owner.savedArgs;

                  for(int var9 = 0; var9 < var7.length; ++var9) {
                     var1.valueMap.put(var7[var9], var8[var9]);
                  }
               }
            }
         }

      }
   }
}

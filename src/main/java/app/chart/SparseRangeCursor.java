/*
 * Presents a window of a sorted int array as a one-row or one-column range, where each listed
 * offset holds matchValue and every other cell holds defaultValue. The window covers keys from
 * base up to but excluding base + span. startIdx and endIdx bound it in the array, and reversed
 * chooses whether offsets run down rows (true) or along columns (false). next and hasRow move
 * cursor and current over the window, and update slides it when the context row or column changes
 * and hasBounds is set.
 */
package app.chart;

import java.util.Arrays;

public class SparseRangeCursor extends BaseSparseCursor {
   public Value matchValue;
   public Value defaultValue;
   /**
    * Sorted ascending, as the binary searches need; copies share the same array.
    */
   public int[] offsets;
   public int startIdx;
   public int endIdx;
   public int cursor;
   /**
    * Relative position of the last visited offset, or -1 before the first visit and after the
    * last.
    */
   public int current;
   public int cost;
   public int span;
   public int count;
   public int lastPos;
   public int base;
   public boolean hasBounds;
   public boolean reversed;

   public SparseRangeCursor(SparseRangeCursor source) {
      this.defaultValue = source.defaultValue;
      this.matchValue = source.matchValue;
      this.cost = source.cost;
      this.offsets = source.offsets;
      this.reversed = source.reversed;
      this.span = source.span;
      this.hasBounds = source.hasBounds;
      this.lastPos = source.lastPos;
      this.base = source.base;
      this.startIdx = source.startIdx;
      this.endIdx = source.endIdx;
      this.count = source.count;
      this.cursor = source.cursor;
      this.current = source.current;
   }

   public SparseRangeCursor(Value defaultValue, Value matchValue, int cost, int[] offsets, int base, int span, boolean reversed, int lastPos, boolean hasBounds) {
      this.defaultValue = defaultValue;
      this.matchValue = matchValue;
      this.cost = cost;
      this.offsets = offsets;
      this.base = base;
      this.lastPos = lastPos;
      this.hasBounds = hasBounds;
      this.span = span;
      this.reversed = reversed;
      // a negative search result encodes the insertion point
      this.startIdx = Arrays.binarySearch(offsets, 0, 0 + offsets.length, base);
      if (this.startIdx < 0) {
         this.startIdx = -this.startIdx - 1;
      }

      // The end search also takes the insertion point, so endIdx is exclusive and an offset equal
      // to base + span is left out. Example: offsets 1, 4, 6, 9 with base 3 and span 5 give
      // startIdx 1 and endIdx 3, a count of 2 covering relative positions 1 and 3.
      this.endIdx = Arrays.binarySearch(this.offsets, this.startIdx, this.offsets.length, this.base + span);
      if (this.endIdx < 0) {
         this.endIdx = -this.endIdx - 1;
      }

      this.count = this.endIdx - this.startIdx;
   }

   @Override
   public Value getValue(int row, int column) {
      // Uses the row when reversed and the column otherwise; a hit within the window gives
      // matchValue.
      return Arrays.binarySearch(this.offsets, this.startIdx, this.startIdx + this.count, (this.reversed ? row : column) + this.base) > -1 ? this.matchValue : this.defaultValue;
   }

   @Override
   public void update(CellCalc context) {
      // Without bounds the window is fixed and the move is ignored.
      if (this.hasBounds) {
         if (this.reversed) {
            if (context.row == this.lastPos) {
               return;
            }
         } else if (context.column == this.lastPos) {
            return;
         }

         // Shifts the window with the move. For example, base 4, lastPos 10 and a new row 12 give
         // base 6.
         this.base += (this.reversed ? context.row : context.column) - this.lastPos;
         this.lastPos = this.reversed ? context.row : context.column;
         this.startIdx = Arrays.binarySearch(this.offsets, 0, 0 + this.offsets.length, this.base);
         if (this.startIdx < 0) {
            this.startIdx = -this.startIdx - 1;
         }

         this.endIdx = Arrays.binarySearch(this.offsets, this.startIdx, this.offsets.length, this.base + this.span);
         if (this.endIdx < 0) {
            this.endIdx = -this.endIdx - 1;
         }

         this.count = this.endIdx - this.startIdx;
      }

   }

   @Override
   public boolean hasRow(int offset) {
      // A repeat of the last answered offset returns at once. Otherwise this finds the first
      // window offset at or after the target, not only an exact one, and leaves it in current.
      if (offset == this.current) {
         return true;
      } else {
         int target = offset + this.base;
         // The cursor advances even on the fast path, so hasRow is meant for ascending targets.
         if (++this.cursor < this.endIdx) {
            if (this.offsets[this.cursor] > target) {
               // The answer lies further back, so it is searched for below the previous entry.
               if (this.cursor > 0 && this.offsets[this.cursor - 1] > target) {
                  this.cursor = Arrays.binarySearch(this.offsets, this.startIdx, this.startIdx + this.cursor - 1 - this.startIdx, target);
                  if (this.cursor < 0) {
                     this.cursor = -this.cursor - 1;
                  }
               }

               this.current = this.offsets[this.cursor] - this.base;
               return true;
            }

            if (this.offsets[this.cursor] == target) {
               this.current = this.offsets[this.cursor] - this.base;
               return true;
            }

            // The next entry is below the target too, so skip one more and binary-search the rest
            // of the window. Example: window offsets 4 and 6, base 3, cursor 0 after reset:
            // hasRow(2) targets 5, passes 4, and the search from index 2 returns -3, so current
            // becomes 3.
            ++this.cursor;
            if (this.cursor >= this.endIdx) {
               this.current = -1;
               return false;
            }

            this.cursor = Arrays.binarySearch(this.offsets, this.cursor, this.endIdx - this.cursor + this.cursor, target);
         } else {
            // Past the window end, the whole window is searched again.
            this.cursor = Arrays.binarySearch(this.offsets, this.startIdx, this.startIdx + this.count, target);
         }

         if (this.cursor < 0) {
            this.cursor = -this.cursor - 1;
            // An insertion point at endIdx means no offset at or after the target remains.
            if (this.cursor >= this.endIdx) {
               this.current = -1;
               return false;
            }
         }

         this.current = this.offsets[this.cursor] - this.base;
         return true;
      }
   }

   @Override
   public boolean contains(int row, int column) {
      return this.hasRow(this.reversed ? row : column);
   }

   @Override
   public Cursor2 getRow(int offset) {
      // Across the running axis, a single cell is returned as a fixed value carrying cost; along
      // it, the cursor itself serves.
      return this.reversed ? new FixedValueRange(Arrays.binarySearch(this.offsets, this.startIdx, this.startIdx + this.count, offset + this.base) > -1 ? this.matchValue : this.defaultValue, this.cost) : this;
   }

   @Override
   public Cursor2 getColumn(int offset) {
      return this.reversed ? this : new FixedValueRange(Arrays.binarySearch(this.offsets, this.startIdx, this.startIdx + this.count, offset + this.base) > -1 ? this.matchValue : this.defaultValue, this.cost);
   }

   @Override
   public int getRowCount() {
      return this.reversed ? this.span : 1;
   }

   @Override
   public Cursor2 copy(CellCalc context) {
      return new SparseRangeCursor(this);
   }

   @Override
   public void reset() {
      // One below startIdx because next increments before reading.
      this.cursor = this.startIdx - 1;
      this.current = -1;
   }

   @Override
   public boolean next() {
      if (++this.cursor < this.endIdx) {
         this.current = this.offsets[this.cursor] - this.base;
         return true;
      } else {
         this.current = -1;
         return false;
      }
   }

   @Override
   public int getLastRow() {
      // Bounds are relative to base along the running axis, 0 on the other axis, and -1 when the
      // window is empty.
      return this.count > 0 ? (this.reversed ? this.offsets[this.endIdx - 1] - this.base : 0) : -1;
   }

   @Override
   public int getCurrentRow() {
      return this.reversed ? this.current : 0;
   }

   @Override
   public int getCurrentColumn() {
      return this.reversed ? 0 : this.current;
   }

   @Override
   public boolean isSingleValue() {
      return this.span == 1;
   }

   @Override
   public int getCurrentIndex() {
      return this.current;
   }

   @Override
   public Value getLastValue() {
      // Only a one-cell window with a hit has matchValue as its sole value.
      return this.span == 1 && this.count > 0 ? this.matchValue : this.defaultValue;
   }

   @Override
   public Value getFirstValue() {
      return this.span == 1 && this.count > 0 ? this.matchValue : this.defaultValue;
   }

   @Override
   public int getFirstColumn() {
      return this.count > 0 ? (this.reversed ? 0 : this.offsets[this.startIdx] - this.base) : -1;
   }

   @Override
   public boolean isValid() {
      return true;
   }

   @Override
   public int getLastColumn() {
      return this.count > 0 ? (this.reversed ? 0 : this.offsets[this.endIdx - 1] - this.base) : -1;
   }

   @Override
   public int getLastIndex() {
      return this.count > 0 ? this.offsets[this.endIdx - 1] - this.base : -1;
   }

   @Override
   public boolean isRowRelative() {
      // Relative only along the running axis, and only when update may move the window.
      return this.hasBounds && this.reversed;
   }

   @Override
   public boolean isSingleRow() {
      return !this.reversed;
   }

   @Override
   public int getSize() {
      return this.span;
   }

   @Override
   public int getFirstRow() {
      return this.count > 0 ? (this.reversed ? this.offsets[this.startIdx] - this.base : 0) : -1;
   }

   @Override
   public Value getCurrent() {
      // Returns matchValue regardless of position, since walks visit only listed offsets.
      return this.matchValue;
   }

   @Override
   public boolean isSingleColumn() {
      return this.reversed;
   }

   @Override
   public boolean isColumnRelative() {
      return this.hasBounds && !this.reversed;
   }

   @Override
   public int getCount() {
      return this.cost;
   }

   @Override
   public int getColumnCount() {
      return this.reversed ? 1 : this.span;
   }

   @Override
   public int getFirstIndex() {
      return this.count > 0 ? this.offsets[this.startIdx] - this.base : -1;
   }
}

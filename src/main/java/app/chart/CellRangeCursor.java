/*
 * Walks the entries of a sorted CellIndex whose keys fall between two bounds and presents them as
 * a one-column range of relative rows, skipping entries whose resolved value is the default. The
 * constructor finds the first and last entries in the key window. A single entry is settled at
 * once, while several keep raw bounds until initialize narrows them to the outermost non-default
 * entries, which the first and last getters run lazily. initialize reuses currentPos and
 * currentValue, so a bound getter called during a walk moves the walk.
 */
package app.chart;

public class CellRangeCursor extends ReferenceToken {
   public CellIndex chain;
   /**
    * Key of relative row 0; every offset field is an entry position minus this value.
    */
   public int baseOffset;
   public int lastIndex;
   public short ordinal;
   public int startIndex;
   public int endIndex;
   public int startOffset;
   public int endOffset;
   public int lastOffset = -1;
   public Value currentValue;
   public boolean initialized = false;
   public int currentPos;

   public CellRangeCursor(CellRangeCursor source, CellCalc context) {
      super(context == null ? source.ref : context, source.defaultValue);
      this.chain = source.chain;
      this.baseOffset = source.baseOffset;
      this.lastIndex = source.lastIndex;
      this.ordinal = source.ordinal;
      this.lastOffset = source.lastOffset;
      this.initialized = source.initialized;
      this.startIndex = source.startIndex;
      this.endIndex = source.endIndex;
      this.startOffset = source.startOffset;
      this.endOffset = source.endOffset;
      this.currentValue = source.currentValue;
   }

   public CellRangeCursor(CellCalc context, CellIndex index, int ordinal, int first, int last) {
      super(context, index.defaultValue);
      this.chain = index;
      this.baseOffset = first;
      this.lastIndex = last;
      this.ordinal = (short)ordinal;
      // a negative lookup result encodes the insertion point
      this.startIndex = index.indexOf(first);
      // The insertion point is the first entry after first, so startIndex is the first entry at or
      // after it.
      if (this.startIndex < 0) {
         this.startIndex = -this.startIndex - 1;
      }

      this.endIndex = index.indexOf(last);
      // The end takes the insertion point minus one, the last entry before last. Example:
      // positions 2, 5, 9 with first 3 and last 8 give lookups -2 and -3, so both indexes are 1,
      // the entry at 5.
      if (this.endIndex < 0) {
         this.endIndex = -this.endIndex - 2;
      }

      // No entry lies in the window; this falls through to the -1 bounds that mark the cursor
      // empty.
      if (this.endIndex < this.startIndex) {
         this.initialized = true;
      } else {
         // A single entry is resolved now and kept as currentValue; a default value leaves the
         // cursor empty.
         if (this.endIndex == this.startIndex) {
            this.initialized = true;
            CellEntry entry = index.entryAt(this.startIndex);
            this.currentValue = this.resolveValue(entry, ordinal);
            if (this.currentValue != this.defaultValue) {
               this.startOffset = this.endOffset = this.lastOffset = entry.getPosition() - this.baseOffset;
               return;
            }
         } else {
            // Several entries: the outermost ones bound the range even if their values are
            // default, and initialized stays false so initialize can narrow it later.
            this.startOffset = index.entryAt(this.startIndex).getPosition() - this.baseOffset;
            this.endOffset = index.entryAt(this.endIndex).getPosition() - this.baseOffset;
            this.currentPos = this.startIndex - 1;
            return;
         }
      }

      this.startIndex = -1;
      this.endIndex = -1;
      this.startOffset = -1;
      this.endOffset = -1;
   }

   @Override
   public Value getValue(int row, int column) {
      // Rows outside the bounds give null, not the default, so callers can tell out of range from
      // empty; the column is ignored.
      if (row >= this.startOffset && row <= this.endOffset) {
         if (this.startOffset == this.endOffset) {
            return this.currentValue;
         } else {
            // Other rows are looked up by key; a key with no entry gives the default.
            int position = this.chain.indexOf(row + this.baseOffset);
            return position < 0 ? this.defaultValue : this.resolveValue(this.chain.entryAt(position), this.ordinal);
         }
      } else {
         return null;
      }
   }

   /**
    * Answers whether a non-default entry lies at or after offset, not only at it, and leaves that
    * entry's row in lastOffset and its value in currentValue.
    */
   @Override
   public boolean hasRow(int offset) {
      if (offset > this.endOffset) {
         return false;
      } else if (this.startOffset == this.endOffset) {
         // With a single entry, any offset up to it counts as a hit.
         this.currentPos = 0;
         return true;
      } else if (this.lastOffset == offset) {
         return true;
      } else {
         // A target below the last hit restarts at startIndex; otherwise the scan resumes after
         // the previous hit, so ascending queries take one pass. Example: a hit at row 4 and then
         // a query for 7 continues from the entry after it.
         this.currentPos = this.lastOffset > offset ? this.startIndex : this.currentPos + 1;
         offset += this.baseOffset;

         while(this.currentPos <= this.endIndex) {
            CellEntry entry = this.chain.entryAt(this.currentPos);
            if (entry.getPosition() >= offset && (this.currentValue = this.resolveValue(entry, this.ordinal)) != this.defaultValue) {
               this.lastOffset = entry.getPosition() - this.baseOffset;
               return true;
            }

            ++this.currentPos;
         }

         return false;
      }
   }

   @Override
   public boolean contains(int row, int column) {
      // Delegates to hasRow, so it keeps the at-or-after meaning and moves the same walk state.
      return this.hasRow(row);
   }

   @Override
   public Cursor2 getRow(int offset) {
      int position = this.chain.indexOf(offset + this.baseOffset);
      return position < 0 ? new FixedValueRange(this.defaultValue) : new FixedValueRange(this.resolveValue(this.chain.entryAt(position), this.ordinal));
   }

   @Override
   public int getRowCount() {
      // Counts every key in the window, rows without entries included. Example: first 10 and last
      // 19 give 10.
      return this.lastIndex - this.baseOffset + 1;
   }

   @Override
   public Cursor2 getColumn(int offset) {
      return this;
   }

   @Override
   public Cursor2 copy(CellCalc context) {
      return new CellRangeCursor(this, context);
   }

   @Override
   public void reset() {
      // A single entry gets a non-negative position so next yields it once. Several entries go one
      // below startIndex for next's pre-increment. An empty cursor gets 0, which next ignores
      // because startOffset is -1.
      this.currentPos = this.startIndex > -1 ? (this.startOffset == this.endOffset ? this.startIndex : this.startIndex - 1) : 0;
   }

   @Override
   public boolean next() {
      if (this.startOffset < 0) {
         return false;
      } else if (this.startOffset == this.endOffset) {
         // Single entry: its value is already in currentValue, and -1 makes later calls fail until
         // reset.
         if (this.currentPos < 0) {
            return false;
         } else {
            this.currentPos = -1;
            return true;
         }
      } else if (this.currentPos >= this.endIndex) {
         return false;
      } else {
         // Reads the next entry; the loop below skips default-valued ones and fails once endIndex
         // is passed.
         ++this.currentPos;
         CellEntry entry = this.chain.entryAt(this.currentPos);
         this.currentValue = this.resolveValue(entry, this.ordinal);
         if (this.currentValue != this.defaultValue) {
            this.lastOffset = entry.getPosition() - this.baseOffset;
            return true;
         } else {
            do {
               ++this.currentPos;
               if (this.currentPos > this.endIndex) {
                  return false;
               }

               entry = this.chain.entryAt(this.currentPos);
               this.currentValue = this.resolveValue(entry, this.ordinal);
            } while(this.currentValue == this.defaultValue);

            this.lastOffset = entry.getPosition() - this.baseOffset;
            return true;
         }
      }
   }

   @Override
   public Value getCurrent() {
      return this.currentValue;
   }

   @Override
   public int getLastIndex() {
      if (!this.initialized) {
         this.initialize();
      }

      return this.endOffset;
   }

   @Override
   public int getCurrentRow() {
      return this.lastOffset;
   }

   @Override
   public int getSize() {
      return this.getRowCount();
   }

   @Override
   public int getColumnCount() {
      return 1;
   }

   @Override
   public int getCurrentColumn() {
      return 0;
   }

   @Override
   public boolean isSingleValue() {
      return false;
   }

   @Override
   public int getCurrentIndex() {
      return this.lastOffset;
   }

   @Override
   public boolean isSingleRow() {
      return false;
   }

   @Override
   public boolean isSingleColumn() {
      return true;
   }

   @Override
   public int getFirstColumn() {
      if (!this.initialized) {
         this.initialize();
      }

      return this.startOffset < 0 ? -1 : 0;
   }

   @Override
   public boolean isValid() {
      // A cursor over several entries reports invalid until a bound getter runs initialize.
      return this.initialized;
   }

   @Override
   public int getLastRow() {
      if (!this.initialized) {
         this.initialize();
      }

      return this.endOffset;
   }

   @Override
   public int getLastColumn() {
      if (!this.initialized) {
         this.initialize();
      }

      return this.startOffset < 0 ? -1 : 0;
   }

   // narrows the index range to the first and last entries holding a non-default value
   public final void initialize() {
      this.initialized = true;

      for(this.currentPos = this.startIndex; this.currentPos <= this.endIndex; ++this.currentPos) {
         CellEntry entry = this.chain.entryAt(this.currentPos);
         this.currentValue = this.resolveValue(entry, this.ordinal);
         if (this.currentValue != this.defaultValue) {
            this.startIndex = this.currentPos;
            this.startOffset = entry.getPosition() - this.baseOffset;
            if (this.currentPos < this.endIndex) {
               // Scans backward from the old end, stopping above the new start, for the last
               // non-default entry.
               for(this.currentPos = this.endIndex; this.currentPos > this.startIndex; --this.currentPos) {
                  entry = this.chain.entryAt(this.currentPos);
                  this.currentValue = this.resolveValue(entry, this.ordinal);
                  if (this.currentValue != this.defaultValue) {
                     this.endOffset = entry.getPosition() - this.baseOffset;
                     this.endIndex = this.currentPos;
                     return;
                  }
               }
            }

            // No later non-default entry: the range collapses to the start entry and takes the
            // single-entry paths in next, hasRow and getValue.
            this.endIndex = this.startIndex;
            this.endOffset = this.startOffset;
            this.lastOffset = this.endOffset;
            return;
         }
      }

      // No non-default entry at all: the cursor becomes empty.
      this.startIndex = -1;
      this.endIndex = -1;
      this.endOffset = -1;
      this.startOffset = -1;
   }

   @Override
   public int getFirstRow() {
      if (!this.initialized) {
         this.initialize();
      }

      return this.startOffset;
   }

   @Override
   public int getFirstIndex() {
      if (!this.initialized) {
         this.initialize();
      }

      return this.startOffset;
   }
}

/*
 * Keeps a text string together with an ordered list of formatting runs over it, where each run's
 * rowIndex is its start offset in the text and columnIndex its length. Kind 0 runs cover spans of
 * text, and kind 1 runs, which createRun builds as CellFormatRecord2, mark paragraph breaks; the
 * constructor puts one such run at index 0, and clear() keeps it. setText normalizes line breaks
 * and rebuilds the runs through insertText, while setStyleRange splits and merges runs through
 * applyStyleToRange or applyStyle. dirtyFrom marks a tail of runs whose styles are still to be
 * re-applied, and getRuns, getLines and getSpecialRuns settle them through normalizeRuns before
 * reading the list.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class RichTextDocument extends ColorModifierList<CellFormat2> {
   public Workbook4 context;
   public StyleFormat2 attributes;
   public String text;
   public Object source;
   public int[] offsets;
   public LayoutCache layoutCache;
   /**
    * -1 means no runs wait to be re-applied; any other value is the index of the first run that
    * normalizeRuns removes and re-applies as a style range.
    */
   public int dirtyFrom = -1;

   public RichTextDocument(Workbook4 context, Object source) {
      this.context = context;
      this.source = source;
      this.attributes = new StyleFormat2(this);
      this.appendRun(new CellFormatRecord2(0, 0, this.context.getWorkbook(), this));
   }

   /**
    * Turns each \r\n pair into \n so every line break is one character; insertText splits only on
    * \n, so a lone \r stays ordinary text.
    */
   public static String normalizeLineEndings(String value) {
      return IdentifierCheck.replace(value, "\r\n", "\n");
   }

   /**
    * Sets one BooleanFlags entry for each tested style flag that the font has, and entries for
    * untested flags keep their defaults. normalizeRuns passes the result, together with the font,
    * to applyStyle when it re-applies a run.
    */
   public static BooleanFlags styleFromFlags(Cell2 style) {
      BooleanFlags flags = new BooleanFlags();
      if (style.hasFlag(13)) {
         flags.setFlagH(true);
      }

      if (style.hasFlag(12)) {
         flags.setFlagJ(true);
      }

      if (style.hasFlag(16)) {
         flags.setFlagF(true);
      }

      if (style.hasFlag(18)) {
         flags.setFlagG(true);
      }

      if (style.hasFlag(20)) {
         flags.setFlagK(true);
      }

      if (style.hasFlag(23)) {
         flags.setFlagI(true);
      }

      if (style.hasFlag(19)) {
         flags.setFlagL(true);
      }

      if (style.hasFlag(17)) {
         flags.setFlagE(true);
      }

      return flags;
   }

   public int appendRun(CellFormat2 run) {
      ListUtils.addAndIndex(this.items, run);
      return this.getCount() - 1;
   }

   /**
    * Returns a new object copied from style: a StyledTextCell when style is styled text and a
    * plain Cell2 otherwise, so each inserted run gets its own object; null gives null.
    */
   public final Cell2 newSpanFor(Cell2 style) {
      if (style == null) {
         return null;
      } else if (style.isStyledText()) {
         StyledTextCell cell = new StyledTextCell(this.context, this.source);
         cell.copyFrom(style, (CopyOptions)null);
         return cell;
      } else {
         Cell2 copy = new Cell2(this.context, this.source, this.source != null);
         copy.copyFrom(style, (CopyOptions)null);
         return copy;
      }
   }

   /**
    * Builds the span only once per caller: a non-null existing is returned unchanged, so every gap
    * run that applyStyle inserts in one call shares the same object, made from base with style
    * merged in.
    */
   public final Cell2 applyStyleSpan(Cell2 existing, Cell2 style, BooleanFlags flags, Cell2 base) {
      if (existing != null) {
         return existing;
      } else {
         Cell2 span = new Cell2(this.context, this.source, this.source != null);
         span.copyFrom(base, (CopyOptions)null);
         span.normalize();
         StyleOps.merge(style, span, flags);
         return span;
      }
   }

   /**
    * Kind 2 builds a WorkbookShape tied to the last paragraph run, which is looked up before the
    * new run is appended.
    */
   public CellFormat2 createRun(int kind, int start, int length) {
      CellFormat2 run = null;
      switch(kind) {
      case 0:
         run = new CellFormat2(start, length, this.context, this);
         break;
      case 1:
         run = new CellFormatRecord2(start, length, this.context.getWorkbook(), this);
         break;
      case 2:
         CellFormatRecord2 lastParagraph = this.findLastParagraphRun();
         run = new WorkbookShape(this.context.getWorkbook(), lastParagraph, lastParagraph);
      }

      this.appendRun(run);
      return run;
   }

   /**
    * Used while the document has a single run. It appends up to three runs covering the text, each
    * starting from a copy of the base font, and merges style into the middle one only. Text length
    * 10 with start 3 and length 4 yields (0,3), (3,4) styled and (7,3); start 0, or a range ending
    * at the text end, skips the matching outer run.
    */
   public final CellFormat2 applyStyleToRange(int start, int length, Cell2 style, BooleanFlags flags) {
      int textLength = this.getTextLength();
      Cell2 base = this.getBaseStyle();
      if (start != 0) {
         this.addRun(0, start).getOrCreateFont().copyFrom(base, (CopyOptions)null);
      }

      CellFormat2 run = this.addRun(start, length);
      run.getOrCreateFont().copyFrom(base, (CopyOptions)null);
      if (style != null) {
         Cell2 runFont = run.getOrCreateFont();
         StyleOps.merge(style, runFont, flags);
      }

      int end = start + length;
      if (end != textLength) {
         this.addRun(end, textLength - end).getOrCreateFont().copyFrom(base, (CopyOptions)null);
      }

      return run;
   }

   /**
    * Without formatting or a filled context cache, the result is getRuns(false, false). Otherwise
    * new objects split each text run that ends in a line break. For "ab\ncd", the run (0,3) before
    * paragraph run (3,0) becomes (0,2) plus a one-character run (2,1) whose font is the cache's
    * text. The stored runs stay as they are.
    */
   public ArrayList getLines(SheetShape shape) {
      if (shape.hasFormatting()) {
         ContextCache cache = shape.contextCache;
         if (cache != null && cache.data != null) {
            this.normalizeRuns();
            ArrayList lines = new ArrayList(this.getCount());

            for (int index = 0; index < this.getCount(); ++index) {
               CellFormat2 run = this.get(index);
               if (index != 0 && run.getKind() == 1) {
                  CellFormat2 previous = this.get(index - 1);
                  // Split the line break ending the previous text run into a run of its own
                  if (previous.getKind() == 0 && previous.columnIndex > 1 && this.text.charAt(run.getRowIndex() - 1) == 10) {
                     CellFormat2 split = new CellFormat2(previous.rowIndex, previous.columnIndex - 1, shape.getWorkbook(), this);
                     split.copyFrom(previous, null);
                     lines.remove(lines.size() - 1);
                     ListUtils.addAndIndex(lines, split);
                     split = new CellFormat2(previous.getRowIndex() + previous.columnIndex - 1, 1, shape.getWorkbook(), this);
                     split.font = shape.contextCache.text;
                     ListUtils.addAndIndex(lines, split);
                  }
               }

               if (run.getColumnIndex() != 0) {
                  ListUtils.addAndIndex(lines, run);
               }
            }

            return lines;
         }
      }

      return this.getRuns(false, false);
   }

   /**
    * Zero-length runs are left out unless includeEmpty is set. With includeTrailingBreak, the last
    * run is still added when it is an empty paragraph run, which is what text ending in \n leaves
    * at the end.
    */
   public ArrayList getRuns(boolean includeEmpty, boolean includeTrailingBreak) {
      this.normalizeRuns();
      ArrayList runs = new ArrayList(this.getCount());
      Iterator iterator = this.iterator();

      while(iterator.hasNext()) {
         CellFormat2 run = (CellFormat2)iterator.next();
         if (includeEmpty || run.getColumnIndex() != 0) {
            ListUtils.addAndIndex(runs, run);
         }
      }

      if (!includeEmpty && includeTrailingBreak) {
         CellFormat2 last = this.get(this.getCount() - 1);
         if (last.getKind() == 1 && last.columnIndex == 0) {
            ListUtils.addAndIndex(runs, last);
         }
      }

      return runs;
   }

   public short getBaseSize() {
      return (short)this.getFirstRun().getPattern();
   }

   /**
    * Updates runs only: the characters must already be in text, as setText arranges before calling
    * it. Each line's characters plus its \n form a text run; on an empty line, the \n instead
    * lengthens the run before it. A zero-length paragraph run then starts after the \n. Inserting
    * "ab\ncd" at 0 after item 0 gives (0,3), paragraph (3,0) and (3,2), and runs after the insert
    * point are shifted by the inserted length.
    */
   public final void insertText(int index, int offset, char[] chars, Cell2 style) {
      int extendLast = 0;
      CellFormat2 run;
      CellFormat2 lineRun;
      // Insertion starting at a paragraph run goes after it; if that run held a line break, its
      // length is reset to 0 and the last inserted run grows by one instead.
      if (index < this.getCount() && this.get(index).getKind() == 1) {
         if (this.get(index).columnIndex > 0) {
            extendLast = 1;
         }

         this.get(index).columnIndex = 0;
         ++index;
      }

      int lineStart = 0;

      for(int pos = 0; pos < chars.length; ++pos) {
         if (chars[pos] == 10) {
            if (pos == lineStart) {
               lineRun = this.get(index - 1);
               lineRun.columnIndex++;
               ++offset;
            } else {
               run = new CellFormat2(offset, pos - lineStart + 1, this.context, this);
               this.items.add(index, run);
               run.font = this.newSpanFor(style);
               ++index;
               offset += run.columnIndex;
            }

            run = new CellFormatRecord2(offset, 0, this.context.getWorkbook(), this);
            run.font = this.newSpanFor(style);
            this.items.add(index, run);
            ++index;
            lineStart = pos + 1;
         } else if (pos + 1 == chars.length && pos >= lineStart) {
            lineRun = new CellFormat2(offset, pos - lineStart + 1, this.context, this);
            this.items.add(index, lineRun);
            lineRun.font = this.newSpanFor(style);
            ++index;
            break;
         }
      }

      if (extendLast != 0) {
         this.get(index - 1).columnIndex++;
      }

      while(index < this.getCount()) {
         run = this.get(index);
         run.rowIndex += chars.length;
         ++index;
      }

   }

   /**
    * Copies text, style data and dirtyFrom, and shares the offsets array. Each run is rebuilt
    * through createRun with the same kind, start and length before its settings are copied.
    */
   public void copyFrom(RichTextDocument other, CopyOptions options) {
      this.text = other.text;
      this.attributes.copyFrom(other.attributes, options);
      this.dirtyFrom = other.dirtyFrom;
      this.offsets = other.offsets;
      this.items.clear();

      CellFormat2 run;
      for(int index = 0; index < other.getCount(); ++index) {
         run = other.get(index);
         this.createRun(run.getKind(), run.getRowIndex(), run.getColumnIndex()).copyFrom(run, options);
      }

      // When other's single text run shares item 0's font object, item 0 here is pointed at item
      // 1's font, so the copy keeps that sharing.
      if (other.getCount() == 2 && other.get(1).getKind() == 0 && other.get(1).font == other.get(0).font) {
         run = this.get(0);
         run.font = this.get(1).font;
      }

   }

   public CellFormat2 addRun(int start, int length) {
      CellFormat2 run = new CellFormat2(start, length, this.context, this);
      this.appendRun(run);
      return run;
   }

   public CellFormat2 insertRun(int index, int start, int length) {
      CellFormat2 run = new CellFormat2(start, length, this.context, this);
      this.items.add(index, run);
      return run;
   }

   /**
    * The cache is created on first use and built once, only when it has pending data; built stays
    * true afterwards, so later pending data is not written by this method.
    */
   public LayoutCache getLayoutCache() {
      if (this.layoutCache == null) {
         this.layoutCache = new LayoutCache();
      }

      if (!this.layoutCache.built && this.layoutCache.pending != null) {
         Helpers.tryWrite(this.layoutCache, this);
         this.layoutCache.built = true;
      }

      return this.layoutCache;
   }

   /**
    * Merges style into the range [start, start+length) by walking text runs from index 1 in start
    * order. It splits runs at the range edges and inserts gap runs where no run covers the text.
    * Every step moves start forward and length back by the same amount, so the range end stays
    * fixed, and whatever lies past the last run becomes a tail run.
    */
   public final void applyStyle(int start, int length, Cell2 style, BooleanFlags flags) {
      int textLength = this.getTextLength();
      // A start at or past the text end changes nothing; a range running past the end is clipped,
      // so start 8 and length 5 over 10 characters becomes length 2.
      if (start >= textLength) {
         return;
      }

      Cell2 base = this.getBaseStyle();
      if (start + length > textLength) {
         length = textLength - start;
      }

      Cell2 span = null;

      for(int index = 1; index < this.getCount(); ++index) {
         CellFormat2 run = this.get(index);
         if (run.getKind() == 0) {
            int end = start + length - 1;
            int runEnd = run.getRowIndex() + run.getColumnIndex() - 1;
            // A run covering exactly the range takes the style in place, with no split.
            if (end == runEnd && run.getRowIndex() == start) {
               StyleOps.merge(style, run.getOrCreateFont(), flags);
               return;
            }

            if (start <= run.getRowIndex()) {
               if (run.getRowIndex() > end) {
                  Cell2 newSpan = this.applyStyleSpan(span, style, flags, base);
                  CellFormat2 inserted = this.insertRun(index, start, length);
                  inserted.font = newSpan;
                  return;
               }

               if (start != run.getRowIndex()) {
                  span = this.applyStyleSpan(span, style, flags, base);
                  this.insertRun(index, start, run.getRowIndex() - start).font = span;
                  ++index;
                  length -= run.getRowIndex() - start;
                  start = run.getRowIndex();
               }

               // Text length 10 with one run (0,10) and range (0,4): a head (0,4) copied from the
               // run takes the style, and the run shrinks to (4,6).
               if (runEnd > end) {
                  CellFormat2 head = this.insertRun(index, run.getRowIndex(), length);
                  head.copyFrom(run, (CopyOptions)null);
                  Cell2 headFont = head.getOrCreateFont();
                  StyleOps.merge(style, headFont, flags);
                  run.rowIndex += head.getColumnIndex();
                  run.columnIndex -= head.getColumnIndex();
                  return;
               }

               Cell2 runFont = run.getOrCreateFont();
               StyleOps.merge(style, runFont, flags);
               length -= run.getColumnIndex();
               start += run.getColumnIndex();
            } else if (start <= runEnd) {
               CellFormat2 head = this.insertRun(index, run.getRowIndex(), start - run.getRowIndex());
               head.copyFrom(run, (CopyOptions)null);
               ++index;
               run.rowIndex = start;
               run.columnIndex -= head.getColumnIndex();
               if (runEnd > end) {
                  CellFormat2 middle = this.insertRun(index, start, length);
                  middle.copyFrom(run, (CopyOptions)null);
                  Cell2 middleFont = middle.getOrCreateFont();
                  StyleOps.merge(style, middleFont, flags);
                  run.columnIndex -= length;
                  run.rowIndex += length;
                  return;
               }

               Cell2 runFont = run.getOrCreateFont();
               StyleOps.merge(style, runFont, flags);
               length -= run.getColumnIndex();
               start += run.getColumnIndex();
            }

            if (length == 0) {
               return;
            }
         }
      }

      if (length != 0) {
         CellFormat2 tail = this.addRun(start, length);
         span = this.applyStyleSpan(span, style, flags, base);
         if (span != null) {
            tail.font = span;
         }
      }

   }

   /**
    * Calls onChanged first, even when value equals the current text. The style carried into the
    * new runs is item 0's font when item 0 has a length, else item 1's font, else item 0's font,
    * and every new run gets its own copy of it. A null or empty value clears the runs but keeps
    * item 0.
    */
   public void setText(String value) {
      this.onChanged();
      if (!IdentifierCheck.isSame(this.text, value)) {
         this.text = value;
         this.dirtyFrom = -1;
         if (value != null && !"".equals(value)) {
            Cell2 style = null;
            CellFormat2 run;
            if (this.get(0).columnIndex > 0) {
               run = this.get(0);
               style = run.font;
            } else if (this.getCount() > 1) {
               run = this.get(1);
               style = run.font;
            }

            if (style == null && this.getCount() > 0) {
               style = this.get(0).font;
            }

            this.clear();
            if (this.text != null && !"".equals(this.text)) {
               this.text = normalizeLineEndings(this.text);
               this.insertText(0, 0, this.text.toCharArray(), style);
            }

         } else {
            this.clear();
         }
      }
   }

   /**
    * With exactly two runs, the text run's font wins when it is set; otherwise item 0's font is
    * used, created if missing.
    */
   public Cell2 getBaseStyle() {
      Cell2 style;
      if (this.getCount() == 2) {
         style = this.get(1).font != null ? this.get(1).getOrCreateFont() : this.get(0).getOrCreateFont();
      } else {
         style = this.get(0).getOrCreateFont();
      }

      return style;
   }

   /**
    * A document holding only item 0 gets fresh runs from applyStyleToRange; otherwise pending runs
    * are re-applied first, so applyStyle works on a settled list.
    */
   public void setStyleRange(int start, int length, Cell2 style, BooleanFlags flags) {
      int textLength = this.getTextLength();
      if (start >= textLength) {
         return;
      }

      this.getBaseStyle();
      if (start + length > textLength) {
         length = textLength - start;
      }

      if (this.getCount() == 1) {
         this.applyStyleToRange(start, length, style, flags);
      } else {
         this.normalizeRuns();
         this.applyStyle(start, length, style, flags);
      }

   }

   @Override
   public void clear() {
      this.dirtyFrom = -1;
      ListUtils.removeRange(this.items, 1, this.getCount() - 1);
      this.get(0).columnIndex = 0;
   }

   public StyledTextCell getParagraphStyle() {
      return this.getCount() == 2 ? (this.get(1).font != null ? this.get(1).getOrCreateFontCell() : this.get(0).getOrCreateFontCell()) : this.get(0).getOrCreateFontCell();
   }

   /**
    * Makes the same choice as getBaseStyle without creating a font, so it can return null.
    */
   public Cell2 getStyleAt() {
      Cell2 style = null;
      if (this.getCount() == 2) {
         style = this.get(1).font != null ? this.get(1).font : this.get(0).font;
      } else {
         style = this.get(0).font;
      }

      return style;
   }

   public int getBaseHeight() {
      return this.getFirstRun().getFontId();
   }

   /**
    * Counts paragraph runs, item 0 included, so "ab\ncd" gives 2.
    */
   public int countLineBreaks() {
      int count = 0;

      CellFormat2 run;
      for(Iterator iterator = this.iterator(); iterator.hasNext(); count += run.getKind() == 1 ? 1 : 0) {
         run = (CellFormat2)iterator.next();
      }

      return count;
   }

   @Override
   public CellFormat2 get(int index) {
      return this.items.get(index);
   }

   public String toHtml() throws Exception {
      return HtmlWriter.write(this);
   }

   /** The base paragraph run: item 0, which clear() keeps. */
   public CellFormatRecord2 getBaseFormat() {
      return (CellFormatRecord2)this.get(0);
   }

   /** The font of the base paragraph run, the text's default font. */
   public Cell2 getFont() {
      return this.get(0).getOrCreateFont();
   }

   /** How many shapes of the workbook hold this text model (more than one when it is shared). */
   public int getReferenceCount() {
      int count = 0;
      for (Worksheet sheet : this.context) {
         if (sheet.shapes != null) {
            for (SheetShape shape : sheet.shapes) {
               if (shape.textModel == this) {
                  count++;
               }
            }
         }
      }
      return count;
   }

   public String getText() {
      return this.text;
   }

   /**
    * Loads the style data from its reference; after a successful load the reference is cleared,
    * and later calls return attributes directly.
    */
   public StyleFormat2 getStyleData() throws Exception {
      if (this.attributes.reference != null) {
         XmlElementReader reader = StreamFactory.open(this.attributes.reference, false);
         reader.seek(0);
         reader.read();
         StyleLoader.load(reader, this.attributes);
         this.attributes.reference = null;
      }

      return this.attributes;
   }

   public RunIterator newRunIterator() {
      return new RunIterator(this);
   }

   public CellFormatRecord2 getFirstRun() {
      return (CellFormatRecord2)this.get(0);
   }

   /**
    * Scans from the end for the last paragraph run and falls back to item 0 when none is found.
    */
   public CellFormatRecord2 findLastParagraphRun() {
      int index = this.getCount() - 1;

      while(true) {
         if (index >= 0) {
            if (this.get(index).getKind() != 1) {
               --index;
               continue;
            }
         } else {
            index = 0;
         }

         return (CellFormatRecord2)this.get(index);
      }
   }

   public boolean isComplexLayout() {
      if (this.getCount() == 2 && this.getFirstRun().layoutRecord != null) {
         return true;
      } else {
         return this.getCount() > 2;
      }
   }

   public ArrayList getSpecialRuns() {
      this.normalizeRuns();
      ArrayList specials = new ArrayList();

      for(int index = 0; index < this.getCount(); ++index) {
         if (this.get(index) instanceof WorkbookShape) {
            ListUtils.addAndIndex(specials, this.get(index));
         }
      }

      return specials;
   }

   /**
    * Re-applies each run from dirtyFrom onwards, then fits the last text run to the text. A text
    * run that starts before the end is stretched to reach it, so (5,1) over 8 characters becomes
    * (5,3). Text runs starting at or past the end are removed until a paragraph run is met.
    */
   public void normalizeRuns() {
      int textLength = this.getTextLength();
      CellFormat2 run;
      if (this.dirtyFrom != -1) {
         ArrayList pending = new ArrayList();

         for(int index = this.dirtyFrom; index < this.getCount(); ++index) {
            pending.add(this.get(index));
         }

         ListUtils.removeRange(this.items, this.dirtyFrom, this.getCount() - this.dirtyFrom);

         // Re-apply the removed runs' styles, leaving line breaks out of the ranges
         for(int pendingIndex = 0; pendingIndex < pending.size(); ++pendingIndex) {
            run = (CellFormat2)pending.get(pendingIndex);
            BooleanFlags flags = styleFromFlags(run.getOrCreateFont());
            int start = run.getRowIndex();
            int length = run.getColumnIndex();

            // Run (3,4) over "abc\nde\n" is re-applied as (4,2); a run holding only line breaks,
            // or a zero-length paragraph run, ends with length 0 and is skipped.
            int pos;
            for(pos = 0; pos < length; ++pos) {
               if (this.text.charAt(run.rowIndex + pos) == '\n') {
                  ++start;
                  --length;
               } else {
                  break;
               }
            }

            for(pos = run.rowIndex + run.getColumnIndex() - 1; pos >= start; --pos) {
               if (this.text.charAt(pos) == '\n') {
                  --length;
               } else {
                  break;
               }
            }

            if (length > 0) {
               this.applyStyle(start, length, run.getOrCreateFont(), flags);
            }
         }

         this.dirtyFrom = -1;
      }

      for(int index = this.getCount() - 1; index >= 0; --index) {
         run = this.get(index);
         if (run.getKind() != 0) {
            break;
         }

         if (run.getRowIndex() < textLength) {
            run.columnIndex = textLength - run.getRowIndex();
            break;
         }

         this.removeAt(index);
      }

   }

   /**
    * Returns getHorizontalAlign of the first paragraph run that has flag 4096 and is directly
    * followed by a non-paragraph run. Without such a run it falls back to the style data, loading
    * it if needed.
    */
   public int getPrimaryFontSize() throws Exception {
      for(int index = 0; index < this.getCount(); ++index) {
         CellFormat2 run = this.get(index);
         if (run.getKind() == 1) {
            CellFormatRecord2 paragraph = (CellFormatRecord2)run;
            if (index + 1 < this.getCount() && this.get(index + 1).getKind() != 1 && paragraph.hasFlag(4096)) {
               return paragraph.getHorizontalAlign();
            }
         }
      }

      return this.getStyleData().getVerticalBorder();
   }

   public void onChanged() {
   }

   public final int getTextLength() {
      return this.text == null ? 0 : this.text.length();
   }
}

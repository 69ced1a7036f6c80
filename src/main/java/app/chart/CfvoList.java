/*
 * Keeps an ordered list of CellValue2 values for one ChartOwner. In icon-set mode add refuses
 * values of type 1 or 2, and copyFrom clones another list's values into this owner across
 * workbooks.
 */
package app.chart;

import com.aspose.cells.CellsException;

import app.util.collections.ListUtils;

public class CfvoList extends ColorModifierList<CellValue2> {
   public ChartOwner owner;
   public boolean iconSetMode = false;

   /**
    * Wraps the condition in a new ChartOwner; copyFrom later reaches the sheet's workbook through
    * owner.condition.conditions.
    */
   public CfvoList(FormatCondition condition) {
      this(new ChartOwner(condition));
   }

   public CfvoList(ChartOwner owner) {
      this.owner = owner;
   }

   public void add(CellValue2 value) {
      if (this.iconSetMode && (value.getValueType() == 1 || value.getValueType() == 2)) {
         throw new CellsException(2, "Cannot add a CFVO with type FormatConditionValueType.Max or FormatConditionValueType.Min to IconSet's CFVOS.");
      } else {
         ListUtils.addAndIndex(this.items, value);
      }
   }

   /**
    * Appends copies without clearing existing items, and goes through ListUtils directly, so add's
    * icon-set check does not run on copied values.
    */
   public void copyFrom(CfvoList source, CopyOptions options, int rowOffset, int columnOffset) {
      Workbook4 sourceWorkbook = source.owner.condition.conditions.sheet.getWorkbook();
      Workbook4 targetWorkbook = this.owner.condition.conditions.sheet.getWorkbook();
      this.iconSetMode = source.iconSetMode;

      for(int i = 0; i < source.getCount(); ++i) {
         CellValue2 sourceValue = source.get(i);
         CellValue2 copy = new CellValue2(this.owner);
         copy.copyFrom(sourceValue, sourceWorkbook, targetWorkbook, options, rowOffset, columnOffset);
         ListUtils.addAndIndex(this.items, copy);
      }

   }

   @Override
   public CellValue2 get(int index) {
      return this.items.get(index);
   }
}

/*
 * Maps item names of one document model to positions in a container list, and turns positions back
 * into reference text. The model is chosen by index from workbook.entries. findIndex compares a
 * name with each item's formatted value, showing null values as blankText, then finds or appends a
 * container whose properties point at that item. formatReference and appendReference read the item
 * back through the first property of the container at a position, optionally prefixed by the model
 * name in brackets.
 */
package app.chart;

import app.biff.util.Values;
import app.util.collections.ListUtils;
import java.util.ArrayList;

public class DefinedName2 {
   public int index;
   public DocumentBase workbook;
   public String blankText = "(blank)";
   public ContainerList cells;
   public String comment;
   public String title;
   public int sheetIndex = -1;
   public byte[] value;
   public PropertyFlags table;

   /**
    * Adds one flag set to the property table whose indexBits combine getIndex() with bit 1024. It
    * then replaces the default "(blank)" with the application's localized blank text, so
    * workbook.header must be reachable during construction.
    */
   public DefinedName2(DocumentBase workbook) {
      this.workbook = workbook;
      this.table = new PropertyFlags();
      this.cells = new ContainerList();
      CellFormatFlags flags = new CellFormatFlags();
      ListUtils.addAndIndex(this.table.items, flags);
      flags.indexBits = this.getIndex() | 1024;
      flags.unpackFlags(1);
      this.blankText = this.buildName();
   }

   public int getIndex() {
      return this.index;
   }

   /**
    * Returns the container position of the matching item, and appends a new container when an item
    * matches but no container refers to it. Returns -1 when the model is null or nothing matches.
    * Matching ignores case, and an empty name throws from charAt.
    */
   public int findIndex(String name) {
      String key = name.toUpperCase();
      char last = key.charAt(key.length() - 1);
      int result = -1;
      // strip a trailing "[...]" part down to its content
      if(last == ']') {
         int bracket = key.lastIndexOf('[');
         if(bracket != -1) {
            int start = bracket + 1;
            // For A[B]: bracket is 1, start is 2 and the end is 4-2-1+2 = 3, which gives B.
            key = key.substring(start, key.length() - 2 - bracket + start);
         }
      }

      // Drops the first and last characters, so 'Q1' becomes Q1; the last one is removed whether
      // or not it is a quote.
      if(key.charAt(0) == '\'') {
         key = key.substring(1, key.length() - 2 + 1);
      }

      DocumentBase document = this.workbook;
      ContainerList containers = this.cells;
      DocumentModel model = (DocumentModel)document.entries.get(this.getIndex());
      if(model != null) {
         ArrayList items = model.items;

         for(int item = 0; item < items.size(); ++item) {
            String text;
            if(((ValueHolder)items.get(item)).value != null) {
               text = Values.formatValue(((ValueHolder)items.get(item)).value);
            } else {
               text = this.blankText;
            }

            if(text.toUpperCase().equals(key)) {
               result = -1;

               for(int position = 0; position < containers.getCount(); ++position) {
                  ContainerProperties properties = containers.getItem(position);

                  for(int entry = 0; entry < properties.ensureProperties().getCount(); ++entry) {
                     // Only the low 16 bits of index identify the item.
                     if((properties.ensureProperties().getItem(entry).index & '\uffff') == item) {
                        result = position;
                        break;
                     }
                  }

                  if(result != -1) {
                     break;
                  }
               }

               // No container refers to the item yet, so one is appended and its position equals
               // the previous count.
               if(result == -1) {
                  result = containers.getCount();
                  containers.add(new ContainerProperties(this.getIndex(), item));
               }

               return result;
            }
         }

         return result;
      }

      return result;
   }

   /**
    * Mode 1 gives ModelName[ItemText] and any other mode gives the item text alone; each part is
    * wrapped in single quotes when ShapeValidator.needsQuoting says so. Expects the model to exist
    * and the container to hold at least one property.
    */
   public String formatReference(int position, int mode) {
      DocumentModel model = (DocumentModel)this.workbook.entries.get(this.getIndex());
      ContainerProperties properties = this.cells.getItem(position);
      Object itemValue = ((ValueHolder)model.items.get(properties.ensureProperties().getItem(0).index & '\uffff')).value;
      String text;
      if(itemValue == null) {
         text = this.blankText;
      } else {
         text = Values.formatValue(itemValue);
      }

      if(ShapeValidator.needsQuoting(text)) {
         text = "'" + text + "'";
      }

      if(mode == 1) {
         String modelName = model.name;
         text = (ShapeValidator.needsQuoting(modelName) ? "'" + modelName + "'" : modelName) + "[" + text + "]";
      }

      return text;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   /**
    * Builds the same shape of text as formatReference into builder, but FormulaUtils.isNumericName
    * decides the quoting, so the two methods can quote differently.
    */
   public void appendReference(StringBuilder builder, int position, boolean withModelName) {
      DocumentModel model = (DocumentModel)this.workbook.entries.get(this.getIndex());
      ContainerProperties properties = this.cells.getItem(position);
      ValueHolder holder = (ValueHolder)model.items.get(properties.ensureProperties().getItem(0).index & '\uffff');
      if(withModelName) {
         String modelName = model.name;
         if(FormulaUtils.isNumericName(modelName)) {
            builder.append('\'');
            builder.append(modelName);
            builder.append('\'');
         } else {
            builder.append(modelName);
         }

         builder.append('[');
      }

      Object itemValue = holder.value;
      String text;
      if(itemValue == null) {
         text = this.blankText;
      } else {
         text = Values.formatValue(itemValue);
      }

      if(FormulaUtils.isNumericName(text)) {
         builder.append('\'');
         builder.append(text);
         builder.append('\'');
      } else {
         builder.append(text);
      }

      if(withModelName) {
         builder.append(']');
      }

   }

   public String getComment() {
      return this.comment;
   }

   public void setComment(String comment) {
      this.comment = comment;
   }

   /**
    * Reads the localized blank label from the application's globalization texts.
    */
   public final String buildName() {
      return this.workbook.header.application.getSettings().getGlobalization().getTexts().getBlankText();
   }
}

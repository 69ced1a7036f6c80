/*
 * Writes workbook-level lists to the inherited stream as blocks of records. prepare emits record
 * 278, then each section in a fixed order, then 279. Most sections follow one pattern: a begin
 * record carrying the item count, one record per item built by a dedicated writer, and a matching
 * end record, with nothing written when the list is empty. The palette is always written, and the
 * style-table section is skipped only when the table is null.
 */
package app.chart;

import com.aspose.cells.Workbook;

import java.util.ArrayList;
import java.util.Iterator;

public class WorkbookWriter extends ArchiveEntry {
   /**
    * Source of the collections the section writers read.
    */
   public ThemeRefs context;
   /**
    * Taken from context once, at construction.
    */
   public Workbook workbook;

   public WorkbookWriter(ThemeRefs context) {
      this.context = context;
      this.workbook = context.workbook;
   }

   /**
    * Writes one entry's block: a header, one TimeBlock per drawing, then record 511 to close it.
    */
   public final void writeSheetSettings(SheetData sheetData) throws Exception {
      SheetHeaderRecord header = new SheetHeaderRecord(sheetData);
      header.writeTo(this.stream);
      int count = sheetData.getDrawings().getCount();

      for(int i = 0; i < count; ++i) {
         SheetDrawing drawing = sheetData.getDrawings().get(i);
         TimeBlock block = new TimeBlock(drawing);
         block.writeTo(this.stream);
      }

      RecordWriter4 end = new RecordWriter4(511);
      end.writeTo(this.stream);
   }

   public final void writeShapes(SheetCollections collections) throws Exception {
      ArrayList list = collections.shapes;
      // An empty list writes neither the begin nor the end record, rather than a zero-count block.
      if (list.size() == 0) {
         ;
      } else {
         // The count in the begin record comes from list.size(), the number of item records that
         // follow before 604.
         RecordWriter4 begin = new RecordWriter4(603, list.size());
         begin.writeTo(this.stream);
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            OptionalValue value = (OptionalValue)iterator.next();
            ChartDataLabelRecord record = new ChartDataLabelRecord(this.workbook);
            // Each OptionalValue gets a fresh record built against the workbook.
            record.writeSeriesData(value);
            record.writeTo(this.stream);
         }

         RecordWriter4 end = new RecordWriter4(604);
         end.writeTo(this.stream);
      }
   }

   public final void writeComments(SheetCollections collections) throws Exception {
      ArrayList list = collections.comments;
      if (list.size() == 0) {
         ;
      } else {
         RecordWriter4 begin = new RecordWriter4(613, list.size());
         begin.writeTo(this.stream);
         Iterator iterator = list.iterator();

         while(iterator.hasNext()) {
            CellBorders borders = (CellBorders)iterator.next();
            // Each CellBorders entry is written through its own CommentWriter.
            CommentWriter writer = new CommentWriter(this.workbook);
            writer.setData(borders);
            writer.writeTo(this.stream);
         }

         RecordWriter4 end = new RecordWriter4(614);
         end.writeTo(this.stream);
      }
   }

   public final void writeConditionalFormats(SheetCollections collections) throws Exception {
      ArrayList list = collections.conditionalFormats;
      if (list.size() == 0) {
         ;
      } else {
         RecordWriter4 begin = new RecordWriter4(626, list.size());
         begin.writeTo(this.stream);

         for(int i = 0; i < list.size(); ++i) {
            CellFormat format = (CellFormat)list.get(i);
            // Each CellFormat is written through a fresh ImageHeaderWriter; validations use the
            // same writer.
            ImageHeaderWriter writer = new ImageHeaderWriter();
            writer.writeHeader(format);
            writer.writeTo(this.stream);
         }

         RecordWriter4 end = new RecordWriter4(627);
         end.writeTo(this.stream);
      }
   }

   @Override
   public void prepare() throws Exception {
      // The order of these calls is the order of the sections in the stream between 278 and 279;
      // moving a call moves its block.
      new RecordWriter4(278).writeTo(this.stream);
      this.writeNamedRanges();
      this.writeTables();
      this.writeShapes(this.context.collections);
      this.writeComments(this.context.collections);
      this.writeConditionalFormats(this.context.collections);
      this.writeValidations(this.context.collections);
      this.writeCharts(this.context.collections);
      this.writeSheetsInfo();
      this.writeExternalLinks();
      this.writePalette();
      new RecordWriter4(279).writeTo(this.stream);
   }

   public final void writeValidations(SheetCollections collections) throws Exception {
      ArrayList list = collections.validations;
      if (list.size() == 0) {
         ;
      } else {
         RecordWriter4 begin = new RecordWriter4(617, list.size());
         begin.writeTo(this.stream);

         for(int i = 0; i < list.size(); ++i) {
            CellFormat format = (CellFormat)list.get(i);
            ImageHeaderWriter writer = new ImageHeaderWriter();
            writer.writeHeader(format);
            writer.writeTo(this.stream);
         }

         RecordWriter4 end = new RecordWriter4(618);
         end.writeTo(this.stream);
      }
   }

   public final void writePalette() throws Exception {
      new RecordWriter4(473).writeTo(this.stream);
      new RecordWriter4(565).writeTo(this.stream);

      // Writes colors 0 to 63 of the color map as RGBA entries, nested inside the 565/566 pair,
      // which in turn sits inside 473/474.
      for(int i = 0; i < 64; ++i) {
         Color color = this.workbook.i0().getColorMap().colorAt(i);
         PaletteEntry entry = new PaletteEntry(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
         entry.writeTo(this.stream);
      }

      new RecordWriter4(566).writeTo(this.stream);
      new RecordWriter4(474).writeTo(this.stream);
   }

   public final void writeCharts(SheetCollections collections) throws Exception {
      ArrayList list = collections.charts;
      if (list.size() == 0) {
         ;
      } else {
         RecordWriter4 begin = new RecordWriter4(619, list.size());
         begin.writeTo(this.stream);

         for(int i = 0; i < list.size(); ++i) {
            ChartItem item = (ChartItem)list.get(i);
            ExternalSheetName writer = new ExternalSheetName();
            // Each ChartItem is written through an ExternalSheetName writer.
            writer.writeSheetName(item);
            writer.writeTo(this.stream);
         }

         RecordWriter4 end = new RecordWriter4(620);
         end.writeTo(this.stream);
      }
   }

   public final void writeExternalLinks() throws Exception {
      StyleTable table = this.workbook.i0().getTableStyles();
      // A missing table writes nothing; a present one with zero entries still writes its header
      // and the 509 end record.
      if (table == null) {
         ;
      } else {
         int count = table.getCount();
         StringRecord4 header = new StringRecord4(table);
         header.writeTo(this.stream);

         for(int i = 0; i < count; ++i) {
            SheetData sheetData = table.get(i);
            // Each entry is written as a nested block by writeSheetSettings.
            this.writeSheetSettings(sheetData);
         }

         RecordWriter4 end = new RecordWriter4(509);
         end.writeTo(this.stream);
      }
   }

   public final void writeNamedRanges() throws Exception {
      // Reads NameRecord3 entries from getNumberFormats and writes each one as a name and formula
      // pair.
      ArrayList list = this.workbook.i0().getNumberFormats();
      if (list.size() == 0) {
         ;
      } else {
         RecordWriter4 begin = new RecordWriter4(615, list.size());
         begin.writeTo(this.stream);

         for(int i = 0; i < list.size(); ++i) {
            NameRecord3 record = (NameRecord3)list.get(i);
            NamedRangeWriter writer = new NamedRangeWriter();
            writer.setData(record.getName(), record.getFormula());
            writer.writeTo(this.stream);
         }

         RecordWriter4 end = new RecordWriter4(616);
         end.writeTo(this.stream);
      }
   }

   public final void writeTables() throws Exception {
      // Entries come from getFonts, and each is written as a Cell2 through TableWriter with the
      // workbook.
      FontList helper = this.workbook.i0().getFonts();
      if (helper.getCount() == 0) {
         ;
      } else {
         RecordWriter4 begin = new RecordWriter4(611, helper.getCount());
         begin.writeTo(this.stream);
         Iterator iterator = helper.iterator();

         while(iterator.hasNext()) {
            Cell2 sink = (Cell2)iterator.next();
            TableWriter writer = new TableWriter();
            writer.setData(sink, this.workbook);
            writer.writeTo(this.stream);
         }

         RecordWriter4 end = new RecordWriter4(612);
         end.writeTo(this.stream);
      }
   }

   public final void writeSheetsInfo() throws Exception {
      SheetCollection2 sheets = this.workbook.i0().getDifferentialFormats();
      int count = sheets.getCount();
      if (count == 0) {
         ;
      } else {
         RecordWriter4 begin = new RecordWriter4(505, count);
         begin.writeTo(this.stream);

         for(int i = 0; i < sheets.getCount(); ++i) {
            CellFormat3 format = sheets.get(i);
            // Each CellFormat3 is built into records by ChartRecordWriter3 before being written.
            ChartRecordWriter3 writer = new ChartRecordWriter3();
            writer.buildRecords(format, false, this.workbook);
            writer.writeTo(this.stream);
         }

         RecordWriter4 end = new RecordWriter4(506);
         end.writeTo(this.stream);
      }
   }
}

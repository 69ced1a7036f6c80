/*
 * Shape record, built with the code 22 for its base, that holds a name, an item list and a text
 * format created on first use from the book's options.
 */
package app.chart;

import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class SheetNameRecord extends BaseShape {
  public String name;
  
  public StyledTextCell subFormat;
  
  public ArrayList items;
  
  public SheetNameRecord(Workbook workbook, CellFormat2 format) {
    super(workbook, format, 22);
  }
  
  @Override
  public void copyFrom(BaseShape shape, CopyOptions options) {
    // The source must be a SheetNameRecord, or the cast throws. items becomes a new list holding
    // the same elements, and subFormat is not copied.
    SheetNameRecord source = (SheetNameRecord)shape;
    this.name = source.name;
    if (source.items != null)
      this.items = (ArrayList)source.items.clone(); 
    super.copyFrom(shape, options);
  }
  
  public void setName(String str) {
    this.name = str;
  }
  
  public String getName() {
    return this.name;
  }
  
  public StyledTextCell getSubFormat() {
    // Created on the first call, bound to this record and the book's options.
    if (this.subFormat == null)
      this.subFormat = new StyledTextCell(getBook().getOptions(), this); 
    return this.subFormat;
  }
}

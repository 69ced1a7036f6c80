package app.chart;

import java.util.ArrayList;

/** A pivot table view: its fields, records, selection, layout values and the blocks written with it. */
public class Visitor {
    public int kind;
    public boolean visible = true;
    public boolean selected;
    public boolean defaultLayout;
    public boolean valid;
    public int pageSize;
    public String countText;
    public String text;
    public int firstValue;
    public int secondValue;
    public int thirdValue;
    public int fourthValue;
    public int fifthValue;
    public int sixthValue;
    public int seventhValue;
    public ArrayList rowBlocks;
    public ArrayList secondaryBlocks;
    public ArrayList tertiaryBlocks;
    public ArrayList groups;
    public ArrayList merges;
    public ItemList13 selection = new ItemList13(this, 0);
    public ItemList13 records = new ItemList13(this, 0);
    public ItemList13 headers = new ItemList13(this, 0);
    public ItemList13 shapeList = new ItemList13(this, 0);
    public ItemList13 filters = new ItemList13(this, 0);
    /** The sheet's pivot tables this one belongs to. */
    public LayerList host;
    /** The formats of the pivot table (records 305/303/304/306). */
    public Workbook3 hyperlinks;

    public int getKind() { return kind; }

    /** Marks the layout stale after a change to one of its lists. */
    public void invalidate() { valid = false; }

    public boolean isDefault() { return defaultLayout; }

    public boolean isSelected() { return selected; }

    public int getPageSize() { return pageSize; }

    /** The count as the stream writes it, a string. */
    public String getCount() { return countText; }

    public String getText() { return text; }

    public ItemList13 getSelection() { return selection; }

    public ItemList13 getRecords() { return records; }

    public ItemList13 getHeaders() { return headers; }

    /** The page fields (headers: each with its selected item, or 32765 for all) that the location record lays out in pages of getPageSize(). */
    public ItemList13 getItems() { return headers; }

    public ItemList13 getShapeList() { return shapeList; }

    public ItemList13 getFilters() { return filters; }
}

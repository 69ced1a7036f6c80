/*
 * Places shape and text items on a page area, line by line. The constructor turns the margins and
 * page size into a rectangle in points and opens the first line. addShape and addText append to
 * the last line, and addText opens a new line when a run does not fit. Both then refresh cursor,
 * the size of the whole block. layoutLines positions each line by offset and alignment and passes
 * the canvas through each line's layoutItems.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.io.ByteStream;
import app.chart.drawing.ContentElement;
import app.chart.drawing.ContentVisitor;
import app.util.collections.ListUtils;
import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class PageLayout {
    public Size cursor;
    public int alignment;
    public int offset;
    public ArrayList lines;
    public Bounds bounds;
    public Workbook workbook;
    public ContentElement canvas;
    public ContentVisitor owner;
    /**
     * When the dialog sheet asks for a custom scale, this is replaced by the scale source's array;
     * otherwise it stays 1 by 1.
     */
    public double[] scale;
    
    public PageLayout(final PageSource source, final PageOptions options, final ScaleSource scaleSource, final DialogSheet dialogSheet, final int alignment, final int offset, final Workbook workbook, final double pageWidth, final double pageHeight, final ContentVisitor owner) {
        this.cursor = new Size();
        this.bounds = new Bounds();
        this.scale = new double[] { 1.0, 1.0 };
        this.owner = owner;
        this.lines = new ArrayList();
        // Opening a line here gives addShape and addText a last line to append to.
        this.newLine();
        this.canvas = source.contentElement;
        final ReportExporter exporter = source.exporter;
        this.alignment = alignment;
        this.offset = offset;
        this.workbook = workbook;
        if (dialogSheet.useCustomScale()) {
            this.scale = scaleSource.scale;
        }
        // margins are given in inches; 54 points is the default side margin
        float left;
        if (dialogSheet.hasHorizontalMargins()) {
            // Margins are multiplied by 72, so 0.75 becomes 54 points; top and bottom are held to
            // at least one point.
            left = (float)dialogSheet.getLeftMargin() * 72.0f;
        }
        else {
            left = 54.0f;
        }
        final float top = Math.max((float)dialogSheet.getTopMargin() * 72.0f, 1.0f);
        final float bottom = Math.max((float)dialogSheet.getBottomMargin() * 72.0f, 1.0f);
        float right;
        if (dialogSheet.hasHorizontalMargins()) {
            right = (float)dialogSheet.getRightMargin() * 72.0f;
        }
        else {
            right = 54.0f;
        }
        final Point origin = new Point(left, top);
        final double leftD = left;
        final double rightD = right;
        final double topD = top;
        final double bottomD = bottom;
        // The page size is also multiplied by 72: an 8.5 by 11 page with 54-point margins all
        // round gives a 504 by 684 area starting at (54, 54).
        final Size size = new Size((float)(pageWidth * 72.0 - leftD - rightD), (float)(pageHeight * 72.0 - topD - bottomD));
        this.bounds = new Bounds(origin, size);
    }
    
    public ItemStack newLine() {
        final ItemStack line = new ItemStack();
        ListUtils.addAndIndex(this.lines, line);
        return line;
    }
    
    public void addShape(final ByteStream byteStream, final Size size) {
        ((ItemStack)this.lines.get(this.lines.size() - 1)).addItem(new OffsetFilter(byteStream, size));
        this.cursor = this.computeSize();
    }
    
    public void addText(final RichTextRun2 run, final boolean noWrap) throws Exception {
        ItemStack itemStack = (ItemStack)this.lines.get(this.lines.size() - 1);
        final boolean symbolText = TextUtil.isSymbolText(run.text);
        if (!symbolText && !TextUtil.isSpecialText(run.text)) {
            PointFilter pointFilter = new TextRunPainter(run, this.owner);
            // start a new line when the run does not fit the remaining width
            if (!noWrap && itemStack.hasItems() && itemStack.totalHeight + pointFilter.offsetY > this.bounds.getWidth()) {
                itemStack = this.newLine();
                if (run.text != null && run.text.startsWith(" ")) {
                    // Leading spaces are trimmed from the caller's run itself, and the painter is
                    // rebuilt so it works from the trimmed text.
                    run.text = IdentifierCheck.trimLeadingSpaces(run.text);
                    pointFilter = new TextRunPainter(run, this.owner);
                }
            }
            itemStack.addItem(pointFilter);
        }
        else {
            // Symbol and special text is split into parts; each part is set in Times New Roman and
            // added to the current line without a wrap check.
            for (final RichTextRun2 part : (ArrayList<RichTextRun2>) new RichTextSplitter().split(run, symbolText)) {
                part.font.setName("Times New Roman");
                itemStack.addItem(new TextRunPainter(part, this.owner));
            }
        }
        this.cursor = this.computeSize();
    }
    
    public void layoutLines() throws Exception {
        float x = 0.0f;
        float y = 0.0f;
        switch (this.offset) {
            case 0: {
                // Offset 0 puts the block against the bottom, 9 puts it at the top, and any other
                // value starts at y 0.
                y = this.bounds.getBottom() - this.cursor.getHeight();
                break;
            }
            case 9: {
                y = this.bounds.getTop();
                break;
            }
        }
        for (final ItemStack itemStack : (ArrayList<ItemStack>) this.lines) {
            switch (this.alignment) {
                case 8: {
                    // Alignment 8 right-aligns each line by its totalHeight, 1 centres it and 7
                    // left-aligns it; any other value keeps the previous line's x, which is 0 for
                    // the first line.
                    x = this.bounds.getRight() - itemStack.totalHeight;
                    break;
                }
                case 1: {
                    x = this.bounds.getLeft() + (this.bounds.getWidth() / 2.0f - itemStack.totalHeight / 2.0f);
                    break;
                }
                case 7: {
                    x = this.bounds.getLeft();
                    break;
                }
            }
            // The one-element array lets layoutItems hand back a different canvas, which the next
            // line then uses.
            final ContentElement[] current = { this.canvas };
            itemStack.layoutItems(current, new Point(x, y));
            this.canvas = current[0];
            y += itemStack.maxWidth;
        }
    }
    
    public final Size computeSize() {
        final Size total = Size.empty();
        for (final ItemStack itemStack : (ArrayList<ItemStack>) this.lines) {
            if (total.getWidth() < itemStack.totalHeight) {
                total.setWidth(itemStack.totalHeight);
            }
            total.setHeight(total.getHeight() + itemStack.maxWidth);
        }
        return total;
    }
}

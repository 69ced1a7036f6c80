package app.chart;

import app.chart.drawing.ContentElement;
import java.util.ArrayList;

/**
 * A cell's text laid out in blocks down a page (the page-writer form of Units): the blocks are
 * built from the runs of the text source until none are left (layoutLines), then written out
 * (writeLines). pageHeight is the page's height and cell the width in layout units; topOffset is
 * the height already used, in points.
 */
public abstract class TextLayoutBase extends Units {
    /** The cell whose runs are laid out; the same object as context. */
    public LayoutCell2 textSource;
    /** The laid-out blocks; the same list as lines. */
    public ArrayList blocks;
    /** The line-break state the blocks share; the same array as flags. */
    public boolean[] bounds;
    public float cell;
    public float pageHeight;
    public float topOffset;
    public float fontScale;

    public TextLayoutBase(LayoutCell2 context, float extent, float available, float orientation, double[] scales) {
        super(context, extent, available, orientation, scales);
        this.textSource = context;
        this.blocks = lines;
        this.bounds = flags;
        this.cell = extent;
        this.pageHeight = available;
        this.fontScale = scale;
    }

    public abstract void layoutLines(double[] factors) throws Exception;

    public abstract void writeLines(ContentElement destination) throws Exception;

    @Override
    public void layoutSegments(double[] scales) throws Exception {
        layoutLines(scales);
    }

    @Override
    public void layoutLines(ContentElement target) throws Exception {
        writeLines(target);
    }

    /** The widest block and the summed block heights. */
    @Override
    public void measure() {
        for (Object each : blocks) {
            BaseTextPainter block = (BaseTextPainter) each;
            if (offset < block.width)
                offset = block.width;
            total += block.length;
        }
    }

    /** The blocks stand one below the other, in the order they were built. */
    @Override
    public void layout(LayoutCell2 context) {
        float y = 0;
        for (Object each : blocks) {
            BaseTextPainter block = (BaseTextPainter) each;
            block.y = y;
            y += block.height;
        }
    }
}

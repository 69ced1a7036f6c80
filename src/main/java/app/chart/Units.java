package app.chart;

import app.chart.drawing.ContentElement;
import app.chart.model.paint.LayoutHint;
import java.util.ArrayList;

/**
 * The layout of a cell's text into line segments. extent and available are the width and height
 * of the space in layout units (unitScale per inch); the text is measured in points. Subclasses
 * build the segments (layoutSegments), measure them (measure), place them (layout) and draw them
 * (layoutLines).
 */
public abstract class Units {
    /** Layout units per inch. */
    public static float unitScale = 96f;
    /** Page units per inch. */
    public static float resolution = 96f;
    /** Size factor for bold or italic runs; their faces are already measured wider, so 1. */
    public static float emphasisScale = 1f;
    /** Size factor for superscript and subscript runs. */
    public static float scriptScale = 0.6f;

    public LayoutCell2 context;
    public float extent;
    public float available;
    public float orientation;
    public double[] scales;
    public LayoutHint hint;
    public boolean[] flags = new boolean[1];

    public ArrayList lines = new ArrayList();
    public ArrayList segments = lines;
    public ArrayList items = lines;

    public float scale;
    public int alignment;
    public int align;
    public int kind;
    public boolean reversed;
    public float offset;
    public float total;
    public float usedExtent;
    public float width;
    public float height;

    public Units(LayoutCell2 context, float extent, float available, float orientation, double[] scales) {
        this.context = context;
        this.extent = extent;
        this.available = available;
        this.orientation = orientation;
        this.scales = scales;
        this.scale = context.getScale();
        CellFormat3 style = context.getStyle();
        if (style != null) {
            this.alignment = style.getVerticalAlignment();
            this.align = style.getHorizontalAlignment();
            this.kind = style.getHorizontalAlignment();
        }
    }

    /** Builds, measures and places the segments; width and height become the widest segment and the summed lengths. */
    public void computeLayout() throws Exception {
        trimTrailingItems(context);
        layoutSegments(scales);
        measure();
        layout(context);
        width = offset;
        height = total;
    }

    public void draw(ContentElement target) throws Exception {
        layoutLines(target);
    }

    public void trimTrailingItems(LayoutCell2 context) {
    }

    public void layoutSegments(double[] scales) throws Exception {
    }

    public void layoutLines(ContentElement target) throws Exception {
    }

    public abstract void layout(LayoutCell2 context);

    public abstract void measure();

    /** Sets every cell's locked flag before layout. */
    public static void prepare(ArrayList cells, boolean locked) {
        for (Object cell : cells)
            ((LayoutCell2) cell).setLocked(locked);
    }

    /** A font size times the layout scale. */
    public static float convert(double size, float scale) {
        return (float) (size * scale);
    }

    public static float toPoints(double size, float scale) {
        return convert(size, scale);
    }

    public static float scale(double value, float scale) {
        return convert(value, scale);
    }

    /** Splits a word so that each upright (CJK) character stands alone; other characters stay together. */
    public static ArrayList splitUnits(String word) {
        ArrayList parts = new ArrayList();
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            if (CharClass.isUpright(c)) {
                if (run.length() > 0) {
                    parts.add(run.toString());
                    run.setLength(0);
                }
                parts.add(String.valueOf(c));
            } else {
                run.append(c);
            }
        }
        if (run.length() > 0)
            parts.add(run.toString());
        return parts;
    }
}

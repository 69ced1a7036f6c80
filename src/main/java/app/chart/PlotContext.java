package app.chart;

import app.core.chart.ChartContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The plots (chart contexts) of a chart shape, in drawing order, with the category labels of the
 * primary and secondary axes.
 */
public class PlotContext implements Iterable, ItemSource {
    public Shape owner;
    public ArrayList elements = new ArrayList();
    public ArrayList primaryLabels = new ArrayList();
    public ArrayList secondaryLabels = new ArrayList();

    public PlotContext(Shape owner) {
        this.owner = owner;
    }

    public int getCount() {
        return elements.size();
    }

    /** The number of categories: the most points any series has. */
    public int getFirstIndex() {
        int most = 0;
        for (int i = 0; i < getCount(); i++)
            most = Math.max(most, getSeries(i).getShapes().getCount());
        return most;
    }

    public ChartContext getSlide(int index) {
        return (ChartContext) elements.get(index);
    }

    @Override
    public ChartContext rowAt(int index) {
        return getSlide(index);
    }

    @Override
    public Object get(int index) {
        return elements.get(index);
    }

    @Override
    public Store rowAt() {
        throw new UnsupportedOperationException("plots keep their labels in lists");
    }

    @Override
    public Store getSecondaryStore() {
        throw new UnsupportedOperationException("plots keep their labels in lists");
    }

    /** Appends a new plot of the type, indexed by its position. */
    @Override
    public ChartContext createItem(int type) {
        ChartContext plot = new ChartContext(owner, this, type);
        plot.setIndex(getCount());
        elements.add(plot);
        return plot;
    }

    public ChartContext getSeries(int index) {
        return getSlide(index);
    }

    public ChartContext getItem(int index) {
        return getSlide(index);
    }

    public ChartContext contextAt(int index) {
        return getSlide(index);
    }

    public ArrayList getElements() {
        return elements;
    }

    public ArrayList getSlides() {
        return elements;
    }

    /** The category labels of the primary axis. */
    public ArrayList getEntries() {
        return primaryLabels;
    }

    public ArrayList getPrimaryLabels() {
        return primaryLabels;
    }

    public ArrayList getSecondaryLabels() {
        return secondaryLabels;
    }

    @Override
    public Iterator iterator() {
        return elements.iterator();
    }

    private static boolean matches(ChartContext slide, int visibilityCode, int[] types) {
        if (slide.getVisibilityCode() != visibilityCode)
            return false;
        for (int type : types)
            if (slide.getType() == type)
                return true;
        return false;
    }

    /** The plots with the visibility code whose type is one of types, in order. */
    public List findMatches(int visibilityCode, int[] types) {
        ArrayList found = new ArrayList();
        for (Object o : elements)
            if (matches((ChartContext) o, visibilityCode, types))
                found.add(o);
        return found;
    }

    /** How many matching plots come before slide; 0 for the first of its group. */
    public int countMatches(ChartContext slide, int visibilityCode, int[] types) {
        int count = 0;
        for (Object o : elements) {
            if (o == slide)
                break;
            if (matches((ChartContext) o, visibilityCode, types))
                count++;
        }
        return count;
    }
}

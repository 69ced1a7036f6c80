package app.chart;

/** The series of a chart: their rows and stores, and the factory for new series. */
public interface ItemSource {
    int getCount();

    Store rowAt();

    Drawable3 rowAt(int index);

    Store getSecondaryStore();

    Drawable3 createItem(int type);

    Object get(int index);
}

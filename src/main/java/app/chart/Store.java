package app.chart;

import java.util.Collection;

/** The ordered children of a tree model node. */
public interface Store {
    int getCount();

    Object getItem(int index);

    ShapeModel create(Object value);

    void removeAt(int index);

    void removeRange(int index, int count);

    void insert(int index, ShapeModel model);

    void insertAll(int index, Collection models);

    ShapeModel getModel(int index);
}

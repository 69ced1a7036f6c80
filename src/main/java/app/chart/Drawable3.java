package app.chart;

/** A chart element with a name, an index, a level and a weight that can be disposed. */
public interface Drawable3 {
    void dispose();

    void setIndex(int index);

    void setLevel(int level);

    void setLocked(boolean locked);

    void setName(String name);

    void setOffset(int offset);

    void setPrintable(boolean printable);

    void setRotation(int rotation);

    void setSelected(boolean selected);

    void setWeight(double weight);
}

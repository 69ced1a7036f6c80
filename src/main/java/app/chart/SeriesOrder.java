package app.chart;

/** One point of a treemap series: its index, sort key and value, and the box the layout gives it. */
public class SeriesOrder {
    public int index;
    public double key;
    public double position;
    public double x;
    public double y;
    public double width;
    public double height;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getKey() {
        return key;
    }

    /** The key is the value as shown (its formatted text), so equal-looking values sort together. */
    public void setKey(String text) {
        this.key = app.biff.util.DataUtil.parseDouble(text);
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}

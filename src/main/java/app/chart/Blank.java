package app.chart;

/** Scale options passed to the scaled-value converters and code blocks: a name and whether values are doubled. */
public class Blank {

    public String name;

    public boolean doubleScale;

    public String getName() {
        return name;
    }

    public boolean isDoubleScale() {
        return doubleScale;
    }
}

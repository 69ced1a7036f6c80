package app.chart;

/** The stops of a gradient fill, in order. */
public class GradientStopList extends ColorModifierList<GradientStop> {

    public GradientStop getStop(int index) {
        return get(index);
    }

    public void add(GradientStop stop) {
        items.add(stop);
    }
}

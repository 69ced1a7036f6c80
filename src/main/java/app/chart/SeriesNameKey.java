package app.chart;

import app.chart.biff.util.Sortable;

/** Orders series by their name text; a series without a text name sorts first. */
public class SeriesNameKey implements Sortable {
    public Chart series;

    public SeriesNameKey(Chart series) {
        this.series = series;
    }

    public String getName() {
        Object name = series.getNameSource();
        return name instanceof String ? (String) name : "";
    }

    @Override
    public int compareTo(Object other) {
        return getName().compareTo(((SeriesNameKey) other).getName());
    }
}

package app.chart;

import app.chart.support.props.PropertySet;

public class KeyedWrapper extends EncodedWriter {
    public PropertySet source;

    /**
     * The same property set is passed to the superclass and also kept here as source.
     */
    public KeyedWrapper(PropertySet ps) {
        super(ps);
        source = ps;
    }
}

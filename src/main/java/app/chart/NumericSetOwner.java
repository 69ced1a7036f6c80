package app.chart;

/** A list of gradient stops; its context is the fill that holds it. */
public interface NumericSetOwner {
    FillFormat3 getContext();
}

package app.chart;

/** The colour effects of a label's text: empty when none is set, frozen when they may not change. */
public interface TextEffects {
    boolean isEmpty();

    boolean isFrozen();
}

package app.chart;

/** An imported graphic style definition by name: its line properties (null when it has none). */
public class StyleDef {

    public StyleSpec spec;
}

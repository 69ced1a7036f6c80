package app.chart;

/** Chooses which sheets a rendering includes; with no filter all are included. */
public class RenderFilter {
    public java.util.HashSet<Integer> sheets = new java.util.HashSet<>();

    public void include(int sheetIndex) {
        sheets.add(sheetIndex);
    }

    public boolean accepts(int sheetIndex) {
        return sheets.isEmpty() || sheets.contains(sheetIndex);
    }
}

package app.chart.drawing;

/** A FontLookup over a fixed list of font sources. */
public interface FontResolver extends FontLookup {
    /** The first family of nameList, else of the installed families, whose face can show text; null when none can. */
    String findFont(String nameList, int style, boolean preferRegular, String text) throws Exception;
}

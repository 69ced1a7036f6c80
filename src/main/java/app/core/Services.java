package app.core;

import app.chart.FormulaParser;
import app.chart.FormulaRenderer;
import app.chart.Workbook4;

/** The formula services of the running code: a parser and a renderer for the book they work on (none: names and other sheets can't be resolved). */
public class Services {

    public static Services current = new Services(null);

    public Workbook4 book;

    public Services(Workbook4 book) {
        this.book = book;
    }

    public static Services current() {
        return current;
    }

    public FormulaParser getFormulaParser() {
        return new FormulaParser(book);
    }

    public FormulaRenderer getFormulaRenderer() {
        return new FormulaRenderer(book);
    }
}

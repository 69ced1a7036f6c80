/*
 * Declares what an expression evaluation asks of its surroundings: cell and named values, a size,
 * a style and an index.
 */
package app.chart;

public interface ExpressionContext
{
    int getSize();

    FormatResult getCellValue(Context2 context, int cell, Object var);
    FormatResult getNamedValue(Context2 context, Object var);

    Domain getStyle();

    public abstract int getIndex();


}

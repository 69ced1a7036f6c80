package app.chart;

/** What a new row header takes from its sheet (CalcContext): the default height in twips. */
public interface RowDefaults {

	int getDefaultRowHeight();
}

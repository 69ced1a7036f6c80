package app.chart.drawing;

/** The parameters of an arc record, read by RecordInterpreter and handed to the page. */
public class ArcParams implements PdfObject {
}

package app.chart.pdf.anchor;

public class AnchorWriter {
}

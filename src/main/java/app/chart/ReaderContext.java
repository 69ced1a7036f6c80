package app.chart;

public class ReaderContext {

	public ChartContext2 source;
	public NodeContext context;
	public Theme theme = new Theme(true);
	public TextMetrics textMetrics = new TextMetrics();
	public DocumentSettings settings = new DocumentSettings();

	public ReaderContext(ChartContext2 source) {
		this.source = source;
		// Built once from source; assigning source later leaves context unchanged.
		context = new NodeContext(source);
	}
	
	public NodeContext getContext() {
		return context;
	}

	/** The chart node's hit map. */
	public NodeContext getChart() {
		return context;
	}

	/** The theme the chart's colours are read against; the default theme until one is set. */
	public Theme getTheme() {
		return theme;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	public TextMetrics getTextMetrics() {
		return textMetrics;
	}

	public DocumentSettings getSettings() {
		return settings;
	}
}

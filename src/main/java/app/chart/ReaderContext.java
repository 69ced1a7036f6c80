package app.chart;

public class ReaderContext {

	public ChartContext2 source;
	public NodeContext context;

	public ReaderContext(ChartContext2 source) {
		this.source = source;
		// Built once from source; assigning source later leaves context unchanged.
		context = new NodeContext(source);
	}
	
	public NodeContext getContext() {
		return context;
	}
}

package app.chart;

public class ReaderContext {

	public ShapeNode source;
	public NodeContext context;

	public ReaderContext(ShapeNode source) {
		this.source = source;
		// Built once from source; assigning source later leaves context unchanged.
		context = new NodeContext(source);
	}
	
	public NodeContext getContext() {
		return context;
	}
}

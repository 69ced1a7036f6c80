package app.chart;

/**
 * Holds a start and end index, copied as a pair. End starts at -1, and the builder argument is not
 * kept.
 */
public class IndexRange
{
	public int start;
	public int end = -1;
	
	public IndexRange(RecordBuilder builder)
	{
	}
	
	public int getEnd() { return this.end; }
	public void setEnd(int value) {this.end = value; }
	
	public void copyFrom(IndexRange irange)
	{
		this.start = irange.start;
		this.end = irange.end;
	}
	
	public int getStart() { return this.start; }
	public void setStart(int value) {this.start  = value; }
}

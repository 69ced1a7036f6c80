/*
 * Wraps one reference target, set once by the constructor.
 */
package app.chart;

public class DocumentRef
{
	public ReferenceTarget target;

	public DocumentRef(Row row, ReferenceTarget target)
	{
		this.target = target;
	}
}

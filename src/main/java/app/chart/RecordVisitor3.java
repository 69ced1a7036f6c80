/*
 * Writes as XmlNode does, then appends the writer's own prefix string.
 */
package app.chart;

public class RecordVisitor3 extends XmlNode {

	@Override
	public void write(EncodedWriter w) throws Exception {
		super.write(w);
		w.writeString(w.prefix);
	}

}

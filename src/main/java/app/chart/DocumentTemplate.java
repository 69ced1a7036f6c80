/*
 * Sheet shape built with code 32 and the root collection; buildDocument passes it to
 * ShapeConverter and casts the result to TextObject.
 */
package app.chart;

public class DocumentTemplate extends SheetShape {
    public String title3;

    public DocumentTemplate(ShapeCollection root, ChartDefaults defaults2) {
        super(root, 32, root);
    }

    /**
     * Converts this shape into a text object.
     */
    public TextObject buildDocument() throws Exception {
        return (TextObject) ShapeConverter.convert(this, false);
    }

}

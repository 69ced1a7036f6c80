package app.chart.render.output;

/** A place in the written document by name; the catalog maps the name to its destination. */
public class NamedDestination {
    public DocumentWriter document;
    public String name;

    public NamedDestination(DocumentWriter document, String name) {
        this.document = document;
        this.name = name;
    }
}

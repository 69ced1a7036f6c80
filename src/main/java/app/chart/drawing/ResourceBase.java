package app.chart.drawing;

/** A PDF resource object with a name of its own, written as that name. */
public class ResourceBase extends ResourceObject {
    public ResourceBase(DocumentContext document, String name) {
        super(document);
        this.name = name;
    }

    public void write(ObjectWriter writer) throws Exception {
        writer.begin(this);
        writer.writeName("/" + name);
        writer.end();
    }
}

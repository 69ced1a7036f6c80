package app.chart.drawing;

/** A numbered PDF object that a page's resources name; getRef gives its "n 0 R" reference. */
public abstract class ResourceObject {
    public DocumentContext document;
    public int number;
    public String name;

    public ResourceObject(DocumentContext document) {
        this.document = document;
        this.number = ++document.lastObjectNumber;
        this.name = "R" + number;
    }

    public String getName() {
        return name;
    }

    public String getRef() {
        return number + " 0 R";
    }

    public abstract void write(ObjectWriter writer) throws Exception;
}

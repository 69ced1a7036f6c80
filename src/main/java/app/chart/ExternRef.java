package app.chart;

/**
 * A sheet or name entry of an external book: its name, its raw record bytes and the book it belongs to.
 */
public class ExternRef {
    public ExternalBook link;
    public String name;
    public byte[] data;
    public Object record;

    public ExternRef(ExternalBook link) {
        this.link = link;
    }

    public ExternalBook getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }
}

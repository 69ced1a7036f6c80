package app.chart.render.output;

/** A text form field of the document: its name and value. */
public class TextField {
    public String name;
    public String value;

    public TextField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

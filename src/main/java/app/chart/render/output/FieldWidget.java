package app.chart.render.output;

/** The visible part of a form field on a page; every widget of a field shows the field's value. */
public class FieldWidget {
    public String name;
    public String value;

    public FieldWidget(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

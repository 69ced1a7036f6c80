package app.chart.render.output;

import java.util.ArrayList;

/** The form fields of a document as the writer lays them out: build gives each field its widget. */
public class FormFieldTable {
    public DocumentWriter writer;
    public ArrayList fields;

    public FormFieldTable(DocumentWriter writer, ArrayList fields) {
        this.writer = writer;
        this.fields = fields;
    }

    public void build() {
        for (Object field : fields) {
            writer.getFields().widgets.add(new FieldWidget(((TextField) field).getName()));
        }
    }
}

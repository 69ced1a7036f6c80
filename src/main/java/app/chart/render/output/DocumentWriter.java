package app.chart.render.output;

import java.util.ArrayList;
import java.util.HashMap;

/** The structure of a written document: its outline (bookmarks), catalog (named destinations) and form fields. */
public class DocumentWriter {
    public Outlines outlines = new Outlines();
    public Catalog catalog = new Catalog();
    public Fields fields = new Fields();

    /** The document the destinations point into. */
    public DocumentWriter getContext() {
        return this;
    }

    public Outlines getOutlines() {
        return outlines;
    }

    public Catalog getCatalog() {
        return catalog;
    }

    public Fields getFields() {
        return fields;
    }

    /** One outline entry: its text, level, target (a Destination or NamedDestination) and whether it shows its children. */
    public static class Outline {
        public String text;
        public int level;
        public Object target;
        public boolean open;
    }

    public static class Outlines {
        public ArrayList<Outline> entries = new ArrayList<Outline>();

        public void add(String text, int level, Object target, boolean open) {
            Outline o = new Outline();
            o.text = text;
            o.level = level;
            o.target = target;
            o.open = open;
            entries.add(o);
        }
    }

    public static class NamedDestinations {
        public HashMap<String, Destination> map = new HashMap<String, Destination>();

        public void add(String name, Destination destination) {
            map.put(name, destination);
        }
    }

    public static class Catalog {
        public NamedDestinations namedDestinations = new NamedDestinations();

        public NamedDestinations getNamedDestinations() {
            return namedDestinations;
        }
    }

    /** The widgets of the form fields, and the first position stored for each field name. */
    public static class Fields {
        public ArrayList widgets = new ArrayList();
        public HashMap positions = new HashMap();
    }
}

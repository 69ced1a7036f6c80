package app.chart;

/** An object embedded in a sheet and drawn by a shape: the shape's id, the part it loads from and its name. */
public class EmbeddedObject {
    public boolean loaded;
    public int shapeId;
    public String target;
    public String name;

    public EmbeddedObject(boolean loaded) {
        this.loaded = loaded;
    }
}

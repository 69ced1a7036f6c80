package app.chart;

/** An image format of the rendering output, compared by its name. */
public class ImageKind {
    private static final ImageKind PNG = new ImageKind("png");

    private final String name;

    private ImageKind(String name) {
        this.name = name;
    }

    /** The format used when none is chosen: PNG. */
    public static ImageKind getDefault() {
        return PNG;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageKind && ((ImageKind) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

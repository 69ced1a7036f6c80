package app.chart;

/** The workbook's store of pictures (blips), shared by its shapes; a shape names a picture by its position plus one. */
public class PictureStore extends ColorModifierList<Object> {
    public PictureStore getEntries() {
        return this;
    }

    /** The picture at index: its ImageData, or its raw bytes. */
    public Object getEntry(int index) {
        return items.get(index);
    }

    public void add(Object picture) {
        items.add(picture);
    }
}

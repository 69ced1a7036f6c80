package app.chart;

/** An embedded OLE object on a sheet (shape type 24): its picture's index in the picture store and its object id. */
public class OleShape extends SheetShape {
    public int imageIndex;
    public int objectId;

    public OleShape(ShapeCollection shapes) {
        super(shapes, 24, shapes);
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public int getObjectId() {
        return objectId;
    }

    /** True once the object's bytes are held. */
    public boolean isReady() {
        return oleBytes != null;
    }

    public void copyFrom(OleShape source, CopyOptions options) {
        super.copyFrom(source, options);
        imageIndex = source.imageIndex;
    }
}

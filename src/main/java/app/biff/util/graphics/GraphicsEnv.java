package app.biff.util.graphics;

/** The bitmap that text is measured against. */
public class GraphicsEnv {
    public static Bitmap2 target;

    public static void setTarget(Bitmap2 bitmap) {
        target = bitmap;
    }
}

/*
 * Fill paint holding a single bitmap, set once at construction and read back through getImage.
 */
package app.chart.platform.common.drawing;

import app.biff.util.geom.FillShape;
import app.biff.util.graphics.Bitmap2;

/** A paint that tiles a bitmap. */
public class TexturePaint extends FillShape {

    private final Bitmap2 image;

    public TexturePaint(Bitmap2 image) {
        this.image = image;
    }

    public Bitmap2 getImage() {
        return image;
    }
}

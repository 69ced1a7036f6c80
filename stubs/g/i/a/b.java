// Stand-in for the image picker library's mime type set (compiled name g.i.a.b); b() = the image types.
package g.i.a;

import java.util.EnumSet;
import java.util.Set;

public enum b {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    public final String mimeType;

    b(String mimeType) {
        this.mimeType = mimeType;
    }

    /** All image types. */
    public static Set<b> b() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}

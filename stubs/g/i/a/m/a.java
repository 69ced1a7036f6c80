// Stand-in for the image picker library's image engine interface (compiled name g.i.a.m.a).
package g.i.a.m;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface a {
    /** Loads a square thumbnail of resize pixels into imageView. */
    void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);
}

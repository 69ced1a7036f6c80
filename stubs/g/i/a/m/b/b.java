// Stand-in for the image picker library's Picasso engine (compiled name g.i.a.m.b.b): loads thumbnails with Picasso.
package g.i.a.m.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class b implements g.i.a.m.a {
    @Override
    public void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Picasso.get().load(uri).placeholder(placeholder).resize(resize, resize).centerCrop().into(imageView);
    }
}

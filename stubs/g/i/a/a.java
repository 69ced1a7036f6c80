// Stand-in for the image picker library's entry point (compiled name g.i.a.a): starts the system picker and reads its result.
package g.i.a;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import g.i.a.o.a.c_2;

public final class a {
    final WeakReference<Activity> activity;

    private a(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** Starts a pick from the given activity. */
    public static a a(Activity activity) {
        return new a(activity);
    }

    /** Chooses the mime types the picker offers; returns the creator that starts it. */
    public l_2 a(Set<b> mimeTypes, boolean mediaTypeExclusive) {
        c_2 spec = c_2.h();
        spec.context = activity.get().getApplicationContext();
        spec.mimeTypes = mimeTypes;
        return new l_2(this);
    }

    /** The Uris the system picker returned. */
    public static List<Uri> b(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The file paths of the picked Uris, in the same order. */
    public static List<String> a(Intent data) {
        Context context = c_2.g().context;
        List<String> paths = new ArrayList<>();
        for (Uri uri : b(data)) paths.add(pathOf(context, uri));
        return paths;
    }

    /** A file Uri's path, a media Uri's data column, else a copy in the cache folder. */
    private static String pathOf(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0 && cursor.getString(column) != null) return cursor.getString(column);
            }
        } catch (RuntimeException ignored) {
            // the provider has no data column: copy below
        }
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}

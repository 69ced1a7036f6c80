// Stand-in for the image picker library's selection builder (compiled name g.i.a.l_2): options, then the system picker for result.
package g.i.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import g.i.a.o.a.c_2;

public final class l_2 {
    private final a picker;
    private final c_2 spec = c_2.g();

    l_2(a picker) {
        this.picker = picker;
    }

    /** Numbered selection (kept; the system picker shows its own). */
    public l_2 b(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /** Camera capture entry (kept; the system picker offers its own sources). */
    public l_2 a(boolean capture) {
        spec.capture = capture;
        return this;
    }

    public l_2 a(g.i.a.p.c_2 listener) {
        spec.onSelectedListener = listener;
        return this;
    }

    public l_2 a(g.i.a.o.a.a captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    /** Most images one pick may return; more than one allows multiple selection. */
    public l_2 b(int maxSelectable) {
        spec.maxSelectable = maxSelectable;
        return this;
    }

    /** The engine that loads thumbnails. */
    public l_2 a(g.i.a.m.a engine) {
        spec.p = engine;
        return this;
    }

    /** Starts the system picker; its result comes to onActivityResult with requestCode. */
    public void a(int requestCode) {
        a(requestCode, null);
    }

    /** As a(requestCode); the system picker can't preselect, so selected is not handed on. */
    public void a(int requestCode, List<Uri> selected) {
        Activity activity = picker.activity.get();
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] types = new String[spec.mimeTypes.size()];
        int i = 0;
        for (b type : spec.mimeTypes) types[i++] = type.mimeType;
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }
}

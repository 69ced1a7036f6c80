// Stand-in for the image picker library's selection spec (compiled name g.i.a.o.a.c_2): the options of the current pick.
package g.i.a.o.a;

import android.content.Context;

import java.util.Set;

import g.i.a.b;

public final class c_2 {
    private static c_2 instance = new c_2();

    public Context context;
    public Set<b> mimeTypes = b.b();
    public boolean countable, capture;
    public a captureStrategy;
    public int maxSelectable = 1;
    public g.i.a.p.c_2 onSelectedListener;
    /** The thumbnail engine. */
    public g.i.a.m.a p = new g.i.a.m.b.b();

    /** The current spec. */
    public static c_2 g() {
        return instance;
    }

    /** A fresh spec with the defaults. */
    public static c_2 h() {
        instance = new c_2();
        return instance;
    }
}

// Stand-in for the drag grid library's capture listener (compiled name g.f.a.c.b).
package g.f.a.c;

import android.view.View;

public interface b {
    /** A cell was picked up for dragging. */
    void a(View capturedView, int capturedItemPosition);

    /** The dragged cell was let go. */
    void b(View capturedView, int capturedItemPosition);
}

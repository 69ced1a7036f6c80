/*
 * DragGridAdapter calls this with the Uri being removed and the item count before removal.
 */
package app.callback;

import android.net.Uri;

public interface OnUriListener {
    void onUriRemoved(Uri uri, int count);
}

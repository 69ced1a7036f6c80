// Stand-in for the app store's in-app update service: the store is not reachable, so no update is ever available.
package ads.update;

import android.app.Activity;

import ads.listener.AdDisplayListener;

public class UpdateManager {

    public UpdateManager(Activity activity) {
    }

    /** With no update available the screen goes on to its ads. */
    public void checkForUpdate(Activity activity) {
        if (activity instanceof AdDisplayListener)
            ((AdDisplayListener) activity).onAdReady();
    }

    public void resumeUpdate() {
    }

    public void cancelUpdate() {
    }
}

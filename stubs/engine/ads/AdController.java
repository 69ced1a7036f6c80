// Stand-in for the in-house ad engine's AdController: no full-screen ad is ever ready.
package engine.ads;

import android.app.Activity;

import engine.core.AdManager;

public class AdController {
    private final Activity activity;

    public AdController(Activity activity) {
        this.activity = activity;
    }

    public boolean isReady() {
        return false;
    }

    public void display(boolean launch) {
        AdManager.getInstance().showFullAds(activity, launch);
    }
}

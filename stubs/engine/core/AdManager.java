// Stand-in for the in-house ad engine's AdManager: no ad network, so banners stay empty and no full-screen ad is ever cached.
package engine.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import ads.listener.AdReadyListener;

public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();
        return instance;
    }

    /** The banner holder's view: an empty slot, as no banner fills. */
    public View getBannerHeader(Activity activity) {
        return new LinearLayout(activity);
    }

    /** Requests a full-screen ad to cache; the request gets no fill. */
    public void loadAd(Activity activity, boolean launch) {
    }

    /** Shows the cached full-screen ad; none is ever cached, so nothing shows. */
    public void showFullAds(Activity activity, boolean launch) {
    }

    /** Tells the listener once a full-screen ad is cached, which never happens here. */
    public void addReadyListener(Activity activity, AdReadyListener listener) {
    }

    /** The about screen: the app's name and version. */
    public void showAboutUs(Activity activity) {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        new AlertDialog.Builder(activity)
                .setTitle("About us")
                .setMessage(activity.getApplicationInfo().loadLabel(activity.getPackageManager()) + " " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

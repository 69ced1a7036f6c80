/*
 * Loads and shows AdMob app-open ads through a lazily created shared instance that initializes the
 * Mobile Ads SDK. The loaded ad is held in appOpenAd, which isAdAvailable checks. loadAppOpenAd
 * fills it and does nothing while one is held, and showAppOpenAd uses it up. When the ad is
 * dismissed, the reference is cleared and a silent reload starts, so the next show can find an ad
 * ready. If no ad is held when show is called, the caller gets a failure and a background load
 * begins.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ads.type.AdError2;
import ads.request.AdRequestFactory;
import ads.listener.FullAdListener;

public class AppOpenManager {
    /**
     * Volatile for the same double-checked locking as in getInstance.
     */
    public static volatile AppOpenManager instance = null;
    /**
     * Each call to loadAppOpenAd replaces this with a new callback for its own request.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Null means no ad is ready; a successful load sets it, and dismissal or a show failure clears
     * it.
     */
    public AppOpenAd appOpenAd = null;

    public AppOpenManager(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Double-checked locking; only the first caller's context is used.
     */
    public static AppOpenManager getInstance(Context context) {
        if (null == instance) {
            synchronized (AppOpenManager.class) {
                if (null == instance)
                    instance = new AppOpenManager(context);
            }
        }
        return instance;
    }

    public void loadAppOpenAd(final Activity activity, String adsId, final FullAdListener listener, final boolean showAd) {
        if (adsId == null || adsId.equals("")) {
            listener.onAdFailed(AdError2.FULL_OPEN_ADS_ADMOB, "Id null");
            return;
        }

        // Trimmed so that whitespace around a configured id does not reach the SDK.
        final String adUnitId = adsId.trim();
        // A held ad is kept rather than replaced, and in that case the listener gets no callback
        // at all.
        if (isAdAvailable())
            return;

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                // With showAd true, a finished load is reported through onAdOpened, although the
                // ad is only stored here, not shown; reloads pass false and stay silent on success
                // and on failure.
                if (showAd)
                    listener.onAdOpened();
                // Called when an app open ad has loaded.
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                // Called when an app open ad has failed to load.
                if (showAd)
                    listener.onAdFailed(AdError2.FULL_OPEN_ADS_ADMOB, loadAdError.getMessage());
            }
        };

        // Requests a portrait app-open ad; the result arrives later in loadCallback.
        AppOpenAd.load(
                activity, adUnitId, AdRequestFactory.create(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAppOpenAd(final Activity activity, String adsId, final FullAdListener listener) {
        // Unlike loading, a null activity is also rejected here because show needs one.
        if (activity == null || adsId == null || adsId.equals("")) {
            listener.onAdFailed(AdError2.FULL_OPEN_ADS_ADMOB, "Id null");
            return;
        }
        final String adUnitId = adsId.trim();
        if (isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            listener.onAdClosed();
                            // Reuses the same id and listener for a silent reload, so a fresh ad
                            // can be held for the next show.
                            loadAppOpenAd(activity, adUnitId, listener, false);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Clear the reference so isAdAvailable() returns false and a fresh ad
                            // can be loaded.
                            AppOpenManager.this.appOpenAd = null;
                            // No reload follows a show failure, so the next show call reports a
                            // failure and starts one.
                            listener.onAdFailed(AdError2.FULL_OPEN_ADS_ADMOB, adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    };
            appOpenAd.show(activity, fullScreenContentCallback);
            // Sent right after show is called rather than from onAdShowedFullScreenContent, which
            // is empty.
            listener.onAdOpened();
        } else {
            // On this branch the message is always the text of false.
            listener.onAdFailed(AdError2.FULL_OPEN_ADS_ADMOB, String.valueOf(isAdAvailable()));
            // The background load uses showAd false, so a later call may find an ad ready.
            loadAppOpenAd(activity, adUnitId, listener, false);
        }
    }
}

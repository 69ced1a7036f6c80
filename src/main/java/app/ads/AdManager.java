/*
 * Loads adaptive AdMob banners through a lazily created shared instance whose constructor
 * initializes the Mobile Ads SDK. loadBanner builds an AdView sized to the screen width, attaches
 * a BannerAdListener and starts the request. Results reach the caller's AdEventListener in one of
 * two ways: directly, for an empty id or a thrown exception, or through the listener's callbacks
 * once loading ends.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import ads.type.AdError2;
import ads.request.AdRequestFactory;
import ads.listener.AdEventListener;

/**
 * Holder admob banner.
 */

public class AdManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile AdManager instance = null;

    /**
     * Initializes the Mobile Ads SDK; use getInstance for the shared instance.
     */
    public AdManager(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * The unlocked check skips the lock once an instance exists, and the second check inside the
     * lock stops two threads that both saw null from each building one; only the first caller's
     * context is used.
     */
    public static AdManager getInstance(Context context) {
        if (null == instance) {
            synchronized (AdManager.class) {
                if (null == instance)
                    instance = new AdManager(context);
            }
        }
        return instance;
    }

    /**
     * Loads an adaptive banner for the given ad unit id.
     */
    public void loadBanner(Activity activity, String adsId, AdEventListener appAdsListener) {
        // A null or empty id is reported to the listener without creating a view, so the listener
        // must be non-null.
        if (adsId == null || adsId.equals("")) {
            appAdsListener.onAdFailed(AdError2.ADS_ADMOB, "Banner Id null");
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adsId);
        adView.setAdSize(getAdSize(activity));
        final AdRequest request = AdRequestFactory.create();
        try {
            // BannerAdListener's constructor declares a checked exception, so setup sits in the
            // try; any exception here or from loadAd goes to onAdFailed instead of propagating.
            adView.setAdListener(new BannerAdListener(adView, appAdsListener));
            adView.loadAd(request);
        } catch (Exception e) {
            appAdsListener.onAdFailed(AdError2.ADS_ADMOB, e.getMessage());
            e.printStackTrace();
        }
    }

    public final AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units for the adaptive size; for example, 1080 px
        // at density 2.625 gives 411, because the cast drops the fraction.
        int adWidth = (int) (widthPixels / density);

        // Determine the ad size to use.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}

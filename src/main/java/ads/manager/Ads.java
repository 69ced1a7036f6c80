package ads.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirel.pdfcreator.R;

import ads.listener.AdEventListener;
import ads.listener.FullAdListener;
import ads.type.AdError2;
import app.ads.AdManager;
import app.ads.AppOpenManager;
import app.ads.RewardedManager;

/**
 * The screens' ad calls: the adaptive banner, the app-open ad shown as the interstitial, and the
 * rewarded ad, through the managers of app.ads.
 */
public class Ads {
    private static final String TAG = "Ads";
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/9214589741";
    private static final String APP_OPEN_ID = "ca-app-pub-3940256099942544/3419835294";
    private static final String REWARDED_ID = "ca-app-pub-3940256099942544/5224354917";

    private static final FullAdListener FULL_AD_LISTENER = new FullAdListener() {
        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdFailed(AdError2 adError, String adId) {
            Log.d(TAG, adError + " " + adId);
        }
    };

    private static Ads instance;

    public static synchronized Ads getInstance() {
        if (instance == null)
            instance = new Ads();
        return instance;
    }

    /** Loads the adaptive banner into the screen's banner holder (R.id.adsbanner). */
    public void loadAdaptiveBanner(final Activity activity) {
        AdManager.getInstance(activity).loadBanner(activity, BANNER_ID, new AdEventListener() {
            @Override
            public void onAdLoaded(View view) {
                ViewGroup holder = activity.findViewById(R.id.adsbanner);
                holder.removeAllViews();
                holder.addView(view);
            }

            @Override
            public void onAdFailed(AdError2 error, String adId) {
                Log.d(TAG, error + " " + adId);
            }
        });
    }

    /** Shows the cached app-open ad; without one, loads the next. */
    public void showInterstitial(Activity activity) {
        AppOpenManager.getInstance(activity).showAppOpenAd(activity, APP_OPEN_ID, FULL_AD_LISTENER);
    }

    /** Loads the full-screen ads ahead: app open (reported to the listener when show) and rewarded. */
    public void loadFullScreenAds(Activity activity, boolean show) {
        AppOpenManager.getInstance(activity).loadAppOpenAd(activity, APP_OPEN_ID, FULL_AD_LISTENER, show);
        RewardedManager.getInstance(activity).loadRewardedAd(activity, REWARDED_ID, FULL_AD_LISTENER);
    }

    /** Opens the full-screen ads screen with its head and text. */
    public void launchAdsActivity(Activity activity, Class<?> adsActivity, String head, String text) {
        activity.startActivity(new Intent(activity, adsActivity)
                .putExtra("head", head)
                .putExtra("text", text));
    }
}

/*
 * Loads AdMob rewarded ads through a lazily created shared instance that initializes the Mobile
 * Ads SDK. loadRewardedAd replaces the held RewardedAd with a new object for the given id and
 * starts its load. Only failures reach the listener, either as the error code from the load
 * callback or as the message of an exception thrown while starting the request.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ads.type.AdError2;
import ads.request.AdRequestFactory;
import ads.listener.FullAdListener;

public class RewardedManager {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    public static volatile RewardedManager instance = null;
    /**
     * Replaced on every load call before the load finishes, so it can hold an ad that is still
     * loading.
     */
    public RewardedAd rewardedAd;


    public RewardedManager(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Double-checked locking; only the first caller's context is used.
     */
    public static RewardedManager getInstance(Context context) {
        if (null == instance) {
            synchronized (RewardedManager.class) {
                if (null == instance)
                    instance = new RewardedManager(context);
            }
        }
        return instance;
    }

    public void loadRewardedAd(Context context, String adsId, final FullAdListener listener) {
        // A null or empty id is reported at once and no RewardedAd is created.
        if (adsId == null || adsId.equals("")) {
            listener.onAdFailed(AdError2.ADS_REWARDED_ADMOB, "Rewarded Video Id null");
            return;
        }
        final String adUnitId = adsId.trim();
        rewardedAd = new RewardedAd(context, adUnitId);
        // The success callback is empty, so the listener hears nothing when a load completes.
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // The numeric error code is sent as the message text.
                listener.onAdFailed(AdError2.ADS_REWARDED_ADMOB, String.valueOf(errorCode));
            }
        };
        final AdRequest request = AdRequestFactory.create();
        // An exception thrown while starting the load is reported through the listener and not
        // rethrown.
        try {
            rewardedAd.loadAd(request, adLoadCallback);
        } catch (Exception e) {
            listener.onAdFailed(AdError2.ADS_REWARDED_ADMOB, e.getMessage());
        }
    }

}

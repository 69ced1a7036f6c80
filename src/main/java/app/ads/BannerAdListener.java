/*
 * Adapts the SDK's banner AdListener callbacks to the app's AdEventListener. On success it passes
 * along the loaded AdView, and on failure it passes the error code as text. The open, click,
 * leave-application and close events are ignored.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import ads.type.AdError2;
import ads.listener.AdEventListener;

public class BannerAdListener extends AdListener {
    public final AdEventListener listener;
    public final AdView adView;

    /**
     * Both arguments are required; a null one makes this throw a checked Exception, which
     * loadBanner catches and reports.
     */
    public BannerAdListener(AdView adView, AdEventListener listener) throws Exception {
        this.adView = adView;
        this.listener = listener;
        if (adView == null || listener == null)
            throw new Exception("AdView and AppAdsListener cannot be null ");
    }

    @Override
    public void onAdLoaded() {
        listener.onAdLoaded(adView);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        listener.onAdFailed(AdError2.ADS_ADMOB, String.valueOf(errorCode));
    }

    @Override
    public void onAdOpened() {
        //Not implement
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
        //Not implement
    }
}

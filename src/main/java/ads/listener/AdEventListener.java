/*
 * Callbacks that hand over a loaded ad's View, or report an AdError2 with the ad id.
 */
package ads.listener;

import android.view.View;
import ads.type.AdError2;

public interface AdEventListener {

    void onAdLoaded(View view);

    void onAdFailed(AdError2 error, String adId);
}

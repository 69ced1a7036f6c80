package ads.request;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad request every load sends.
 */
public class AdRequestFactory {

    public static AdRequest create() {
        return new AdRequest.Builder().build();
    }
}

/*
 * Callbacks for an ad opening, closing, or failing with an AdError2 and its id.
 */
package ads.listener;

import ads.type.AdError2;
import java.io.Serializable;

/**
 * Extending Serializable lets implementing objects be written with Java serialization.
 */
public interface FullAdListener extends Serializable {


    void onAdClosed();

    void onAdOpened();

    void onAdFailed(AdError2 adError, String adId);

}

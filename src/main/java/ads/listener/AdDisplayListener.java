/*
 * Callbacks for an ad becoming ready and for it being shown.
 */
package ads.listener;

public interface AdDisplayListener {

    void onAdShown();

    void onAdReady();
}

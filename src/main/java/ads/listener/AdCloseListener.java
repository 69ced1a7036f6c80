/*
 * Callback interface for being told that an ad was closed.
 */
package ads.listener;

public interface AdCloseListener {

    void onAdClosed();
}

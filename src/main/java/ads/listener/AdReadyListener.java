/*
 * Single no-argument callback that signals something is ready.
 */
package ads.listener;

public interface AdReadyListener {

    void onReady();
}

/*
 * Callback pairing a boolean flag with a message, plus a no-argument reset.
 */
package app.callback;

public interface OnStatusListener {
    void onStatus(boolean status, String message);
    void onReset();
}

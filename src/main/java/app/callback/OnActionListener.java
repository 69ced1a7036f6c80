/*
 * Callback with no arguments that implementers run when notified.
 */
package app.callback;

public interface OnActionListener {
    void onAction();
}

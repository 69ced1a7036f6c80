/*
 * Callback receiving a request code plus parallel arrays of permission names and results.
 */
package app.callback;

public interface OnBatchListener {
    void onBatch(int requestCode, String[] permission, int[] grantResult);
}

/*
 * No-argument callback that PdfPasswordDialog runs after it writes an encrypted or decrypted file.
 */
package app.callback;

public interface OnDoneListener {
    void onDone();
}

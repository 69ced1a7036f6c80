/*
 * Callback that hands a single path string to its implementer.
 */
package app.callback;

public interface OnPathListener {
    void onPath(String path);
}

/*
 * Two-method callback: one passes a count with a string list, the other takes nothing.
 */
package app.callback;

import java.util.ArrayList;

public interface OnSelectionListener {
    void onSelection(int count, ArrayList<String> list);
    void onClear();
}

/*
 * Tracks a level from 0 to 3 together with visible and manual switches. Through the setters a
 * nonzero level and manual mode never coexist: a level from 1 to 3 turns manual off, and turning
 * manual on resets the level to 0.
 */
package app.chart;

import com.aspose.cells.CellsException;

public class OutlineState {

    public int level;
    public boolean visible = true;
    public boolean manual = false;

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int value) {
        // An out-of-range value throws CellsException with code 2 and leaves the state unchanged.
        // Level 0 leaves manual as it is.
        if (value >= 0 && value <= 3) {
            if (value >= 1 && value <= 3) {
                setManual(false);
            }
            this.level = value;
            return;
        }
        throw new CellsException(2, "Please input a integer between 0 and 3");
    }

    /**
     * Copies the raw fields and skips the setter rules, so it reproduces the source exactly.
     */
    public void copyFrom(OutlineState source) {
        this.visible = source.visible;
        this.manual = source.manual;
        this.level = source.level;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    // Switching to manual mode clears the level.
    public void setManual(boolean value) {
        this.manual = value;
        if (value) {
            this.level = 0;
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isManual() {
        return this.manual;
    }
}

/*
 * A RecordWriter4 whose constructor sets rowIndex to 20.
 */
package app.chart;

public class SlotHolder extends RecordWriter4 {
    public SlotHolder(Object owner) {
        this.rowIndex = 20;
    }
}

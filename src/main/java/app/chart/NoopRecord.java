/*
 * A base record whose copy step does nothing and whose size is fixed at 6 bytes.
 */
package app.chart;

public class NoopRecord extends BaseRecord {
    @Override // app.chart.BaseRecord
    public void applyNoop(BaseRecord noopRecord, CopyOptions options) {
    }

    @Override // app.chart.BaseRecord
    public int getRecordSize() {
        return 6;
    }
}

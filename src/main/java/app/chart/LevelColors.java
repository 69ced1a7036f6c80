/*
 * Builds a per-index table of format values from the context's columns, so mapIndex is a single
 * array read. A formatted head cell supplies the value for indices at or above its own index.
 */
package app.chart;

public class LevelColors implements IndexMapper {
    public int defaultValue;
    public int limit;
    public int[] values;

    public LevelColors(CalcContext context, int maxIndex) {
        this.defaultValue = -1;
        SegmentedValues columns = context.getColumns();
        Cell4 head = context.getColumns().head;
        if (head != null && head.hasFormat()) {
            // With a formatted head, its index becomes the limit and its format becomes the
            // default for indices at or above it.
            this.limit = head.getIndex();
            this.defaultValue = head.getFormatIndex();
        } else {
            this.limit = maxIndex + 1;
        }

        int size = columns.getCount();
        if (size > 0) {
            // The table ends at the last column's index, capped at maxIndex; for example, maxIndex
            // 5 with a last column at 8 gives 6 slots.
            size = Math.min(columns.entryAt(size - 1).getIndex(), maxIndex) + 1;
            this.values = new int[size];

            int i;
            for (i = 0; i < this.values.length; ++i) {
                if (i < this.limit) {
                    this.values[i] = 15;
                } else {
                    this.values[i] = this.defaultValue;
                }
            }

            // Steps back past columns whose index falls outside the table. This relies on the
            // columns being ordered by index, because the scan stops at the first column that
            // fits.
            for (i = columns.getCount() - 1; i > -1 && columns.entryAt(i).getIndex() >= size; --i) {
                ;
            }

            int end = i + 1;

            for (i = 0; i < end; ++i) {
                Cell4 cell = columns.entryAt(i);
                if (cell.getFormatIndex() != -1) {
                    this.values[cell.getIndex()] = cell.getFormatIndex();
                }
            }
        }

    }

    @Override
    public int mapIndex(int index) {
        if (this.values != null && index < this.values.length) {
            return this.values[index];
        } else {
            // Past the end of the table, indices below the limit map to -1 rather than the 15 used
            // inside the table.
            return index < this.limit ? -1 : this.defaultValue;
        }
    }
}

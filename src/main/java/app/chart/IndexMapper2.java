/*
 * Declares how an index list is sorted and how values map between index and offset forms.
 */
package app.chart;

public interface IndexMapper2 {
    void sortIndexes(int[] indexes);

    int toOffset(int offset, int size);

    int toIndex(int index);
}

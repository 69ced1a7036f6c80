/*
 * A list of ImageData read from a binary part's string table. Each source entry becomes one
 * ImageData: its length is set from the entry's type, its data from the entry's data, and it is
 * flagged compressed when the type is 4. get is overridden so reads return ImageData.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class ItemList15 extends ArrayList {
    public ImageData getItem(int i) {
        return (ImageData) super.get(i);
    }

    public final void addFromTable(BinaryPart binaryPart) throws Exception {
        // A null part, a null table or an empty table adds nothing.
        if (binaryPart != null && binaryPart.stringTable != null && binaryPart.stringTable.getCount() != 0) {
            addItems(binaryPart.stringTable);
        }
    }

    public void addFromReader(Workbook4 workbook4) throws Exception {
        addFromTable(workbook4.getBinaryPart());
    }

    public void addItems(FilterSourceList filterSourceList) throws Exception {
        Iterator it = filterSourceList.iterator();
        while (it.hasNext()) {
            ListUtils.addAndIndex(this, readItem((FilterSource) it.next()));
        }
    }

    public static ImageData readItem(FilterSource filterSource) throws Exception {
        ImageData imageData = new ImageData();
        imageData.setLength(filterSource.getType());
        imageData.setData(filterSource.getData());
        imageData.compressed = filterSource.getType() == 4;
        return imageData;
    }

    @Override
    public Object get(int i) {
        return getItem(i);
    }
}

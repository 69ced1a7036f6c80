package app.chart;

import app.chart.drawing.ImageDecoders;
import app.chart.util.ErrorLog;
import app.util.collections.ListUtils;

public class FilterSourceList
extends ColorModifierList {
    /**
     * An index out of range gives 0 instead of throwing.
     */
    public int valueAt(int index, int delta) {
        if (index >= 0 && index < this.getCount()) {
            return this.itemAt(index).update(delta);
        }
        return 0;
    }

    /**
     * Returns a 1-based position, or 0 for null. With existing set, the method only calls update(1) and
     * returns position unchanged, without searching.
     */
    public int addOrFind(FilterSource filterSource, int position, boolean existing) {
        if (filterSource == null) {
            return 0;
        }
        if (existing) {
            filterSource.update(1);
            return position;
        }
        int index = this.indexOf(filterSource, false);
        if (index != -1) {
            // indexOf is 0-based, so adding 1 keeps the result 1-based.
            return index + 1;
        }
        // A new WmfImage or BitmapImage is stored rather than filterSource itself. getCount() is
        // then its 1-based position.
        this.addCopy(filterSource);
        return this.getCount();
    }

    /**
     * Returns the 0-based index of the first item whose digest matches. With addIfMissing set, a match has
     * its ref count raised, and a miss appends filterSource itself, so the result is never -1.
     */
    public int indexOf(FilterSource filterSource, boolean addIfMissing) {
        byte[] digest = filterSource.getDigest();
        for (int i = 0; i < this.getCount(); ++i) {
            FilterSource item = this.itemAt(i);
            byte[] itemDigest = item.getDigest();
            int j = 0;
            int matches = 1;
            // entries are equal when the first 16 digest bytes match
            while (j < 16) {
                if (digest[j] != itemDigest[j]) {
                    matches = 0;
                    break;
                }
                ++j;
            }
            if (matches == 0) continue;
            if (addIfMissing) {
                item.setRefCount(item.getRefCount() + 1);
            }
            return i;
        }
        if (addIfMissing) {
            ListUtils.addAndIndex(this.items, filterSource);
            return this.items.size() - 1;
        }
        return -1;
    }

    /**
     * If loading throws, the exception is logged and -1 is returned.
     */
    public int addFromBytes(byte[] data, String fileName) {
        try {
            FilterSource source;
            if (ImageDecoders.isWmf(data)) {
                source = new WmfImage();
            } else {
                source = new BitmapImage();
            }
            // The image is loaded at screen DPI on both axes.
            source.load(data, UnitConverter.getScreenDpi(), UnitConverter.getScreenDpi(), fileName);
            return this.indexOf(source, true);
        }
        catch (Exception exception) {
            ErrorLog.logException(exception);
            return -1;
        }
    }

    /** Changes the reference count of the item at index by count. */
    public void setUsage(int index, int count) {
        this.itemAt(index).update(count);
    }

    /** Adds the image (or finds an equal one) as addOrFind does. */
    public int addCopy(FilterSource filterSource, int position, boolean existing) {
        return this.addOrFind(filterSource, position, existing);
    }

    public int add(byte[] data, String fileName) {
        return this.addFromBytes(data, fileName);
    }

    public FilterSource itemAt(int index) {
        return (FilterSource)this.items.get(index);
    }

    public void addItem(FilterSource filterSource) {
        ListUtils.addAndIndex(this.items, filterSource);
    }

    public final void addCopy(FilterSource filterSource) {
        FilterSource copy;
        if (filterSource.isWmf()) {
            WmfImage wmfImage = new WmfImage();
            copy = wmfImage;
            wmfImage.copyFrom((WmfImage)filterSource);
        } else {
            BitmapImage bitmapImage = new BitmapImage();
            copy = bitmapImage;
            bitmapImage.copyFrom((BitmapImage)filterSource);
        }
        ListUtils.addAndIndex(this.items, copy);
    }

    @Override
    public FilterSource get(int index) {
        return this.itemAt(index);
    }
}

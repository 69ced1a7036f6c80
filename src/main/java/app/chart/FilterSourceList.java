package app.chart;

import app.chart.drawing.ImageDecoders;
import app.chart.util.ErrorLog;
import app.util.collections.ListUtils;

public class FilterSourceList
extends ColorModifierList {
    /**
     * An index out of range gives 0 instead of throwing.
     */
    public int valueAt(int n, int n2) {
        if (n >= 0 && n < this.getCount()) {
            return this.itemAt(n).update(n2);
        }
        return 0;
    }

    /**
     * Returns a 1-based position, or 0 for null. With bl set, the method only calls update(1) and
     * returns n unchanged, without searching.
     */
    public int addOrFind(FilterSource filterSource, int n, boolean bl) {
        if (filterSource == null) {
            return 0;
        }
        if (bl) {
            filterSource.update(1);
            return n;
        }
        int n2 = this.indexOf(filterSource, false);
        if (n2 != -1) {
            // indexOf is 0-based, so adding 1 keeps the result 1-based.
            return n2 + 1;
        }
        // A new WmfImage or BitmapImage is stored rather than filterSource itself. getCount() is
        // then its 1-based position.
        this.addCopy(filterSource);
        return this.getCount();
    }

    /**
     * Returns the 0-based index of the first item whose digest matches. With bl set, a match has
     * its ref count raised, and a miss appends filterSource itself, so the result is never -1.
     */
    public int indexOf(FilterSource filterSource, boolean bl) {
        byte[] byArray = filterSource.getDigest();
        for (int i = 0; i < this.getCount(); ++i) {
            FilterSource filterSource2 = this.itemAt(i);
            byte[] byArray2 = filterSource2.getDigest();
            int n = 0;
            int n2 = 1;
            // entries are equal when the first 16 digest bytes match
            while (n < 16) {
                if (byArray[n] != byArray2[n]) {
                    n2 = 0;
                    break;
                }
                ++n;
            }
            if (n2 == 0) continue;
            if (bl) {
                filterSource2.setRefCount(filterSource2.getRefCount() + 1);
            }
            return i;
        }
        if (bl) {
            ListUtils.addAndIndex(this.items, filterSource);
            return this.items.size() - 1;
        }
        return -1;
    }

    /**
     * If loading throws, the exception is logged and -1 is returned.
     */
    public int addFromBytes(byte[] byArray, String string) {
        try {
            FilterSource source;
            if (ImageDecoders.isWmf(byArray)) {
                source = new WmfImage();
            } else {
                source = new BitmapImage();
            }
            // The image is loaded at screen DPI on both axes.
            source.load(byArray, UnitConverter.getScreenDpi(), UnitConverter.getScreenDpi(), string);
            return this.indexOf(source, true);
        }
        catch (Exception exception) {
            ErrorLog.logException(exception);
            return -1;
        }
    }

    /** Changes the reference count of the item at index n by count. */
    public void setUsage(int n, int count) {
        this.itemAt(n).update(count);
    }

    /** Adds the image (or finds an equal one) as addOrFind does. */
    public int addCopy(FilterSource filterSource, int n, boolean bl) {
        return this.addOrFind(filterSource, n, bl);
    }

    public int add(byte[] byArray, String string) {
        return this.addFromBytes(byArray, string);
    }

    public FilterSource itemAt(int n) {
        return (FilterSource)this.items.get(n);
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
    public FilterSource get(int n) {
        return this.itemAt(n);
    }
}

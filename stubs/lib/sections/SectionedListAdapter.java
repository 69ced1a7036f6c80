// Stand-in for an unserved UI library: a RecyclerView adapter of sections, each a header, its items and a footer.
package lib.sections;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Flattens sections into adapter positions: header (type -2), items (type -1), footer (type -3).
 * Headers and footers span the whole row of a grid.
 */
public abstract class SectionedListAdapter<VH extends SectionedListViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int TYPE_ITEM = -1;
    public static final int TYPE_HEADER = -2;
    public static final int TYPE_FOOTER = -3;

    private boolean showEmptyHeaders = true;
    private boolean selectable = true;

    public abstract int getSectionCount();

    public abstract int getChildCount(int section);

    public abstract void bindHeader(VH holder, int section, boolean expanded);

    public abstract void bindItem(VH holder, int section, int item, int viewType);

    public abstract void bindFooter(VH holder, int section);

    /** Whether a section without items still shows its header (and footer). */
    public void setShowHeaders(boolean show) {
        showEmptyHeaders = show;
        notifyDataSetChanged();
    }

    /** Whether item rows take taps. */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /** Makes headers and footers fill a row of the grid. */
    public void setLayoutManager(GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == TYPE_ITEM ? 1 : manager.getSpanCount();
            }
        });
    }

    private boolean isShown(int section) {
        return showEmptyHeaders || getChildCount(section) > 0;
    }

    /** Section and item of an adapter position; item is -1 for a header and the item count for a footer. */
    public SectionedListViewHolder.Coord getCoord(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            if (!isShown(s)) continue;
            int size = getChildCount(s) + 2;
            if (position < start + size) {
                return new SectionedListViewHolder.Coord(s, position - start - 1);
            }
            start += size;
        }
        return new SectionedListViewHolder.Coord(-1, -1);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            if (isShown(s)) count += getChildCount(s) + 2;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        SectionedListViewHolder.Coord coord = getCoord(position);
        if (coord.item() < 0) return TYPE_HEADER;
        return coord.item() < getChildCount(coord.section()) ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        SectionedListViewHolder.Coord coord = getCoord(position);
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            bindHeader(holder, coord.section(), true);
        } else if (type == TYPE_FOOTER) {
            bindFooter(holder, coord.section());
        } else {
            holder.itemView.setClickable(selectable);
            bindItem(holder, coord.section(), coord.item(), type);
        }
    }
}

// Stand-in for an unserved UI library: the view holder of SectionedListAdapter.
package lib.sections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Knows, from its adapter, whether it shows a header, an item or a footer, and where it stands.
 */
public class SectionedListViewHolder extends RecyclerView.ViewHolder {

    /** A section index and the item index within it. */
    public static class Coord {
        private final int section, item;

        public Coord(int section, int item) {
            this.section = section;
            this.item = item;
        }

        public int section() {
            return section;
        }

        public int item() {
            return item;
        }
    }

    public SectionedListViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isHeader() {
        return getItemViewType() == SectionedListAdapter.TYPE_HEADER;
    }

    public boolean isFooter() {
        return getItemViewType() == SectionedListAdapter.TYPE_FOOTER;
    }

    /** Where this holder stands now, read from the adapter it is bound to. */
    public Coord getCoord() {
        return ((SectionedListAdapter<?>) getBindingAdapter()).getCoord(getBindingAdapterPosition());
    }
}

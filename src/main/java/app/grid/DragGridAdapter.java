/*
 * Backs a GridView with an ordered list of Uris, where each cell shows a thumbnail, its 1-based
 * position and a remove button. The two-int method a reorders the list in place, and removeItem
 * notifies the OnUriListener, drops the entry and rebinds the grid. Cells reuse inflated views
 * through a ViewHolder stored as the view tag. The list is copied from the constructor argument,
 * so later changes to the caller's list do not reach the grid; outside code that changes the
 * public uris field must call notifyDataSetChanged itself.
 */
package app.grid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirel.pdfcreator.R;

import app.callback.OnUriListener;
import g.i.a.m.a;

import java.util.ArrayList;
import java.util.List;

public class DragGridAdapter extends BaseAdapter implements g.f.a.d.b {


    /**
     * Display order of the cells: a Uri's index is its cell position, and the shown number is that
     * index plus one.
     */
    public List<Uri> uris = new ArrayList<>();
    private LayoutInflater inflater;

    private GridView gridView;

    private Context context;
    private final Drawable placeholder;
    private OnUriListener listener;

    public DragGridAdapter(Context context, List<Uri> uris, OnUriListener listener) {
        this.context = context;
        this.listener = listener;
        this.uris.addAll(uris);
        inflater = LayoutInflater.from(context);
        // The placeholder is read once from the current theme's album_thumbnail_placeholder
        // attribute, and the TypedArray must be recycled once its value has been taken.
        int[] attrs = new int[]{R.attr.album_thumbnail_placeholder};
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
        placeholder = ta.getDrawable(0);
        ta.recycle();
    }

    /**
     * Rebinds all cells from the current contents of uris.
     */
    public void refresh(boolean selected) {
        notifyDataSetChanged();
    }

    /**
     * The grid calls this on entering (true) or leaving TOUCH mode; the cells are rebound.
     */
    public void setInEditMode(boolean inEditMode) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return uris.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first parent seen is kept and cast, so the adapter must only be attached to a
        // GridView, or the cast throws ClassCastException.
        if (gridView == null) {
            gridView = (GridView) parent;
        }
        ViewHolder holder;
        // New cells inflate the layout and cache their three child views in a holder set as the
        // tag. Recycled cells fetch that holder back instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.darg_drop_adapter_view, null);
            ViewHolder.setDragView(holder, convertView.findViewById(R.id.drag_view));
            ViewHolder.setCrossView(holder, convertView.findViewById(R.id.cross_option));
            ViewHolder.setCountView(holder,convertView.findViewById(R.id.selected_count));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        a(position);

        // The loader from g.i.a.o.a.c_2.g().p gets the context, the media_grid_size dimension in
        // pixels, the placeholder, the cell's image view and the Uri parsed back from getItem's
        // string.
        a loader = g.i.a.o.a.c_2.g().p;
        loader.a(context, context.getResources().getDimensionPixelSize(
                R.dimen.media_grid_size), placeholder, ViewHolder.getDragView(holder), Uri.parse(getItem(position)));
        // Numbering is 1-based, so position 0 shows "1" and position 4 shows "5".
        ViewHolder.getCountView(holder).setText(""+(position+1));

        // A fresh listener is set on each bind, so a recycled cell's cross button always removes
        // the position that cell currently shows.
        ViewHolder.getCrossView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemPath = "Hello getView possss "+getItem(position);
                removeItem(getItem(position),position);
            }
        });

        return convertView;
  }

    @Override
    public void a(int fromPosition, int toPosition) {
        Uri uri = uris.remove(fromPosition);
        uris.add(toPosition,uri);
        String hello = "Hello onItemMoved hihiihihihopoos "+fromPosition+" "+toPosition;
    }

    @Override
    public String getItem(int position) {
        return String.valueOf(uris.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean a(int position) {
        String hello = "Hello isFixed itemsss "+position;
        return false;
    }

    /**
     * The listener runs first, while position still indexes the entry and getCount() is the
     * pre-removal size. For example, removing position 1 of three items reports the second Uri
     * with count 3.
     */
    public void removeItem( String item,int position){

        if (listener!= null){
            listener.onUriRemoved(uris.get(position),getCount());
        }

        uris.remove(item);
        // Index removal shifts every later Uri down one place, so the rebind renumbers the
        // following cells.
        uris.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Caches a cell's image, cross button and number views; the static accessors read and write
     * these fields.
     */
    private static class ViewHolder {
        private ImageView dragView;
        private ImageView crossView;
        private TextView countView;


        private static ImageView getDragView(ViewHolder holder) {
            return holder.dragView;
        }

        private static TextView getCountView(ViewHolder holder) {
            return holder.countView;
        }

        private static ImageView getCrossView(ViewHolder holder) {
            return holder.crossView;
        }

        private static ImageView setDragView(ViewHolder holder, ImageView dragView) {
            holder.dragView = dragView;
            return dragView;
        }

        private static TextView setCountView(ViewHolder holder, TextView countView) {
            holder.countView = countView;
            return countView;
        }

        private static ImageView setCrossView(ViewHolder holder, ImageView crossView) {
            holder.crossView = crossView;
            return crossView;
        }
    }
}

/*
 * Feeds a GridView with image thumbnails loaded by Picasso from each item's thumbnail path.
 * Tapping a cell opens ImagePriviewActivity with that item's path, its folder name and the total
 * item count. Cells are recycled, and a holder stored in the view's tag keeps their child views so
 * findViewById runs only once per inflated cell.
 */
package app.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.extract.ImagePriviewActivity;
import com.lorvirel.pdfcreator.gallery.MediaData;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public Context context;
    public ArrayList<MediaData> items;

    public MediaAdapter(ArrayList<MediaData> items, Context context) {

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.album_thumbnail_placeholder});
        ta.getDrawable(0);
        ta.recycle();

    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * getView and the click handler read items by position directly, so neither relies on this
     * null or on the constant id below.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        MediaViewHolder holder;

        System.out.println("i min getview1");

        // A new cell is inflated only when no recycled view is supplied; a recycled view brings
        // its holder in its tag.
        if (view == null) {
            holder = new MediaViewHolder();
            view = inflater.inflate(R.layout.extract_gallery_adapter_view, null);
            MediaViewHolder.setThumbnail(holder, view.findViewById(R.id.galleryImage));
            MediaViewHolder.setContainer(holder, view.findViewById(R.id.rl1));
            view.setTag(holder);
        } else {

            holder = (MediaViewHolder) view.getTag();


        }


        // Picasso loads off the UI thread and cancels any earlier request aimed at the same
        // ImageView, so a recycled cell does not end up showing the previous item's image.
        Picasso.get()
                .load(new File(items.get(position).getThumbnailPath()))
                .into(MediaViewHolder.getThumbnail(holder));


        // A fresh listener replaces the old one on each bind, and it captures the final position,
        // so a tap always refers to the item bound most recently.
        MediaViewHolder.getContainer(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(ImagePriviewActivity.createIntent(context, items.get(position).getThumbnailPath(),
                        items.get(position).getFolderName(), getCount()));


            }
        });


        return view;
    }


    /**
     * Holds a cell's two child views, reached through static getters and setters that take the
     * holder as an argument.
     */
    public static class MediaViewHolder {
        public ImageView thumbnail;
        public RelativeLayout container;

        public static ImageView getThumbnail(MediaViewHolder holder) {
            return holder.thumbnail;
        }

        public static RelativeLayout getContainer(MediaViewHolder holder) {
            return holder.container;
        }

        public static ImageView setThumbnail(MediaViewHolder holder, ImageView thumbnail) {
            holder.thumbnail = thumbnail;
            return thumbnail;
        }

        public static RelativeLayout setContainer(MediaViewHolder holder, RelativeLayout container) {
            holder.container = container;
            return container;
        }
    }


}

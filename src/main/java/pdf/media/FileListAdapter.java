package pdf.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.OnPathListener;

import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.excel.ExcelFileUtils;

import java.util.List;
import java.util.Locale;

/**
 * Shows FileItem rows with icon, title, date added and size. A row tap passes the item's path to
 * clickListener.
 */
public class FileListAdapter extends BaseAdapter {

    public List<FileItem> items;
    public LayoutInflater inflater;
    public PackageManager packageManager;
    public OnPathListener clickListener;

    public FileListAdapter(Context context, List<FileItem> items, OnPathListener clickListener) {
        // The caller's list is kept as is, so later changes to it show after notifyDataSetChanged.
        this.items = items;
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FileItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are identified only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself.
            convertView = inflater.inflate(R.layout.custom_media_listrow, parent, false);

            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ViewHolder();
            holder.setIcon(convertView.findViewById(R.id.img_category));
            holder.setNameView(convertView.findViewById(R.id.txt_medianame));
            holder.setParentLayout(convertView.findViewById(R.id.lin_parent));
            holder.setDateView(convertView.findViewById(R.id.txt_mediapath));
            holder.setSizeView(convertView.findViewById(R.id.txt_mediasize));
            holder.checkBox = convertView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches are needed because a recycled row keeps the visibility set for its
        // previous item.
        if (items.get(position).isSelected()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Type 4 uses an installed app's icon, so such items must carry a non-null appInfo.
        if (items.get(position).getType() == 4) {
            // Correct icon for the item if its an APK file
            holder.getIcon().setImageDrawable(packageManager.getApplicationIcon(items.get(position).getAppInfo()));
        } else {
            // Get the correct icon for the item if not an APK
            holder.getIcon().setImageResource(ExcelFileUtils.getFileIcon(items.get(position).getType()));
        }
        // Bind the data with the holder.
        holder.getNameView().setText(items.get(position).getDisplayName());
        // getDateAdded is in milliseconds, as formatDateTime receives it. The text is uppercased
        // in the default locale.
        holder.getDateView().setText(ExcelFileUtils.formatDateTime(items.get(position).getDateAdded()).toUpperCase(Locale.getDefault()));
        holder.getSizeView().setText(ExcelFileUtils.formatFileSize(items.get(position).getSize()));

        // The listener is set again on every bind so a recycled row reports its current position,
        // not the one it was built for.
        holder.getParentLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = "Hello onClick on click doc list>>> " + items.get(position).getFilePath() + " " + items.get(position).getMimeType() + " ";
                // Only the path is passed on, not the MIME type.
                clickListener.onPath(items.get(position).getFilePath());
            }
        });


        return convertView;
    }


    public class ViewHolder {
        public ImageView icon;
        public TextView sizeView;
        public TextView nameView;
        public LinearLayout parentLayout;
        public TextView dateView;
        public FrameLayout checkBox;

        public ImageView getIcon() {
            return icon;
        }

        public void setIcon(ImageView icon) {
            this.icon = icon;
        }

        public TextView getNameView() {
            return nameView;
        }

        public void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }

        public void setParentLayout(LinearLayout parentLayout) {
            this.parentLayout = parentLayout;
        }

        public TextView getDateView() {
            return dateView;
        }

        public void setDateView(TextView dateView) {
            this.dateView = dateView;
        }

        public TextView getSizeView() {
            return sizeView;
        }

        public void setSizeView(TextView sizeView) {
            this.sizeView = sizeView;
        }
    }
}

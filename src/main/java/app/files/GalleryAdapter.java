/*
 * Feeds a sectioned list of MediaData groups keyed by section index, and each section header shows
 * a DateUtils label built from its first item's getFolderName. The mode string decides both how a
 * row is drawn and what a tap does: extract images with ImageExtractTask, add or remove a password
 * through PdfPasswordDialog, or open the folder or file screens. The adapter passes itself as the
 * callback to those tasks and dialogs. onClear opens a progress dialog that onSelection later
 * dismisses, and onDone forwards to the screen's OnActionListener.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.OnActionListener;
import app.callback.OnDoneListener;
import app.callback.OnSelectionListener;
import app.common.DialogFactory;
import app.gallery.ImageExtractTask;
import app.pdf.PdfPasswordDialog;

import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.excel.ExcelFileUtils;
import com.lorvirel.pdfcreator.extract.ExtractOption;
import com.lorvirel.pdfcreator.filter.FilterPrompt;
import com.lorvirel.pdfcreator.gallery.MediaData;

import lib.ui.dialog.PopupDialog;
import lib.sections.SectionedListAdapter;
import lib.sections.SectionedListViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryAdapter extends SectionedListAdapter<GalleryAdapter.GalleryViewHolder>  implements OnDoneListener, OnSelectionListener {
    /**
     * getChildCount and the bind methods call groups.get(section), so every index from 0 to
     * size()-1 must map to a non-null list, and bindHeader also needs at least one item in it.
     */
    public HashMap<Integer, List<MediaData>> groups;
    public Context context;
    /**
     * Compared case-insensitively with "IS_FROM_EXTRACT", "encrypted" and "IS_FROM_DASHBOARD";
     * null or any other value takes the default branches.
     */
    public String mode;

    public PdfPasswordDialog helper;

    public OnActionListener listener;
    /**
     * Assigned only in onClear. ImageExtractTask calls onClear in onPreExecute, before it calls
     * onSelection in onPostExecute, so the dialog exists by the time it is dismissed.
     */
    public PopupDialog progressDialog;

    public GalleryAdapter(HashMap<Integer, List<MediaData>> groups, Context context, String mode, OnActionListener listener) {
        this.groups = groups;
        this.context = context;
        this.mode = mode;
        // The context is cast to Activity here and in onClear, so passing a context that is not an
        // Activity throws ClassCastException.
        helper = new PdfPasswordDialog((Activity) context);
        this.listener = listener;
        System.out.println("my own gallery item " + groups.size());
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public void onClear() {
        progressDialog = DialogFactory.getInstance().createExtractionDialog((Activity) context);
        progressDialog.show();
    }

    @Override
    public void onDone() {
        // Only forwards to the listener given to the constructor; the adapter's own data does not
        // change.
        listener.onAction();

    }

    /**
     * One holder type serves item, header and footer rows. findViewById returns null for any id
     * the inflated layout lacks, so a field may be null depending on the row type.
     */
    public static class GalleryViewHolder extends SectionedListViewHolder implements View.OnClickListener {
        public final TextView titleView;
        public final TextView headerText;
        public final LinearLayout passwordView;
        public final TextView subtitleText;
        public final ImageView thumbnail, moreButton, passwordIcon;
        public final RelativeLayout passwordLayout;
        public final GalleryAdapter adapter;

        public GalleryViewHolder(View itemView, GalleryAdapter adapter, int viewType) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            passwordLayout = itemView.findViewById(R.id.password_layout);
            passwordIcon = itemView.findViewById(R.id.password_iv);
            passwordView = itemView.findViewById(R.id.password_view);
            headerText = itemView.findViewById(R.id.header_text);
            subtitleText = itemView.findViewById(R.id.subtext);
            thumbnail = itemView.findViewById(R.id.pdf_image_view);
            moreButton = itemView.findViewById(R.id.three_dot);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Header taps are ignored, and footer taps only print.
            if (isHeader()) {

                return;
            }

            if (isFooter()) {
                System.out.println("MainVH.onClick");

            } else {
                // Any exception during the lookup or the launch, such as a missing section or
                // item, is printed, and the tap then does nothing.
                try {
                    System.out.println("my gallery pos in story view adapter " + getCoord().item() + " " + adapter.groups.get(getCoord().section()).get(getCoord().item()).getTitle());
                    // In extract mode the tapped file is handed to ImageExtractTask with this
                    // adapter as its callback. In "encrypted" mode, paths ending "encrypted.pdf"
                    // get the remove-password dialog and all others the set-password dialog.
                    if (adapter.mode != null && adapter.mode.equalsIgnoreCase("IS_FROM_EXTRACT")) {
                        new ImageExtractTask(adapter.groups.get(getCoord().section()).get(getCoord().item()).getThumbnailPath(), adapter).execute();
                    } else if (adapter.mode != null && adapter.mode.equalsIgnoreCase("encrypted")) {
                        if (adapter.groups.get(getCoord().section()).get(getCoord().item()).getThumbnailPath().endsWith("encrypted.pdf")) {
                            adapter.helper.showRemovePassword(adapter.groups.get(getCoord().section()).get(getCoord().item()).getThumbnailPath(), adapter);
                        } else {
                            adapter.helper.setPassword(adapter.groups.get(getCoord().section()).get(getCoord().item()).getThumbnailPath(), adapter);
                        }
                    } else {
                        // isSelected is true for directories from FileScanner.scanAllFiles:
                        // folders open ExtractOption by title, and files open FilterPrompt with
                        // their path and title.
                        if (adapter.groups.get(getCoord().section()).get(getCoord().item()).isSelected()) {
                            adapter.context.startActivity(new Intent(adapter.context, ExtractOption.class).putExtra("foldername", adapter.groups.get(getCoord().section()).get(getCoord().item()).getTitle()));
                        } else {
                            adapter.context.startActivity(new Intent(adapter.context, FilterPrompt.class)
                                    .putExtra("open_path", adapter.groups.get(getCoord().section()).get(getCoord().item()).getThumbnailPath())
                                    .putExtra("open_name", adapter.groups.get(getCoord().section()).get(getCoord().item()).getTitle()));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public void onSelection(int imageCount, ArrayList<String> savedPaths) {
        progressDialog.dismiss();
        // Example: an imageCount of 3 shows "3 Images Converted Successfully".
        Toast.makeText(context, ""+imageCount + " Images Converted Successfully", Toast.LENGTH_LONG).show();
        String resetMessage = "Hello resetView  reset value>>>003 " + imageCount + " " + savedPaths.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public void bindHeader(GalleryViewHolder holder, int groupPosition, boolean expanded) {
        holder.titleView.setTextColor(context.getResources().getColor(R.color.text_color));
        // formatDate parses this value as epoch milliseconds, so the first item's getFolderName
        // must be a numeric string, or NumberFormatException is thrown.
        holder.titleView.setText(DateUtils.formatDate(groups.get(groupPosition).get(0).getFolderName()));

    }

    @Override
    public void bindItem(GalleryViewHolder holder, int groupPosition, int childPosition, int viewType) {
        // Every branch sets moreButton, passwordView, passwordLayout and the thumbnail background
        // explicitly, so a recycled holder never keeps the previous row's state. Folder rows look
        // the same in every mode.
        if (groups.get(groupPosition).get(childPosition).isSelected()) {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.passwordLayout.setVisibility(View.GONE);
            holder.passwordView.setVisibility(View.GONE);
            holder.thumbnail.setBackground(context.getResources().getDrawable(R.drawable.ic_folder));
        } else {
            holder.thumbnail.setBackground(context.getResources().getDrawable(R.drawable.ic_created_pdf));
            if (mode != null && mode.equalsIgnoreCase("IS_FROM_EXTRACT")) {
                holder.moreButton.setVisibility(View.GONE);
                holder.passwordView.setVisibility(View.GONE);
                holder.passwordLayout.setVisibility(View.GONE);
            } else if (mode != null && mode.equalsIgnoreCase("IS_FROM_DASHBOARD")) {
                holder.moreButton.setVisibility(View.GONE);
                holder.passwordView.setVisibility(View.GONE);
                holder.passwordLayout.setVisibility(View.VISIBLE);
                if (groups.get(groupPosition).get(childPosition).getThumbnailPath().endsWith("encrypted.pdf")) {
                    String bindMessage = "Hello onBindViewHolder okokokk 001 " + groups.get(groupPosition).get(childPosition).getThumbnailPath();
                    holder.passwordLayout.setBackground(context.getResources().getDrawable(R.drawable.remove_password_bg));
                } else {
                    String bindMessage = "Hello onBindViewHolder okokokk 002 " + groups.get(groupPosition).get(childPosition).getThumbnailPath();
                    holder.passwordLayout.setBackground(context.getResources().getDrawable(R.drawable.addpassword_bg));
                }
            } else {
                // In the remaining modes the lock view shows only for files ending
                // "encrypted.pdf".
                holder.moreButton.setVisibility(View.VISIBLE);
                holder.passwordLayout.setVisibility(View.GONE);
                if (groups.get(groupPosition).get(childPosition).getThumbnailPath().endsWith("encrypted.pdf")) {
                    holder.passwordView.setVisibility(View.VISIBLE);
                } else {
                    holder.passwordView.setVisibility(View.GONE);
                }
            }
        }
        holder.headerText.setText(groups.get(groupPosition).get(childPosition).getTitle());
        holder.subtitleText.setText(ExcelFileUtils.formatFileSize(groups.get(groupPosition).get(childPosition).getDateModified()));
    }

    @Override
    public void bindFooter(GalleryViewHolder holder, int groupPosition) {

    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // -1 is an item row, -2 a section header, anything else a footer
        int layoutRes;
        switch (viewType) {
            case TYPE_ITEM:
                layoutRes = R.layout.own_gallary_items;
                break;
            case TYPE_HEADER:
                layoutRes = R.layout.db_item_header;
                break;
            default:
                layoutRes = R.layout.list_item_footer;
                break;
        }


        // Inflating with attachToRoot false takes layout params from the parent without adding the
        // view; the list attaches it itself.
        View      view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new GalleryViewHolder(view, this, viewType);
    }
}

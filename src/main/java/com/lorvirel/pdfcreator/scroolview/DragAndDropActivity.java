/*
 * Lets the user pick images, reorder or remove them in a drag-and-drop grid, and turn them into a
 * PDF. onCreate starts the picker, and each picker result (request 133) is appended to imageUris
 * and selectedPaths before the grid is rebuilt from imageUris. The create button asks for a name
 * through PasswordpromptActivity (request 19090). That result re-reads the paths in grid order and
 * passes them to createPdf, which fills the ExtractOptions prepared by applyPdfSettings and runs
 * CreatePdfTask. onReset shows a progress dialog that onStatus later dismisses, and any cancelled
 * or empty result closes the screen.
 */
package com.lorvirel.pdfcreator.scroolview;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import app.BaseActivity;
import app.callback.OnStatusListener;
import app.callback.OnUriListener;
import app.common.CreatePdfTask;
import app.common.DialogFactory;
import app.common.ExtractOptions;
import app.common.FileInfoUtils;
import app.common.GrayscaleFilter;
import app.common.UiHelper;
import app.grid.DragGridAdapter;
import pdf.history.HistoryRecorder;

import com.huxq17.handygridview.HandyGridView;
import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.filter.PasswordpromptActivity;

import lib.ui.dialog.PopupDialog;
import g.i.a.l_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DragAndDropActivity extends BaseActivity implements View.OnClickListener, OnStatusListener {
    public ViewGroup outLayout;
    public HandyGridView gridView;
    public DragGridAdapter adapter;
    public TextView createPdfButton, addMoreButton;
    public PopupDialog progressDialog;
    /**
     * imageUris backs the grid and is rebuilt in grid order by the add-more handler before each
     * new pick; selectedPaths holds the matching file paths in the same order.
     */
    public List<Uri> imageUris;
    /**
     * Holds the last picker result and is handed back to the picker on the next launch; it is null
     * until the first result arrives.
     */
    public List<Uri> selectedUris;
    public List<String> pickedPaths;
    public List<String> selectedPaths;
    public ExtractOptions pdfSettings;
    public String pageNumberStyle, storageLocation;
    public int pageColor;
    public FileInfoUtils fileHelper;
    public SharedPreferences preferences;
    public LinearLayout adsBannerLayout;
    /**
     * Requested together in onCreate, with request code 1, when write access is not yet granted.
     */
    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draganddrop_layout);
        createPdfButton = findViewById(R.id.create_pdf);
        addMoreButton = findViewById(R.id.add_more);
        adsBannerLayout = findViewById(R.id.adsbanner);
        adsBannerLayout.addView(getBannerView());
        imageUris = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        // The picker opens before the preferences are read. Its result only arrives in
        // onActivityResult, after onCreate has finished, so pdfSettings is ready by then.
        launchImagePicker();
        loadAd(this);
        fileHelper = new FileInfoUtils(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        pageNumberStyle = preferences.getString("pref_page_number_style", null);
        pageColor = preferences.getInt("DefaultPageColorITP", Color.WHITE);
        // Falls back to the PDF directory from UiHelper when no location is saved.
        storageLocation = preferences.getString("storage_location", UiHelper.getInstance().getPdfDirectory());
        applyPdfSettings();

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_pdf:

                break;
            case R.id.add_more:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as cancelling the picker or the name prompt, goes to the else
        // branch and closes the screen.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 19090) {
                String createname = data.getStringExtra("createname");

                String message = "Hello onActivityResult hjhjhhjh 009 " + createname;
                // The pages follow the grid's current order, dragged moves included.
                selectedPaths.clear();
                for (Uri uri : adapter.uris) selectedPaths.add(resolvePathOf(this, uri));
                createPdf(false, selectedPaths, createname);
            }
            else if (requestCode == 133) {
                selectedUris = new ArrayList<>();
                pickedPaths = new ArrayList<>();
                // The new selection is appended, not swapped in, so images from earlier picks stay
                // in the grid.
                selectedUris = g.i.a.a.b(data);
                pickedPaths = g.i.a.a.a(data);
                for (int i = 0; i < selectedUris.size(); i++) {
                    imageUris.add(selectedUris.get(i));
                }
                for (int i = 0; i < pickedPaths.size(); i++) {
                    selectedPaths.add(pickedPaths.get(i));
                }
                // Builds a fresh adapter over the grown imageUris list and binds every listener
                // again.
                setupGridView();
                String uriMessage = "Hello onActivityResult latest data image picking temp " + g.i.a.a.b(data) + " " + imageUris.size();
                String pathMessage = "Hello onActivityResult latest data image picking 909090 " + g.i.a.a.a(data);
            }

        }
        else {
            finish();
        }
    }

    /**
     * Runs after each pick result. It looks the views up again, and a new DragGridAdapter replaces
     * any earlier one, starting in long-press mode.
     */
    public final void setupGridView() {
        outLayout = findViewById(R.id.out_layout);
        gridView = findViewById(R.id.grid_tips);
        adapter = new DragGridAdapter(this, imageUris, new OnUriListener() {
            @Override
            public void onUriRemoved(Uri removedUri, int count) {
                String message = "Hello onRemovedItemCallback removedddd " + removedUri + " " + count;
                // Keeps selectedPaths in step with the grid by removing the path resolved from the
                // removed URI. A count of 1, the last image, closes the screen.
                getSelectedPaths(DragAndDropActivity.this).remove(resolvePathOf(DragAndDropActivity.this, removedUri));
                if (count == 1)
                    finish();
            }
        });
        gridView.setAdapter(adapter);
        // The adapter must be set first, because setGridMode also switches the adapter's edit
        // mode.
        setGridMode(HandyGridView.b.LONG_PRESS);
        gridView.setAutoOptimize(false);
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unhandled. Otherwise the grid switches to
                // touch mode, where the adapter is in edit mode, and the press is consumed.
                if (gridView.j() || gridView.i() || adapter.a(position)) {
                    return false;
                }
                setGridMode(HandyGridView.b.TOUCH);
                return true;
            }
        });

        createPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult matches 19090 to read the chosen name from the "createname"
                // extra.
                startActivityForResult(new Intent(DragAndDropActivity.this, PasswordpromptActivity.class).putExtra("ifFromClick", "_fromImg"), 19090);
            }
        });

        addMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String message = "Hello onClick hjhjhj>>> " + adapter.uris;
                // Rebuilds both shared lists from the grid's current order so that reorders and
                // removals are kept. The next picker result (133) is then appended after them.
                if(adapter.uris != null && adapter.uris.size() > 0) {
                    getPickedUris(DragAndDropActivity.this).clear();
                    getSelectedPaths(DragAndDropActivity.this).clear();
                    for (int i = 0; i < adapter.uris.size(); i++) {
                        getPickedUris(DragAndDropActivity.this).add(adapter.uris.get(i));
                        String itemMessage = "Hello onClick hjhjhj temp>>> " + getPickedUris(DragAndDropActivity.this).get(i) + " " + resolvePathOf(DragAndDropActivity.this, (Uri) getPickedUris(DragAndDropActivity.this).get(i));
                        getSelectedPaths(DragAndDropActivity.this).add(resolvePathOf(DragAndDropActivity.this, (Uri) getPickedUris(DragAndDropActivity.this).get(i)));
                    }
                }
                relaunchPicker(DragAndDropActivity.this);
                loadAd(DragAndDropActivity.this);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // One callback enlarges the captured cell by 20%, and the other sets its scale back to 1.
        gridView.setOnItemCapturedListener(new g.f.a.c.b() {
            @Override
            public void a(View capturedView, int capturedItemPosition) {
                capturedView.setScaleX(1.2f);
                capturedView.setScaleY(1.2f);
            }

            @Override
            public void b(View capturedView, int capturedItemPosition) {
                capturedView.setScaleX(1);
                capturedView.setScaleY(1);
            }
        });
    }

    /**
     * Builds a fresh ExtractOptions from saved preferences plus fixed values: A4, no password, no
     * watermark and zero margins. Compression is stored as a string, so the default 30 becomes
     * "30". The scale type goes to the GrayscaleFilter singleton rather than to pdfSettings, and
     * createPdf copies it across later.
     */
    public final void applyPdfSettings() {
        pdfSettings = new ExtractOptions();
        pdfSettings.setBorderWidth(preferences.getInt("Image_border_text", 0));
        pdfSettings.setCompression(Integer.toString(preferences.getInt("DefaultCompression", 30)));
        pdfSettings.setPageSize("A4");
        pdfSettings.setPasswordProtected(false);
        pdfSettings.setWatermarkAdded(false);
        GrayscaleFilter.getInstance().scaleType = preferences.getString("image_scale_type", "maintain_aspect_ratio");
        pdfSettings.setMargins(0, 0, 0, 0);
        pageNumberStyle = preferences.getString("pref_page_number_style", null);
        pageColor = preferences.getInt("DefaultPageColorITP", Color.WHITE);
    }

    public static String resolvePathOf(DragAndDropActivity activity, Uri uri)
    {
        return activity.getPathFromUri(uri);
    }

    public final String getPathFromUri(Uri chosenFileUri) {
        String path = null;
        String uriMessage = "URI = " + chosenFileUri;
        if (chosenFileUri != null && "content".equals(chosenFileUri.getScheme())) {
            Cursor cursor = getContentResolver().query(chosenFileUri, new String[] { MediaStore.Files.FileColumns.DATA }, null, null, null);
            if (cursor != null) {
                try {
                    int column = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    if (column != -1 && cursor.moveToFirst()) {
                        path = cursor.getString(column);
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading the row throws.
                    cursor.close();
                }
            }
        } else {
            path = chosenFileUri.getPath();
        }
        String pathMessage = "Chosen path = " + path;
        return path;
    }

    public static HandyGridView getGridView(DragAndDropActivity activity)
    {
        return activity.gridView;
    }

    public static DragGridAdapter getAdapter(DragAndDropActivity activity)
    {
        return activity.adapter;
    }

    /**
     * Raw List type: elements come back as Object, which is why callers cast each entry to Uri.
     */
    public static List getPickedUris(DragAndDropActivity activity)
    {
        return activity.imageUris;
    }

    public static List getSelectedPaths(DragAndDropActivity activity)
    {
        return activity.selectedPaths;
    }

    public static void relaunchPicker(DragAndDropActivity activity)
    {
        activity.launchImagePicker();
    }

    /**
     * Configures and opens the picker. The final call passes 133, the request code
     * onActivityResult checks, and selectedUris, the previous selection, which is null before the
     * first result.
     */
    public final void launchImagePicker()
    {
        l_2 pick = g.i.a.a.a(DragAndDropActivity.this)
                .a(g.i.a.b.b(), false);
        pick.b(true);
        pick.a(false);
        pick.a(new g.i.a.p.c_2() {
            @Override
            public void a(List<Uri> uriList, List<String> pathList) {

                String message = "Hello onCheck >>>>>>sjhdfghjds " + uriList.size();
            }
        });
        pick.a(new g.i.a.o.a.a(true, "com.lorvirel.pdfcreator"));
        pick.b(1000);
        pick.a(new g.i.a.m.b.b());
        pick.a(133, selectedUris);
    }

    public static void applyGridMode(DragAndDropActivity activity, HandyGridView.b mode)
    {
        activity.setGridMode(mode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // With images in the grid, Back asks before discarding: returning without calling super
        // keeps the screen open, and only the Discard button finishes it. With no images, Back
        // behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (imageUris != null && imageUris.size() > 0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(DragAndDropActivity.this);
                builder.setMessage(getString(R.string.discard_msg))
                        .setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                DragAndDropActivity.this.finish();
                            }
                        }).setNegativeButton(getString(R.string.cancel_caps), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                });


                AlertDialog alert = builder.create();
                alert.show();

                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReset()
    {
        // Creates a new dialog on each call; onStatus dismisses whichever one is current.
        progressDialog = DialogFactory.getInstance().createDialog(this);
        progressDialog.show();
    }

    /**
     * The adapter's edit mode follows the grid mode: on only for TOUCH and off for LONG_PRESS.
     * Both gridView and adapter must exist, so this only works after setupGridView.
     */
    public final void setGridMode(HandyGridView.b mode)
    {
        gridView.setMode(mode);
        adapter.setInEditMode(mode == HandyGridView.b.TOUCH);
    }

    /**
     * Uses the paths in list order as pages. The output name gets a "_fromImg" suffix, so "trip"
     * becomes "trip_fromImg", and that name plus the pdf_ext string is checked before writing.
     */
    public final void createPdf(boolean grayscale, List<String>paths, String fileName) {
        pdfSettings.setSelectedPaths(paths);
        pdfSettings.setPageSize("A4");
        // Reads the scale type that applyPdfSettings stored in the GrayscaleFilter singleton.
        pdfSettings.setScaleType(GrayscaleFilter.getInstance().scaleType);
        pdfSettings.setPageNumberStyle(pageNumberStyle);
        pdfSettings.setMasterPassword(preferences.getString("master_password", "PDF Converter"));
        pdfSettings.setPageColor(pageColor);
        fileHelper.preparePaths(paths);

        String pdfName = fileName + "_fromImg";
        FileInfoUtils fo = new FileInfoUtils(this);

        if (!fo.isFileExist(pdfName + getString(R.string.pdf_ext))) {
            this.pdfSettings.setOutFileName(pdfName);
            // Grayscale conversion rewrites the paths list in place, so it has to finish before
            // the task starts.
            if (grayscale)
                applyGrayscale(paths);

            new CreatePdfTask(pdfSettings, storageLocation, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else {
            // The name is taken, so nothing runs until the user answers the overwrite dialog. The
            // first handler keeps the name and starts the same task as the branch above.
            PopupDialog.Builder dialog = DialogFactory.getInstance().createOverwriteDialog(this);
            dialog.b((materialDialog, which) -> {
                this.pdfSettings.setOutFileName(pdfName);
                if (grayscale)
                    applyGrayscale(paths);

                new CreatePdfTask(pdfSettings, storageLocation, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            });
            dialog.a((materialDialog, which) -> {
                // Reopens the name prompt so that another name can be chosen.
                startActivityForResult(new Intent(this, PasswordpromptActivity.class).putExtra("ifFromClick", "_fromImg"), 19090);
            });
            dialog.d();
        }
    }

    /**
     * Writes a grayscale JPEG copy at quality 100 of each image into PDFfilter under external
     * storage. Each name comes from the filter_file_name format with the current time and the
     * index plus "_grayscale", e.g. "0_grayscale" for the first image. The caller's list is
     * replaced with the copies only after every image succeeds. An IOException or
     * SecurityException part way leaves the original paths in the list, though copies already
     * written stay on disk.
     */
    public final void applyGrayscale(List<String> pathList) {
        List<String> grayscalePaths = new ArrayList<>();
        try {
            File root = Environment.getExternalStorageDirectory();
            File folder = new File(root.getAbsolutePath() + "/PDFfilter");
            // mkdirs also returns false when the folder already exists, and the loop goes ahead
            // either way.
            boolean dirCreated = folder.mkdirs();
            int size = pathList.size();
            for (int i = 0; i < size; i++) {
                String imageName = String.format(getString(R.string.filter_file_name), String.valueOf(System.currentTimeMillis()), i + "_grayscale");
                File image = new File(folder, imageName);
                String myPath = image.getAbsolutePath();
                File f = new File(pathList.get(i));
                FileInputStream fis = new FileInputStream(f);
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
                bitmap = GrayscaleFilter.getInstance().toGrayscale(bitmap);
                File imageFile = new File(myPath);
                imageFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(imageFile);
                BufferedOutputStream bos = new BufferedOutputStream(fos, 8192);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
                fos.close();
                grayscalePaths.add(myPath);
            }
            pathList.clear();
            pathList.addAll(grayscalePaths);
        } catch (SecurityException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the task's result. False shows a folder-not-created message and keeps the screen
     * open; true records the path in history as created, shows a toast and closes the screen.
     */
    @Override
    public void onStatus(boolean status, String path) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (!status) {
            UiHelper.getInstance().showMessage(this, R.string.snackbar_folder_not_created);

        } else {
            HistoryRecorder historyManager = new HistoryRecorder(this);
            historyManager.saveHistory(path, getString(R.string.created));
            Toast.makeText(this, getResources().getString(R.string.snackbar_pdfCreated), Toast.LENGTH_LONG).show();
            this.finish();
        }
    }
}

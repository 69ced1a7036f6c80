/*
 * Shows one image in a zoomable view together with its date and time, and offers share and delete.
 * createIntent packs the path, the time in milliseconds and the folder's image count, and onCreate
 * reads them back, loads the file with Picasso and sets up the buttons. A confirmed delete removes
 * the MediaStore row and the file, then sets the "delete_key" flag. It also sets "delete_key_end"
 * when this was the last image, so ExtractGallery can act when it resumes.
 */
package com.lorvirel.pdfcreator.extract;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.squareup.picasso.Picasso;
import com.lorvirel.pdfcreator.R;
import com.lorvirel.pdfcreator.excel.ExcelFileUtils;

import app.BaseActivity;
import app.prefs.PreferenceStore;
import pdf.files.PdfFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePriviewActivity extends BaseActivity {
    public String dateMillis;
    public TextView dateView;
    public LinearLayout adBanner;
    public String imagePath;
    public LinearLayout deleteButton;
    public ImageView backArrow;
    public TextView timeView;
    public PreferenceStore store;
    /**
     * Image count from the caller. It is 0 when the extra is missing, and 0 selects the ordinary
     * delete wording.
     */
    public int totalImages;
    public LinearLayout shareButton;
    public XuanImageView editImage;

    /**
     * imagePath is the file path, dateMillis the time in milliseconds as a decimal string, and
     * imageCount the number of images in the folder. The keys must match those read in onCreate.
     */
    public static Intent createIntent(Context context, String imagePath, String dateMillis, int imageCount) {
        Intent intent = new Intent(context, ImagePriviewActivity.class);
        intent.putExtra("edit_image", imagePath);
        intent.putExtra("isDate", dateMillis);
        intent.putExtra("totalSized", imageCount);
        return intent;
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.editimageactivity);
        this.editImage = findViewById(R.id.edit_image);
        this.timeView = findViewById(R.id.time_layout);
        this.dateView = findViewById(R.id.date_priview);
        this.store = new PreferenceStore(this);
        this.adBanner = findViewById(R.id.adsbanner);
        this.adBanner.addView(getAdView());
        this.backArrow = findViewById(R.id.back_arrow);
        this.deleteButton = findViewById(R.id.delete_button);
        this.editImage.setDoubleTapScaleRunnableDelay(100);
        Intent intent = getIntent();
        this.dateMillis = intent.getStringExtra("isDate");
        System.out.println("imageedit boolean auto " + this.dateMillis);
        // The extra must be a decimal number string, because anything else makes Long.parseLong
        // throw and onCreate fail.
        if (this.dateMillis != null) {
            this.dateView.setText(formatDate(Long.parseLong(this.dateMillis)));
            this.timeView.setText(formatTime(this.dateMillis));
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            this.imagePath = extras.getString("edit_image");
            this.totalImages = extras.getInt("totalSized");
            Picasso.get().load(Uri.parse("file://" + this.imagePath)).into(this.editImage);
        }
        setupButtons();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first, so the recreated activity's onCreate reads the new extras instead
        // of those from the first launch.
        setIntent(intent);
        recreate();
    }

    public final void setupButtons() {
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.edit_page_button_anim);
        this.shareButton = findViewById(R.id.share_button);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PdfFileUtils.shareFile(ImagePriviewActivity.this, Uri.parse("file://" + ImagePriviewActivity.this.imagePath));
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePriviewActivity activity = ImagePriviewActivity.this;
                activity.confirmDelete(activity, activity.imagePath);
            }
        });
        this.backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePriviewActivity.this.finish();
            }
        });
    }

    /**
     * Uses the last-image title and message only when totalImages is exactly 1. Any other count,
     * including 0, gets the single-image delete text.
     */
    public void confirmDelete(final Context context, final String imagePath) {
        String title;
        String message;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        if (this.totalImages == 1) {
            title = context.getString(R.string.delete_last_image_header);
            message = context.getString(R.string.delete_last_image_message);
        } else {
            title = context.getString(R.string.delete);
            message = context.getString(R.string.delete_alert_singular);
        }
        builder.setTitle(title);
        builder.setMessage(message).setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                File file = new File(imagePath);
                // The MediaStore row is removed before the file itself. That result is only
                // printed and file.delete's result is not checked, so the flags below are set even
                // if either step failed.
                boolean deleteFromMediaStore = ExcelFileUtils.deleteFromMediaStore(context.getContentResolver(), new File(imagePath));
                System.out.println("delete here on fun " + deleteFromMediaStore);
                file.delete();
                new StringBuilder().append("Hello onClick total sizedd ").append(ImagePriviewActivity.this.totalImages);
                ImagePriviewActivity.this.store.setBoolean("delete_key", true);
                // Example: with totalImages 3 only delete_key is set, so the gallery reloads on
                // resume. With 1 both flags are set, so the gallery closes.
                if (ImagePriviewActivity.this.totalImages == 1) {
                    ImagePriviewActivity.this.store.setBoolean("delete_key_end", true);
                }
                ImagePriviewActivity.this.finish();
            }
        }).setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Formats the time on a 24-hour clock in the device time zone. Like onCreate, it throws on a
     * non-numeric string.
     */
    public static String formatTime(String millis) {
        return DateFormat.format("HH:mm", Long.parseLong(millis)).toString();
    }

    /**
     * Day-first date in the default locale, with a new formatter built on each call.
     */
    public String formatDate(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(millis));
    }
}

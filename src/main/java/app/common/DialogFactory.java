package app.common;

import android.app.Activity;

import lib.ui.dialog.PopupDialog;

/**
 * Builds the app's popup dialogs; callers use the one shared instance.
 */
public class DialogFactory {

    public DialogFactory() {
    }

    /**
     * Holder class implementing the singleton pattern.
     */
    public static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, and class initialisation
         * creates the instance only once, even across threads.
         */
        public static final DialogFactory INSTANCE = new DialogFactory();
    }

    /**
     * Get the singleton instance.
     *
     * @return the instance
     */
    public static DialogFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Creates a dialog showing the loading animation layout.
     *
     * @param context the context
     * @return the dialog
     */
    public PopupDialog createDialog(Activity context) {
        PopupDialog.Builder builder = new PopupDialog.Builder(context);
        builder.customView(com.lorvirel.pdfcreator.R.layout.lottie_anim_dialog, false);
        return builder.build();
    }

    /**
     * Creates a builder for the overwrite warning dialog.
     *
     * @param context the context
     * @return the builder
     */
    public PopupDialog.Builder createOverwriteDialog(Activity context) {
        PopupDialog.Builder builder = new PopupDialog.Builder(context);
        builder.title(com.lorvirel.pdfcreator.R.string.warning);
        builder.content(com.lorvirel.pdfcreator.R.string.overwrite_message);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        return builder;
    }

    /**
     * Creates a dialog showing the extraction animation layout.
     *
     * @param context the context
     * @return the dialog
     */
    public PopupDialog createExtractionDialog(Activity context) {
        PopupDialog.Builder builder = new PopupDialog.Builder(context);
        builder.customView(com.lorvirel.pdfcreator.R.layout.lottie_anim_dialog_extraction, false);
        return builder.build();
    }
}

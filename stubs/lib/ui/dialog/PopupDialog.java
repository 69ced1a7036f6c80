// Stand-in for the unserved material dialog library (also called as g.a.a.f_2, f_2.d_2, g.a.a.b, LoadingDialog, AppDialog).
package lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A dialog with an optional title, message or custom view, and positive/negative buttons.
 * Compiled-name members: Builder b(int, boolean) = customView, c(int) = positiveText,
 * b(int) = negativeText, b(cb) = onPositive, a(cb) = onNegative, a() = build, d() = show;
 * dialog a(action) = action button, d() = custom view.
 */
public class PopupDialog extends Dialog implements View.OnClickListener {

    /** The dialog's buttons. */
    public enum DialogAction { POSITIVE, NEUTRAL, NEGATIVE }

    /** Called when a button is clicked. */
    public interface SingleButtonCallback {
        void onClick(PopupDialog dialog, DialogAction which);
    }

    private final Builder builder;
    private final TextView titleView;
    private final View customView;
    private final Button positiveButton, negativeButton;

    protected PopupDialog(Builder b) {
        super(b.context);
        builder = b;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = b.context;
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(c);
        titleView.setTextSize(20);
        titleView.setVisibility(b.title == null ? View.GONE : View.VISIBLE);
        titleView.setText(b.title);
        root.addView(titleView);
        if (b.content != null) {
            TextView contentView = new TextView(c);
            contentView.setText(b.content);
            root.addView(contentView);
        }
        if (b.customViewRes != 0) {
            customView = LayoutInflater.from(c).inflate(b.customViewRes, root, false);
            if (b.wrapInScrollView) {
                ScrollView scroll = new ScrollView(c);
                scroll.addView(customView);
                root.addView(scroll);
            } else {
                root.addView(customView);
            }
        } else {
            customView = null;
        }
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(android.view.Gravity.END);
        negativeButton = addButton(buttons, b.negativeText, DialogAction.NEGATIVE);
        positiveButton = addButton(buttons, b.positiveText, DialogAction.POSITIVE);
        root.addView(buttons);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private Button addButton(LinearLayout row, CharSequence text, DialogAction action) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTag(action);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(this);
        row.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        DialogAction which = (DialogAction) v.getTag();
        SingleButtonCallback callback = which == DialogAction.POSITIVE ? builder.onPositive : builder.onNegative;
        // In this stub the dialog is dismissed before the button callback runs, unlike the
        // material dialog library, which calls the callback first and dismisses afterwards only
        // when auto-dismiss is on.
        dismiss();
        if (callback != null) callback.onClick(this, which);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /** The button view of the given action. */
    public View getActionButton(DialogAction which) {
        // This stub builds no neutral button, so NEUTRAL gives the positive button here, unlike
        // the material dialog library, which returns its own neutral button for it.
        return which == DialogAction.NEGATIVE ? negativeButton : positiveButton;
    }

    public View a(DialogAction which) {
        return getActionButton(which);
    }

    /** The inflated custom view, or null. */
    public View getCustomView() {
        return customView;
    }

    public View d() {
        return getCustomView();
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title, content, positiveText, negativeText;
        protected int customViewRes;
        protected boolean wrapInScrollView;
        protected SingleButtonCallback onPositive, onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int res) {
            title = context.getText(res);
            return this;
        }

        public Builder content(int res) {
            content = context.getText(res);
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder b(int layoutRes, boolean wrapInScrollView) {
            return customView(layoutRes, wrapInScrollView);
        }

        public Builder positiveText(int res) {
            positiveText = context.getText(res);
            return this;
        }

        public Builder c(int res) {
            return positiveText(res);
        }

        public Builder negativeText(int res) {
            negativeText = context.getText(res);
            return this;
        }

        public Builder b(int res) {
            return negativeText(res);
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder b(SingleButtonCallback callback) {
            return onPositive(callback);
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder a(SingleButtonCallback callback) {
            return onNegative(callback);
        }

        public PopupDialog build() {
            return new PopupDialog(this);
        }

        public PopupDialog a() {
            return build();
        }

        public PopupDialog show() {
            PopupDialog dialog = build();
            dialog.show();
            return dialog;
        }

        public PopupDialog d() {
            return show();
        }
    }
}

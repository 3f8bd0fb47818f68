/*
 * Builds a confirm dialog from a fixed layout and lets callers configure the title, body, sub body
 * and buttons through chained setters that each look up a view by id and return the same dialog.
 * initViews wires the submit, cancel and close views to one listener. On each click, the listener
 * first dismisses if the cancelable flag is set, then forwards to the matching Callback method.
 * Because dismiss is overridden to call onDismiss, a click on a cancelable dialog reaches the
 * callback twice: onDismiss first, then the button's own method.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.monarch.mushroom.urgently.R;

import app.base.BaseDialog;
import app.config2.AppUtils;

public class ConfirmDialog extends BaseDialog {


    /**
     * Governs only whether the submit, cancel and close clicks dismiss; their callbacks still fire
     * when it is false. It is separate from the platform cancelable setting changed by
     * setDismissible.
     */
    public boolean cancelable = true;
    public Callback callback;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        // The layout must be set here, before any setter runs, since every setter finds its view
        // with findViewById.
        this.setContentView(R.layout.dialog_quire_layout);
        AppUtils.getInstance().setDialogWidth(this);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public ConfirmDialog setSubmitColor(int color) {
        TextView textView = findViewById(R.id.tv_submit);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public ConfirmDialog setTitle(String content) {
        TextView textView = findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setText(content);
        }
        return this;
    }

    public ConfirmDialog setTitleColor(int color) {
        TextView textView = findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public ConfirmDialog setCloseVisible(boolean visible) {
        View view = findViewById(R.id.btn_close);
        if (view != null) {
            // GONE also removes the view's space from the layout, unlike INVISIBLE.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public ConfirmDialog setTitleVisible(boolean visible) {
        TextView textView = findViewById(R.id.tv_title);
        if (textView != null) {
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }


    @Override
    public void dismiss() {
        // super.dismiss runs first, then onDismiss, so the callback sees an already dismissed
        // dialog; this includes the dismissals triggered by the clicks in initViews.
        super.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }


    @Override
    public void initViews() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_submit) {
                    // Dismissing before the callback means onDismiss is delivered before onSubmit.
                    // With cancelable false the dialog stays open and only onSubmit runs; the
                    // cancel and close branches follow the same order.
                    if (cancelable) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onSubmit();
                    }
                } else if (v.getId()== R.id.tv_cancel) {
                    if (cancelable) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else if (v.getId() == R.id.btn_close) {
                    if (cancelable) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            }
        };


        // All three views must exist in the layout, since the result of findViewById is used
        // without a null check.
        findViewById(R.id.tv_submit).setOnClickListener(onClickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.btn_close).setOnClickListener(onClickListener);


        TextView contentText =findViewById(R.id.tv_content);
        // Lets body text that exceeds the view's bounds scroll within it.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    public TextView getContentView() {
        return findViewById(R.id.tv_content);
    }

    public ConfirmDialog setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ConfirmDialog setCancelText(String cancelText) {
        TextView cancelTextView = findViewById(R.id.tv_cancel);
        // Empty or null text hides the cancel view and btn_line and swaps the submit background,
        // leaving a single button. The non-empty branch only sets the text and does not restore
        // views hidden by an earlier empty call.
        if (TextUtils.isEmpty(cancelText)) {
            cancelTextView.setVisibility(View.GONE);
            findViewById(R.id.btn_line).setVisibility(View.GONE);
            TextView submitTextView = findViewById(R.id.tv_submit);
            submitTextView.setBackgroundResource(R.drawable.bg_btn_save_btn_selector);
        } else {
            cancelTextView.setText(cancelText);
        }
        return this;
    }

    public ConfirmDialog setCancelColor(int color) {
        TextView textView = findViewById(R.id.tv_cancel);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }


    public ConfirmDialog setContentText(Spannable spannable) {
        TextView contentText = findViewById(R.id.tv_content);
        contentText.setText(spannable);
        // Visibility is recomputed on every call: empty or null hides the body, and a later
        // non-empty call shows it again.
        contentText.setVisibility(TextUtils.isEmpty(spannable) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setContentHtml(String html) {
        TextView contentText = findViewById(R.id.tv_content);

        // Html.fromHtml runs only for non-empty input; on empty input the old text stays in the
        // view but the view is hidden.
        if (!TextUtils.isEmpty(html)){
            contentText.setText(Html.fromHtml(html));
        }
        contentText.setVisibility(TextUtils.isEmpty(html) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog setContentColor(int color) {
        TextView textView = findViewById(R.id.tv_content);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public ConfirmDialog setContentTextSize(int size) {
        TextView textView = findViewById(R.id.tv_content);
        if (textView != null) {
            // The size is taken as raw pixels, not sp; for example 42 means 42 px whatever the
            // user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        return this;
    }

    public ConfirmDialog setContentTypeface(int typeface) {
        TextView textView = findViewById(R.id.tv_content);
        if (textView != null) {
            // Expects a Typeface style constant such as Typeface.BOLD, which is applied to the
            // default font family.
            textView.setTypeface(Typeface.defaultFromStyle(typeface));
        }
        return this;
    }

    public ConfirmDialog setContentGravity(int gravity) {
        TextView textView = findViewById(R.id.tv_content);

        textView.setGravity(gravity);
        return this;
    }

    /**
     * Sets the platform flag for cancelling with the back key; it is distinct from
     * setCancelableFlag, which governs only button clicks.
     */
    public ConfirmDialog setDismissible(boolean cancelable){
        this.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setTouchOutsideCancelable(boolean cancelable){
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }


    public ConfirmDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public ConfirmDialog setSubContentHtml(String html) {
        TextView subContentTextView = findViewById(R.id.tv_sub_content);
        if (subContentTextView != null) {
            // Unlike setContentHtml, this tolerates a layout without tv_sub_content and sets
            // visibility before parsing the HTML.
            subContentTextView.setVisibility(TextUtils.isEmpty(html) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(html))
                subContentTextView.setText(Html.fromHtml(html));
        }
        return this;
    }


    public ConfirmDialog setSubmitText(String content) {
        TextView textView = findViewById(R.id.tv_submit);
        if (textView  != null) {
            textView.setText(content);
        }
        return this;
    }

    /**
     * Abstract with empty default methods so callers override only the events they need.
     */
    public static abstract class Callback {

        public void onCancel() {
        }

        public void onSubmit() {
        }

        public void onDismiss() {
        }

        public void onClose() {
        }
    }

}

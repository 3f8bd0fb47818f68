/*
 * General-purpose dialog with no layout of its own: the caller supplies the content view, and the
 * chosen setter decides sizing. It uses either the default width helper, a margin-based width, or
 * caller-supplied layout params with no width helper call. Every setter returns the same instance
 * for chaining.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.base.BaseDialog;
import app.config2.AppUtils;

/**
 * 基础弹窗
 */
public class DialogBuilder extends BaseDialog {

    public DialogBuilder(@NonNull Context context) {
        super(context);
        AppUtils.getInstance().setDialogWidth(this);
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public DialogBuilder setView(View view){
        // The width helper runs again after the content view is set, just as in the constructor.
        this.setContentView(view);
        AppUtils.getInstance().setDialogWidth(this);
        return this;
    }

    public DialogBuilder setViewWithStyle(View view, int margin){
        this.setContentView(view);
        AppUtils.getInstance().setDialogWidthWithMargin(this, margin);
        return this;
    }

    /**
     * No width helper runs here; sizing comes only from the given params.
     */
    public DialogBuilder setViewWithParams(View view, ViewGroup.LayoutParams params){
        this.setContentView(view, params);
        return this;
    }

    /**
     * Sets the platform flag for cancelling with the back key.
     */
    public DialogBuilder setDismissible(boolean cancelable){
        this.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setTouchOutsideCancelable(boolean cancelable){
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }


    @Override
    public void initViews() {

    }
}

/*
 * Shows a loading dialog with an HTML-formatted message that outside touches do not dismiss by
 * default. A single touchOutsideEnabled flag drives both outside-touch cancelling and back-key
 * handling: while it is false, back presses are reported to the BackListener instead of reaching
 * the default handling.
 */
package app.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.monarch.mushroom.urgently.R;

import app.base.BaseDialog;
import app.config2.AppUtils;

public class LoadingDialog extends BaseDialog {

    public BackListener callback;
    /**
     * Kept in step with setCanceledOnTouchOutside by setTouchOutsideEnabled and also read by
     * onKeyDown, so change it only through that setter.
     */
    public boolean touchOutsideEnabled = false;

    public LoadingDialog(Context context) {
        super(context);
        this.setContentView(R.layout.dialog_loading_layout);
        setCanceledOnTouchOutside(false);
        setTouchOutsideEnabled(false);
    }

    public void setDismissible(boolean cancelable){
        this.setCancelable(cancelable);
    }

    public void setTouchOutsideEnabled(boolean enabled){
        touchOutsideEnabled = enabled;
        this.setCanceledOnTouchOutside(enabled);
    }

    public void setMessage(String message){
        TextView dialogText = findViewById(R.id.dialog_message);
        dialogText.setText(AppUtils.getInstance().fromHtml(message));
    }

    public void setCallback(BackListener callback) {
        this.callback = callback;
    }


    public void showWithMessage(String message){
        // The dialog is shown first and the message is set afterwards, on the now-showing dialog.
        super.show();
        TextView dialogText = findViewById(R.id.dialog_message);
        dialogText.setText(AppUtils.getInstance().fromHtml(message));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // While the flag is false, the listener, if any, runs and false is returned without
            // calling super.onKeyDown, so the default back handling is skipped.
            if(!touchOutsideEnabled){
                if(callback!=null){
                    callback.onBack();
                }
                return false;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void initViews() {

    }


    public interface BackListener{
        void onBack();
    }
}

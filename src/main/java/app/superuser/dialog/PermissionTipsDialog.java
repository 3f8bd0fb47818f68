/*
 * Shows a cancelable, centered dialog explaining a permission request, with a cover image, a
 * description and close and start buttons. initViews fills the texts, and a caller can chain
 * loadCover and setResultListener after create. Each button records a result code and calls
 * dismiss, which passes that code on to the listener once the dialog is gone.
 */
package app.superuser.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import ad.manager.AdDataStore;
import app.ui.decoration.RoundOutlineProvider;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.main.entity.AppsConfig;

public class PermissionTipsDialog extends BaseDialog {

    public ResultCallback resultListener;
    // 1 when the start button was pressed, 0 otherwise
    public int result = 0;

    public PermissionTipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_permission_tips);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setWidthMarginGravity(Gravity.CENTER, ScreenUtils.getInstance().dp2px(62));
    }

    public static PermissionTipsDialog create(Context context) {
        return new PermissionTipsDialog(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    @Override
    public void initViews() {
        // One handler serves both buttons: close stores 0 and start stores 1, then either one
        // dismisses, which passes the value on.
        View.OnClickListener clickListener = view -> {
            switch (view.getId()) {
                case R.id.dialog_close:
                    result = 0;
                    break;
                case R.id.dialog_start:
                    result = 1;
                    break;
            }
            dismiss();
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        findViewById(R.id.dialog_start).setOnClickListener(clickListener);
        TextView describe = findViewById(R.id.dialog_describe);
        describe.setText(AdDataStore.getInstance().getStrings().getTips_permission());
        AppsConfig appConfig = AppUtils.getInstance().getAppConfig().getApp_config();
        // The start label depends on the app config: a non-empty url or jump_url selects the open
        // text, otherwise the permission text is used. For example, an empty url with a set
        // jump_url still shows the open text, and a null config shows the permission text.
        if (appConfig != null && (!TextUtils.isEmpty(appConfig.getUrl()) || !TextUtils.isEmpty(appConfig.getJump_url()))) {
            ((TextView) findViewById(R.id.dialog_start)).setText(AdDataStore.getInstance().getStrings().getSubmit_open());
        } else {
            ((TextView) findViewById(R.id.dialog_start)).setText(AdDataStore.getInstance().getStrings().getSubmit_permission());
        }
    }

    public PermissionTipsDialog loadCover(String coverUrl) {
        ImageView coverView = findViewById(R.id.dialog_cover);
        // Outline providers exist only from Lollipop on, so older devices get no 12dp rounded
        // outline on the cover.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(12)));
        }
        // A null or empty URL falls back to the launcher icon, and the method returns this so
        // calls can be chained.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().displayImageSkipMemoryCache(coverView, coverUrl);
        } else {
            coverView.setImageResource(R.drawable.ic_launcher);
        }
        return this;
    }

    public PermissionTipsDialog setResultListener(ResultCallback resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public interface ResultCallback {
        void onResult(int result);
    }
}

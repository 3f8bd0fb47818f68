/*
 * Modal dialog that offers to unlock a cartoon, showing its cover and title above a single button
 * whose text doubles as the unlock state. setBook stores the book id and queries the lock status,
 * showing vipRequestText while waiting and vipErrorText on failure. A numCode of "1" closes the
 * dialog and calls UnlockListener, and any other reply shows a progress hint. Tapping the button
 * does nothing while waiting, retries the query after an error, and otherwise opens the pending
 * reward task or starts a reward ad, reports it and queries the status again.
 */
package app.cartoon.dialog;

import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;
import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.base.BaseDialog;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.reward.RewardTaskManager;
import app.ui.decoration.RoundOutlineProvider;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.entity.CartoonLockerStatus;
import com.solbeno.red.mode.data.PostConfig;

import rx.functions.Action1;

public class UnlockDialog extends BaseDialog {

    /**
     * These are read once when the class loads. The click handler compares the button text against
     * them to tell the waiting and error states apart, so the match relies on Html.fromHtml
     * rendering them unchanged.
     */
    public static String vipRequestText = AdDataStore.getInstance().getStrings().getVip_requst();
    public static String vipErrorText = AdDataStore.getInstance().getStrings().getVip_error();

    public String bookId;
    public UnlockListener unlockListener;

    public UnlockDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_cartoon_unlock_layout);
        setFullWidthGravity(Gravity.CENTER);
        // The 45 * 2 dp margin is converted to pixels before it is applied to the dialog width.
        AppUtils.getInstance().setDialogWidthWithMargin(this, ScreenUtils.getInstance().dp2px(45 * 2));
        // Back presses and outside touches cannot close it; within this class, only the close
        // button or a successful unlock dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public static UnlockDialog create(Context context) {
        return new UnlockDialog(context);
    }

    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.dialog_bg).setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(5 * 2)));
        }
        ((TextView) findViewById(R.id.dialog_chapter)).setText(AdDataStore.getInstance().getStrings().getCartoon_all());

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_book_unlock:
                        String unlock = ((TextView) findViewById(R.id.dialog_book_unlock)).getText().toString();
                        // While a status query is pending, the button text equals vipRequestText
                        // and taps are ignored.
                        if (unlock.equals(vipRequestText)) {
                            return;
                        }
                        if (unlock.equals(vipErrorText)) {
                            requestUnlockStatus();
                            return;
                        }
                        // A pending reward task takes precedence over showing a reward ad.
                        if (RewardTaskManager.getInstance().hasRewardTask()) {
                            RewardTaskManager.getInstance().openTaskActivity();
                        } else {
                            RewardLauncher.getInstance()
                                    .startRewardDefault("5", null)
                                    .subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig postConfig) {
                                    // The unlock is reported only when the reward flow yields a
                                    // config with a non-empty ad code; otherwise the dialog stays
                                    // as it is.
                                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                        unlockWithConfig(postConfig);
                                    }
                                }
                            });
                        }
                        break;
                    case R.id.dialog_close:
                        dismiss();
                        break;
                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(onClickListener);
        findViewById(R.id.dialog_book_unlock).setOnClickListener(onClickListener);
    }

    public UnlockDialog setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
        return this;
    }

    public UnlockDialog setBook(String bookId, String title, String cover) {
        this.bookId = bookId;
        // The status query runs as soon as the id is stored because it needs bookId; before
        // setBook, bookId is still null.
        requestUnlockStatus();
        // The cover height keeps a 112:153 ratio and multiplies before dividing to keep precision:
        // where dp2px(112) is 336, this gives 336 * 153 / 112 = 459 px.
        int height = ScreenUtils.getInstance().dp2px(112) * 153 / 112;
        ImageView coverView = findViewById(R.id.dialog_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(4)));
        }
        coverView.getLayoutParams().height = height;
        ((TextView) findViewById(R.id.dialog_book_title)).setText(title);
        ImageLoader.getInstance().displayImageSkipMemoryCache(coverView, cover);
        return this;
    }

    public UnlockDialog setUnlockText(String unlockText) {
        TextView unlockTextView = findViewById(R.id.dialog_book_unlock);
        // Empty or null text leaves the current label in place.
        if (!TextUtils.isEmpty(unlockText)) unlockTextView.setText(Html.fromHtml(unlockText));
        return this;
    }

    //锁定状态
    private void requestUnlockStatus() {
        // Setting the waiting label first makes further button taps no-ops until the reply
        // arrives.
        setUnlockText(vipRequestText);
        UserManager.getInstance().queryCartoonLockerStatus(bookId, "1",new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                setUnlockText(vipErrorText);
            }

            @Override
            public void onSuccess(Object data) {
                // Success replies are dropped once the dialog is hidden, so a closed dialog never
                // fires onUnlock; failures update the label regardless.
                if (isShowing()) {
                    if (data != null && data instanceof CartoonLockerStatus) {
                        CartoonLockerStatus lockerStatus = (CartoonLockerStatus) data;
                        // A numCode of "1" counts as unlocked, and the dialog closes before the
                        // listener runs.
                        if ("1".equals(lockerStatus.getNumCode())) {
                            UnlockDialog.this.dismiss();
                            if (unlockListener != null) unlockListener.onUnlock();
                        } else {
                            showLookVideoHint(lockerStatus);
                        }
                    } else {
                        setUnlockText(vipErrorText);
                    }
                }
            }
        });
    }

    private void showLookVideoHint(CartoonLockerStatus lockerStatus) {
       // The format string receives the configured count, the current count, and then the
       // configured count again.
       setUnlockText(String.format(AdDataStore.getInstance().getStrings().getLook_video_format(), lockerStatus.getConfigNum(), lockerStatus.getNum(),lockerStatus.getConfigNum()));
    }

    private void unlockWithConfig(PostConfig postConfig) {
        setUnlockText(vipRequestText);
        // After a reward, the locker status is reported through queryLockerStatus. Either outcome
        // then triggers a fresh queryCartoonLockerStatus, which decides whether to close.
        UserManager.getInstance().queryLockerStatus(bookId, "1",new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                requestUnlockStatus();
            }

            @Override
            public void onSuccess(Object data) {
                requestUnlockStatus();
            }
        });
    }

    public interface UnlockListener {
        void onUnlock();
    }

}

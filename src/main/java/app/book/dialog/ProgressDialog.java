/*
 * Shows how far an unlock has progressed and lets the user advance it through a reward task or a
 * reward ad. showWithProgress shows the dialog and passes the progress and coin strings to
 * updateProgress. updateProgress either closes the dialog and fires the finish listener once
 * progress reaches 1, or fills the coin, tip, percentage and remaining texts and animates the
 * bubble bar. On the submit button's ad path, a config carrying an ad code leads to a fresh
 * progress fetch from UserManager whose result goes back into updateProgress, so each such fetch
 * refreshes the same dialog until it finishes. The view fields are looked up on first update and
 * cached.
 */
package app.book.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;
import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.base.BaseDialog;
import app.config2.AppUtils;
import app.config2.ScreenUtils;
import app.reward.RewardTaskManager;
import app.ui.toast.ToastUtils;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.books.entity.DeblockingProgress;
import com.solbeno.red.books.entity.RecommendBook;
import com.solbeno.red.books.view.BubbleProgressView;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.widget.GifImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 进度对话框类，用于显示解锁进度的对话框
 * 
 * 该类继承自BaseDialog，实现了显示解锁进度的功能。
 * 它包含了进度条、进度文本、解锁按钮以及相关的广告逻辑。
 */
public class ProgressDialog extends BaseDialog {
    /**
     * 进度完成监听器接口，用于监听进度完成事件
     */
    public interface ProgressFinishListener {
        /**
         * 进度完成回调方法
         */
        void onFinish();
    }

    /**
     * Called from updateProgress once progress reaches 1, after the dialog has been dismissed; it
     * may stay null.
     */
    public ProgressFinishListener finishListener; // 进度监听器
    /**
     * These four views are filled lazily by updateProgress and reused on later updates.
     */
    public BubbleProgressView progressView;
    public TextView progressText;
    public TextView surplusText;
    public TextView coinText;

    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    public ProgressDialog(Context context) {
        super(context);
        // 设置对话框的布局
        setContentView(R.layout.dialog_progress_position);
        // 设置对话框宽度
        setWidthMarginGravity(Gravity.CENTER, ScreenUtils.getInstance().dp2px(48.0F));
        // 设置对话框不可通过外部点击关闭
        setCanceledOnTouchOutside(false);
    }

    /**
     * 创建进度对话框实例的静态工厂方法
     * 
     * @param context 上下文
     * @return 返回创建的进度对话框实例
     */
    public static ProgressDialog create(Context context) {
        return new ProgressDialog(context);
    }

    /**
     * 关闭对话框时调用，处理资源释放
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissLoadingDialog(); // 确保关闭加载对话框
    }

    /**
     * 初始化视图组件和监听器
     * 设置各个UI元素的文本和事件监听器
     */
    @Override
    public void initViews() {
        // 对话框底部按钮赋值
        TextView submitButton = findViewById(R.id.dialog_submit);
        submitButton.setText(AdDataStore.getInstance().getStrings().getLocker_continue());
        
        // 对话框底部按钮点击事件
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending reward task takes priority; the reward scene starts only when there is
                // none.
                if (RewardTaskManager.getInstance().hasRewardTask()) {
                    RewardTaskManager.getInstance().openTaskActivity();
                } else {
                    // The progress refresh runs only when the emitted config is non-null and has a
                    // non-empty ad code; any other emission leaves the dialog unchanged.
                    RewardLauncher.getInstance().startRewardWithScene("7", 3, null).subscribe(new rx.functions.Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig config) {
                            if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
                                UserManager.getInstance().getDeblockingProgress(new ApiCallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        dismissLoadingDialog();
                                        // The dialog may have closed while the request was in
                                        // flight; the result is then dropped, though the loading
                                        // dialog has already been dismissed.
                                        if (!isShowing()) {
                                            return;
                                        }
                                        if (data != null && data instanceof DeblockingProgress) {
                                            DeblockingProgress progress = (DeblockingProgress) data;
                                            updateProgress(progress.getProgress(), progress.getCoin());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String message) {
                                        dismissLoadingDialog();
                                        // A failure only shows the server message as a toast; the
                                        // progress display keeps its previous values.
                                        ToastUtils.showBottomNotice(message);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        
        // 监听对话框底部按钮布局变化以正确定位手势指示器
        findViewById(R.id.dialog_submit).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View dialogSubmit = findViewById(R.id.dialog_submit);
                // Removing the listener on its first call makes the positioning run once, after
                // the button has a measured size and a window location.
                dialogSubmit.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                
                int[] location = new int[2];
                dialogSubmit.getLocationInWindow(location);
                
                GifImageView handleView = findViewById(R.id.handle);
                handleView.setVisibility(View.VISIBLE);
                handleView.createImageView(ScreenUtils.getInstance().dp2px(62.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                handleView.setAdjustViewBounds(true);
                handleView.setScaleType(ImageView.ScaleType.FIT_XY);
                
                // 将手势指示器定位到按钮右侧适当位置
                int xPosition = location[0] + dialogSubmit.getMeasuredWidth() - ScreenUtils.getInstance().dp2px(62.0F);
                int yPosition = location[1] + dialogSubmit.getMeasuredHeight() / 3;
                
                handleView.setX(xPosition);
                handleView.setY(yPosition);
                handleView.setImageResource(R.drawable.ic_fyvii_gcqt_handel_beoy_afkldo_static);
            }
        });
    }

    /**
     * 设置进度监听器，用于监听进度完成事件
     * 
     * @param listener 进度监听器
     * @return 返回当前对象，用于链式调用
     */
    public ProgressDialog setFinishListener(ProgressFinishListener listener) {
        this.finishListener = listener;
        return this;
    }

    /**
     * 显示进度对话框，不带金币值
     * 
     * @param progressValue 进度值（0-1之间的小数）
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void showWithText(String progressValue) {
        // A null coin value makes updateProgress use "0.00", which hides the coin text.
        showWithProgress(progressValue, null);
    }

    /**
     * 显示带有自定义进度值和动画的对话框
     * 
     * @param progressValue 进度值（0-1之间的小数）
     * @param coinValue 金币值
     */
    @SuppressLint("ObjectAnimatorBinding")
    public void showWithProgress(String progressValue, String coinValue) {
        show(); // 调用BaseDialog的显示方法
        updateProgress(progressValue, coinValue);
    }

    /**
     * 更新进度显示
     * 
     * @param progressValue 进度值（0-1之间的小数）
     * @param coinValue 金币值
     */
    private void updateProgress(String progressValue, String coinValue) {
        // A null or empty progress string closes the dialog without calling the finish listener.
        if (!TextUtils.isEmpty(progressValue)) {
            // 如果进度已完成，则关闭对话框并通知监听器
            if (AppUtils.getInstance().parseDouble(progressValue, 0d) >= 1d) {
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            
            // 设置金币值
            String displayCoinValue = coinValue;
            if (TextUtils.isEmpty(displayCoinValue)) {
                displayCoinValue = "0.00";
            }
            
            // 更新金币文本显示
            if (null == coinText) {
                coinText = findViewById(R.id.coin_progress);
            }
            
            RecommendBook book = AppUtils.getInstance().getAppConfig().getWindow_open();
            // 设置当前得到的金币
            if (AppUtils.getInstance().parseDouble(displayCoinValue, 0d) > 0d) {
                coinText.setVisibility(View.VISIBLE);
                BigDecimal coinDecimal = new BigDecimal(displayCoinValue);
                double coinDouble = coinDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                coinText.setText(AdDataStore.getInstance().getStrings().getBook_progress() + coinDouble + "%");
                if (book != null && !TextUtils.isEmpty(book.getTips_format())) {
                    ((TextView) findViewById(R.id.dialog_tips)).setText(AppUtils.getInstance().fromHtml(String.format(book.getTips_format(), book.getTitle())));
                } else {
                    ((TextView) findViewById(R.id.dialog_tips)).setText(AppUtils.getInstance().fromHtml(AdDataStore.getInstance().getStrings().getPosition_tips()));
                }
            } else {
                coinText.setVisibility(View.GONE);
                coinText.setText("");
                if (book != null && !TextUtils.isEmpty(book.getTips_format())) {
                    ((TextView) findViewById(R.id.dialog_tips)).setText(AppUtils.getInstance().fromHtml(String.format(book.getTips_format(), book.getTitle())));
                } else {
                    ((TextView) findViewById(R.id.dialog_tips)).setText(AppUtils.getInstance().fromHtml(AdDataStore.getInstance().getStrings().getPosition_tips()));
                }
            }
            
            if (null == progressView) {
                progressView = findViewById(R.id.pb_progress);
            }
            if (null == progressText) {
                progressText = findViewById(R.id.tv_progress);
            }
            if (null == surplusText) {
                surplusText = findViewById(R.id.surplus_progress);
            }
            
            // 格式化和显示进度
            float progress = Float.valueOf(progressValue.trim());
            // Turns the fraction into a percentage rounded half up to two places; 0.456 becomes
            // 45.6 and is shown as "45.6%".
            BigDecimal decimal = new BigDecimal(progress * 100);
            float progressFloat = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            // Remaining is 100 minus the rounded value. The "#.00" pattern prints no leading zero
            // below one, so 0.999 shows 99.9 and gives ".10" remaining, which the next step turns
            // into "0.10".
            String remainingProgress = decimalFormat.format(100 - progressFloat);
            
            if (remainingProgress.startsWith(".")) {
                remainingProgress = "0" + remainingProgress;
            }
            
            // 更新进度文本
            progressText.setText(progressFloat + "%");
            surplusText.setText(AppUtils.getInstance().fromHtml(String.format(AdDataStore.getInstance().getStrings().getPosition_progress(), remainingProgress + "%")));
            
            // 设置进度条动画
            String progressFinish = AppUtils.getInstance().getAppConfig().getProgress_finish();
            // progress_finish is read as seconds, with 1 passed to parseDouble as the fallback;
            // "1.5" animates the bar over 1500 ms.
            long duration = (long) (AppUtils.getInstance().parseDouble(progressFinish, 1d) * 1000);
            progressView.animateProgress(progress, duration);
        } else {
            dismiss();
        }
    }
}

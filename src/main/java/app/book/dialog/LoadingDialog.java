/*
 * Shows a modal dialog whose image spins continuously while it is visible, with optional message
 * and name text. initViews builds one infinite rotation animator on the progressBar image, show
 * starts it and dismiss cancels it, so the spin lasts as long as the dialog is on screen.
 * showForDuration adds a one-shot timer that dismisses the dialog after the given milliseconds if
 * it is still showing.
 */
package app.book.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseDialog;

import com.monarch.mushroom.urgently.R;

/**
 * 加载对话框，显示带有旋转动画的加载状态
 */
public class LoadingDialog extends BaseDialog {
    /**
     * Stays null until initViews runs; show and dismiss skip it while it is null, so the dialog
     * then appears without spinning.
     */
    public ObjectAnimator loadingAnimator; // 加载动画

    /**
     * 构造函数，初始化对话框
     *
     * @param context 上下文
     */
    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_book_loading); // 设置对话框的布局
    }

    /**
     * 关闭对话框时停止动画
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingAnimator != null) {
            loadingAnimator.cancel(); // 停止动画
        }
    }

    /**
     * 初始化视图，设置旋转动画
     */
    @Override
    public void initViews() {
        ImageView loadingImageView = findViewById(R.id.progressBar);

        // 创建旋转动画
        loadingAnimator = ObjectAnimator.ofFloat(loadingImageView, "rotation", 0f, 360f);
        // One full turn of 360 degrees every 1.8 seconds at constant speed, repeated until
        // cancelled.
        loadingAnimator.setDuration(1800L); // 设置动画持续时间
        loadingAnimator.setInterpolator(new LinearInterpolator()); // 设置线性插值器
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE); // 设置重复次数为无限
    }

    /**
     * 设置对话框的消息
     *
     * @param message 消息内容
     */
    public void setMessage(String message) {
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
    }

    /**
     * 设置对话框的名称
     *
     * @param name 名称内容
     */
    public void setName(String name) {
        ((TextView) findViewById(R.id.dialog_name)).setText(name);
    }

    /**
     * 显示对话框，并在指定时长后自动关闭
     *
     * @param duration 自动关闭的时长（毫秒）
     */
    public void showForDuration(long duration) {
        show(); // 显示对话框
        if (duration > 0L) {
            // A zero or negative duration posts nothing and leaves the dialog open until it is
            // dismissed elsewhere. The no-argument Handler binds to the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss(); // 如果对话框仍在显示，则关闭
                    }
                }
            }, duration); // 在指定时长后执行关闭操作
        }
    }

    /**
     * 显示对话框，并开始动画
     */
    @Override
    public void show() {
        super.show();
        if (loadingAnimator != null) {
            loadingAnimator.start(); // 开始动画
        }
    }
}

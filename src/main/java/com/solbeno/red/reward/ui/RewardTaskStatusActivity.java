/*
 * Shows a three-step reward task screen whose step state is recomputed from RewardTaskManager, the
 * task file and Book's back-time on first layout, on each resume and on each tap. A tap on any
 * step or on the permission button reruns updateStatusViews with click set. That either starts the
 * action for the current step through handleStatusClick or, once the task is complete, returns
 * result 101 and closes. When status reaches 3 it asks UserManager for the reward, and the fields
 * taskCompleted and rewardGranted carry that state between refreshes. A hand image on the decor
 * view marks the current step, and it is removed on every refresh, on finish and on destroy.
 */
package com.solbeno.red.reward.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import ad.manager.AdDataStore;
import ad.manager.AdReporter;
import ad.manager.RewardLauncher;
import ad.manager.RewardTipManager;
import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.config2.AppUtils;
import app.config2.DebugLog;
import app.config2.ScreenUtils;
import app.download.manager.DownloadManager;
import app.reward.RewardTaskManager;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Book;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.widget.GifImageView;

import rx.functions.Action1;

import java.io.File;

public class RewardTaskStatusActivity extends BaseActivity {

    /**
     * FINISH is read from AdDataStore once, when the class is initialised, and is a format string
     * that takes the task title; TASK_STATUS_FINISH is the value sent back in the "status" result
     * extra.
     */
    public static final String FINISH = AdDataStore.getInstance().getStrings().getTask_finish(), TASK_STATUS_FINISH = "1";

    /**
     * Seconds that Book's back-time must reach, while a cache key is present, for getTaskStatus to
     * treat the task as done.
     */
    public static int RUN_SECOND = 15;
    /**
     * taskCompleted lets the back button report the finish result; rewardGranted forces
     * getTaskStatus to 3 and stops further reward requests; layoutReady holds off refreshes in
     * onResume until the first layout pass has given the views their positions.
     */
    public boolean taskCompleted = false, rewardGranted = false, layoutReady = false;
    /**
     * taskUrl is overwritten by every getTaskStatus call and is the key passed to openApp at step
     * 2; taskTitle comes from the "title" intent extra.
     */
    public String taskUrl, taskTitle = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_task_status);
        // applyIntent also clears the completion flags, so each launch starts from a fresh state.
        applyIntent(getIntent());
    }

    @Override
    public void initViews() {
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        // The back button reports the finish result only when status 3 was reached; otherwise it
        // just closes.
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            if (taskCompleted) notifyFinishResult();
            finish();
        });

        // All four targets share one listener, so a tap's effect depends on the current status,
        // not on which step view was tapped.
        final View.OnClickListener listener = v -> updateStatusViews(true);
        final View status1View = findViewById(R.id.status_1);
        status1View.setOnClickListener(listener);
        findViewById(R.id.status_2).setOnClickListener(listener);
        findViewById(R.id.status_3).setOnClickListener(listener);
        findViewById(R.id.btn_permission).setOnClickListener(listener);

        // The first status refresh waits for layout because addHandleIndicator reads the target's
        // window position and measured height; the listener removes itself so this runs once.
        status1View.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutReady = true;
                final View status1View = findViewById(R.id.status_1);
                status1View.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateStatusViews(false);
            }
        });

        ((TextView) findViewById(R.id.tv_title)).setText(AdDataStore.getInstance().getStrings().getTask_title());
        final TextView tvStep1 = findViewById(R.id.tv_step1);
        final TextView tvStep2 = findViewById(R.id.tv_step2);
        final TextView tvStep3 = findViewById(R.id.tv_step3);
        tvStep1.getPaint().setFakeBoldText(true);
        tvStep2.getPaint().setFakeBoldText(true);
        tvStep3.getPaint().setFakeBoldText(true);
        tvStep1.setText(AdDataStore.getInstance().getStrings().getTask_step1());
        tvStep2.setText(AdDataStore.getInstance().getStrings().getTask_step2());
        tvStep3.setText(AdDataStore.getInstance().getStrings().getTask_step3());

        final View permissionButton = findViewById(R.id.btn_permission);
        // Once the permission button is measured, the hand image is placed 62dp wide with its
        // right edge on the button's right edge, starting a third of the way down the button.
        permissionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View permissionButton = findViewById(R.id.btn_permission);
                permissionButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final int[] location = new int[2];
                permissionButton.getLocationInWindow(location);
                final GifImageView ivHandle = findViewById(R.id.ic_handle);
                ivHandle.setVisibility(View.VISIBLE);
                ivHandle.createImageView(ScreenUtils.getInstance().dp2px(62.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                ivHandle.setAdjustViewBounds(true);
                ivHandle.setScaleType(ImageView.ScaleType.FIT_XY);
                ivHandle.setX(location[0] + permissionButton.getMeasuredWidth() - ScreenUtils.getInstance().dp2px(62.0F));
                ivHandle.setY(location[1] + permissionButton.getMeasuredHeight() / 3);
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * The back key is ignored, so the screen is left only through the back button or by finishing
     * the task.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes status on return, for example from the installer or the opened app, but never
        // before the first layout.
        if (layoutReady) updateStatusViews(false);
    }

    /**
     * click is true only for user taps; refreshes from layout and resume only redraw.
     */
    private void updateStatusViews(boolean click) {
        final TextView status1View = findViewById(R.id.status_1), status2View = findViewById(R.id.status_2), status3View = findViewById(R.id.status_3), permissionButton = findViewById(R.id.btn_permission);
        final int status = getTaskStatus();

        // Steps left is 3 minus status, so status 1 shows 2; case 3 replaces this text with
        // FINISH.
        permissionButton.setText(AppUtils.getInstance().fromHtml(String.format(AdDataStore.getInstance().getStrings().getTask_error(), 3 - status, taskTitle)));
        permissionButton.setBackgroundResource(R.drawable.bg_reward_task_status);
        // The old hand overlay is dropped before each redraw, so only the current step's overlay
        // remains.
        removeHandleIndicator();
        switch (status) {
            // Any status outside 0 to 3 falls through to the status 0 layout.
            default:
            case 0:
                // 安装
                status1View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status2View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3View.setBackgroundResource(R.drawable.bg_reward_task_status_in);

                status1View.setText(AdDataStore.getInstance().getStrings().getTask_goto());
                status2View.setText(AdDataStore.getInstance().getStrings().getTask_goto());
                status3View.setText(AdDataStore.getInstance().getStrings().getTask_goto());
                addHandleIndicator(status1View);
                break;
            case 1:
                status1View.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1View.setText(AdDataStore.getInstance().getStrings().getTask_success());
                status2View.setText(AdDataStore.getInstance().getStrings().getTask_goto());
                status3View.setText(AdDataStore.getInstance().getStrings().getTask_goto());
                addHandleIndicator(status2View);
                break;
            case 2:
                // 使用
                status1View.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2View.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1View.setText(AdDataStore.getInstance().getStrings().getTask_success());
                status2View.setText(AdDataStore.getInstance().getStrings().getTask_success());
                status3View.setText(AdDataStore.getInstance().getStrings().getTask_goto());
                addHandleIndicator(status3View);
                break;
            case 3:
                //完成
                taskCompleted = true;
                status1View.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2View.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3View.setBackgroundResource(R.drawable.bg_reward_task_status_un);

                status1View.setText(AdDataStore.getInstance().getStrings().getTask_success());
                status2View.setText(AdDataStore.getInstance().getStrings().getTask_success());
                status3View.setText(AdDataStore.getInstance().getStrings().getTask_success());
                permissionButton.setText(String.format(FINISH, taskTitle));
                permissionButton.setBackgroundResource(R.drawable.bg_reward_task_status_true);
                showHandleIcon();
                break;
        }

        if (3 == status) {
            // The reward request repeats on each status-3 refresh until one succeeds, because
            // onFailure leaves rewardGranted false.
            if (!rewardGranted) {
                // 上报领取奖励
                AdReporter.getInstance().reportUserType("13");
                UserManager.getInstance().getRewardTasks("1", new ApiCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        rewardGranted = true;
                        RewardTaskManager.getInstance().reset();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }

            // At status 3 a tap returns the result and closes instead of starting a step action.
            if (click) {
                notifyFinishResult();
                finish();
            }
            return;
        }

        if (click) handleStatusClick(status);
    }

    /**
     * 显示处理图标
     */
    private void showHandleIcon() {
        final GifImageView ivHandle = findViewById(R.id.ic_handle);
        ivHandle.setImageResource(R.drawable.ic_fyvii_gcqt_handel_beoy_afkldo_static);
    }

    /**
     * 获取任务的状态
     */
    private int getTaskStatus() {
        // Checks in order: reward granted; cache key present with back-time at least RUN_SECOND;
        // no key, task shown and no file; key present; task ready. For example, key set with 10
        // seconds gives 2 and 15 gives 3, while no key and not ready gives 0.
        if (rewardGranted) return 3;
        // Side effect: stores the key in taskUrl for handleStatusClick.
        taskUrl = RewardTaskManager.getInstance().getCacheKey();
        boolean taskReady = RewardTaskManager.getInstance().isTaskReady();
        long backSeconds = Book.getInstance().getBackTimeSecond();
        final File file = RewardTaskManager.getInstance().getTaskFile();
        if (!TextUtils.isEmpty(taskUrl) && backSeconds >= RUN_SECOND) {
            return 3;
        } else if (TextUtils.isEmpty(taskUrl) && RewardTaskManager.getInstance().isTaskShown() && null == file) {
            return 3;
        } else if (!TextUtils.isEmpty(taskUrl))
            return 2;
        else if (taskReady)
            return 1;
        return 0;
    }

    /**
     * 处理状态的点击
     */
    private void handleStatusClick(int status) {
        DebugLog.log("BaseActivity", "click：" + "status:" + status);
        // Status 0 starts a reward flow, and the views are redrawn only if the returned config
        // carries a non-empty ad code.
        if (0 == status) {
            Book.DEVELOP = false;
            RewardTipManager.getInstance().setTipText(taskTitle);
            // 下载安装
            RewardLauncher.getInstance().startRewardTyped("4", "10", 4, null)
                    .subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig postConfig) {
                            if (null != postConfig && !TextUtils.isEmpty(postConfig.getAd_code()))
                                updateStatusViews(false);
                        }
                    });
        } else if (1 == status) {
            // 打开安装
            final File file = RewardTaskManager.getInstance().getTaskFile();
            // If the task file is missing, this falls back to the status 0 path and starts again.
            if (null != file && file.exists()) {
                AdReporter.getInstance().reportUserType("10");
                DownloadManager.getInstance().openInstaller(getApplicationContext(), file);
            } else handleStatusClick(0);
        } else if (2 == status) {
            // 打开应用
            AdReporter.getInstance().reportUserType("12");
            // Opens the app with the key saved by the last getTaskStatus call.
            DownloadManager.getInstance().openApp(getApplicationContext(), taskUrl);
        }
    }

    private void notifyFinishResult() {
        final Intent data = new Intent();
        data.putExtra("status", TASK_STATUS_FINISH);
        // Result code 101 with extra status "1" tells the caller that the task finished.
        setResult(101, data);
        Toast.makeText(getApplicationContext(), String.format(FINISH, taskTitle), Toast.LENGTH_SHORT).show();
    }

    private void applyIntent(Intent intent) {
        taskTitle = intent.getStringExtra("title");
        final TextView tvTitle = findViewById(R.id.tv_ttile);
        tvTitle.setText(String.format(AdDataStore.getInstance().getStrings().getTask_tips(), taskTitle));
        ((TextView) findViewById(R.id.tv_tips)).setText(String.format(AdDataStore.getInstance().getStrings().getTask_step_title(), taskTitle));
        // The flags are reset so an instance reused through onNewIntent evaluates the task from
        // scratch.
        rewardGranted = false;
        taskCompleted = false;
        AdReporter.getInstance().reportUserType("8");
    }

    private void removeHandleIndicator() {
        ViewGroup decorView = ((ViewGroup) getWindow().getDecorView());
        // The overlay is found by its id on the decor view; nothing happens if none is attached.
        if (null != decorView.findViewById(R.id.reward_task_status))
            decorView.removeView(decorView.findViewById(R.id.reward_task_status));
    }

    private void addHandleIndicator(View target) {
        final ViewGroup decorView = ((ViewGroup) getWindow().getDecorView());
        // Any earlier overlay is removed first, so at most one is attached.
        if (null != decorView.findViewById(R.id.reward_task_status))
            decorView.removeView(decorView.findViewById(R.id.reward_task_status));
        final GifImageView ivHandle = new GifImageView(this);
        ivHandle.createImageView(ScreenUtils.getInstance().dp2px(60.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        ivHandle.setAdjustViewBounds(true);
        ivHandle.setScaleType(ImageView.ScaleType.FIT_XY);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ivHandle.setId(R.id.reward_task_status);
        ivHandle.setLayoutParams(layoutParams);
        decorView.addView(ivHandle);

        final int[] location = new int[2];
        target.getLocationInWindow(location);
        // Offsets the hand 27dp right of the target's left edge and half its height down, in
        // window coordinates.
        ivHandle.setX(location[0] + ScreenUtils.getInstance().dp2px(27.0F));
        ivHandle.setY(location[1] + target.getMeasuredHeight() / 2);
        ivHandle.setImageResource(R.drawable.ic_fyvii_gcqt_handel_beoy_afkldo_static);
    }

    @Override
    public void finish() {
        super.finish();
        // The overlay sits on the decor view rather than in the layout, so it is removed
        // explicitly here.
        removeHandleIndicator();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHandleIndicator();
    }
}

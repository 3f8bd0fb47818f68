/*
 * Runs a one- or two-step task. Step 1 is done once the package is installed, and step 2 also
 * needs the back time from Book to reach seconds. computeTaskState turns these checks into a
 * state, and refreshStatus redraws the two status buttons and the hand overlay from that state;
 * once the task is complete, it requests reward tasks and closes the screen. startTask downloads
 * the package, opens the app or only redraws, based on the same checks. The activity listens to
 * DownloadManager from onCreate to onDestroy and shows download progress on the first status
 * button.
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

import app.account.UserManager;
import app.account.callback.ApiCallback;
import ad.manager.AdDataStore;
import ad.manager.AdReporter;
import app.download.listener.DownloadListener;
import app.download.manager.DownloadManager;
import app.reward.RewardTaskManager;
import app.config2.AppUtils;
import app.config2.ScreenUtils;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Book;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.reward.data.RewardTask;
import com.solbeno.red.widget.GifImageView;

import java.io.File;

public class CpaTaskActivity extends BaseActivity implements DownloadListener {


    /**
     * Toast text shown each time the screen closes after the task is complete.
     */
    public static final String FINISH = "匹配生效";
    /**
     * Minimum back time for step 2, compared against Book's getBackTimeSecond.
     */
    public int seconds = 15;
    public String packageName;
    public String downloadPath;
    public String step;
    public String position;
    /**
     * Cached on the first refresh. Download callbacks that arrive before then are dropped because
     * this is still null.
     */
    public TextView status1View;
    /**
     * finish becomes true when the state is 0, and local becomes true only after the reward task
     * request succeeds. When both are true, the next refresh closes the screen at once.
     */
    public boolean finish = false;
    public boolean local = false;
    /**
     * Stops onResume from refreshing before the first layout, because the overlay is placed from
     * the window coordinates of measured views.
     */
    public boolean layoutFinish = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpa_task);
        AdReporter.getInstance().reportUserType("14");
        DownloadManager.getInstance().addListener(this);
        readIntentExtras(getIntent());

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    private void readIntentExtras(Intent intent) {
        packageName = intent.getStringExtra("package_name");
        downloadPath = intent.getStringExtra("path");
        step = intent.getStringExtra("step");
        position = intent.getStringExtra("position");
        // setCurrentUrl receives the package name, not the download path.
        DownloadManager.getInstance().setCurrentUrl(packageName);
        // A missing step counts as step 1, which only needs the install.
        if (TextUtils.isEmpty(step)) step = "1";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addListener from onCreate before releasing the manager.
        DownloadManager.getInstance().removeListener(this);
        DownloadManager.getInstance().release();

    }

    @Override
    public void initViews() {
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this.getContext());
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                        finish();
                        break;
                    case R.id.status_1:
                    case R.id.status_2:
                        // Both status buttons do the same thing: redraw, then start the next
                        // action unless the task is already complete.
                        refreshStatus(true);

                        break;
                }
            }
        };

        findViewById(R.id.status_1).setOnClickListener(onClickListener);
        findViewById(R.id.status_2).setOnClickListener(onClickListener);
        findViewById(R.id.btn_back).setOnClickListener(onClickListener);
        findViewById(R.id.status_1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutFinish = true;
                // Removes itself on the first call, so the first refresh runs once, after the
                // views have measured sizes.
                findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshStatus(false);
            }
        });

        RewardTask rewardTask = RewardTaskManager.getInstance().getRewardTask();

        // Without a task in RewardTaskManager, the title and tips keep their layout text.
        if (null != rewardTask) {
            ((TextView) findViewById(R.id.step_title)).setText(AppUtils.getInstance().fromHtml(rewardTask.getTitle()));
            ((TextView) findViewById(R.id.step_tips)).setText(AppUtils.getInstance().fromHtml(rewardTask.getTips()));
        }

        ((TextView) findViewById(R.id.tv_step1)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_step2)).getPaint().setFakeBoldText(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (layoutFinish)
            refreshStatus(false);

    }

    /**
     * 0 已完成
     * 1 还差一步
     * 2 全都做
     */
    private int computeTaskState() {

        // A missing package name or path always gives 2.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downloadPath))
            return 2;

        int backTimeSecond = Book.getInstance().getBackTimeSecond();

        boolean packageInstalled = DownloadManager.getInstance().isPackageInstalled(getApplicationContext(), packageName);
        // 只需要第一步的话 仅仅比较是否安装了
        if ("1".equals(step)) {
            if (packageInstalled)
                return 0;
            else
                return 1;
        } else if ("2".equals(step)) {
            // For example, with step 2, seconds 15 and the package installed, a back time of 10
            // gives 1 and a back time of 20 gives 0. If the package is not installed, control
            // falls through to 2.
            if (packageInstalled && backTimeSecond >= seconds)
                return 0;
            else if (packageInstalled)
                return 1;
        }
        // Also reached for any step other than 1 or 2.
        return 2;
    }

    private void refreshStatus(boolean click) {


        // After a successful reward request, a later refresh (such as on resume) only shows the
        // toast and closes.
        if (finish && local) {
            Toast.makeText(getApplicationContext(), FINISH, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (null == status1View) {
            status1View = findViewById(R.id.status_1);
        }
        TextView status2View = findViewById(R.id.status_2);
        // The running indicator is shown only for a two-step task.
        findViewById(R.id.step_run).setVisibility("2".equals(step) ? View.VISIBLE : View.INVISIBLE);

        TextView permissionButton = findViewById(R.id.btn_permission);
        int state = computeTaskState();
        // The state number is formatted into AdDataStore's task_tips2 template.
        permissionButton.setText(AppUtils.getInstance().fromHtml(String.format(AdDataStore.getInstance().getStrings().getTask_tips2(), state)));
        permissionButton.setBackgroundResource(R.drawable.bg_reward_task_status);
        // Clears any earlier hand overlay, so at most one is shown. State 0 adds none.
        removeView();

        switch (state) {
            case 0:
                finish = true;
                status1View.setText("已完成");
                status1View.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2View.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2View.setText("已完成");
                break;
            case 1:
                // For step 2, state 1 means the package is installed but the back time is too
                // short. The first step shows as done and the hand points at the second.
                if ("2".equals(step)) {
                    status1View.setText("已完成");
                    status1View.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                    status2View.setText("去完成");
                    status2View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                    addHandleIndicator(status2View);
                } else {
                    status1View.setText("去完成");
                    status1View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                    addHandleIndicator(status1View);
                }
                break;
            case 2:
                status1View.setText("去完成");
                status1View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status2View.setText("去完成");
                status2View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1View.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                addHandleIndicator(status1View);
                break;
        }

        if (finish) {

            // While local is false, every refresh repeats the report and the request. A failed
            // request changes neither flag, so the next refresh tries again.
            if (!local) {
                AdReporter.getInstance().reportUserType("18");
                UserManager.getInstance().getRewardTasks("1", new ApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        local = true;
                        Toast.makeText(getApplicationContext(), FINISH, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {

                    }
                });
            }
            // A complete task never reaches startTask, so clicks after completion only redraw.
            return;
        }

        if (click)
            startTask();
    }


    private void startTask() {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(downloadPath))
            return;

        boolean packageInstalled = DownloadManager.getInstance().isPackageInstalled(getApplicationContext(), packageName);
        int backTimeSecond = Book.getInstance().getBackTimeSecond();

        // finish is never set back to false, so this redraw always ends in the completion branch
        // of refreshStatus.
        if (finish) {
            refreshStatus(false);
            return;
        }

        // 只需要第一步的话 仅仅比较是否安装了
        if ("1".equals(step)) {
            // If the package is already installed, this only redraws, which computes state 0 and
            // completes the task.
            if (packageInstalled) {
                refreshStatus(false);
            } else {
                AdReporter.getInstance().reportUserType("15");
                DownloadManager.getInstance().download(downloadPath);
            }

        } else if ("2".equals(step)) {
            /**
             * - 第一步 就是是否安装了
             * - 第二步 就是判断 驻留时长
             */

            if (packageInstalled && backTimeSecond >= seconds) {// 若第二步满足 第一步应该也满足了
                refreshStatus(false);
            } else if (packageInstalled) {
                // The package is installed but the back time is below seconds, so the installed
                // app is launched.
                AdReporter.getInstance().reportUserType("17");
                DownloadManager.getInstance().openApp(getApplicationContext(), packageName);
            } else {
                // The package is not installed, so the download starts; its callbacks update
                // status1View.
                AdReporter.getInstance().reportUserType("15");
                DownloadManager.getInstance().download(downloadPath);
            }
        }
    }

    private void removeView() {
        // The overlay lives on the decor view and is found by its fixed id.
        ViewGroup viewGroup = ((ViewGroup) getWindow().getDecorView());
        if (null != viewGroup.findViewById(R.id.reward_task_status)) {
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task_status));
        }
    }

    private void addHandleIndicator(View target) {
        ViewGroup viewGroup = ((ViewGroup) getWindow().getDecorView());
        // Removes by the same id as removeView, so repeated calls keep a single overlay.
        if (null != viewGroup.findViewById(R.id.reward_task_status)) {
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task_status));
        }

        GifImageView gifImageView = new GifImageView(this);
        gifImageView.createImageView(ScreenUtils.getInstance().dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        gifImageView.setAdjustViewBounds(true);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Fills the decor view; the position comes from setX and setY below, not from layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setId(R.id.reward_task_status);
        gifImageView.setLayoutParams(layoutParams);
        viewGroup.addView(gifImageView);

        // getLocationInWindow
        int[] location = new int[2];
        target.getLocationInWindow(location);
        // Window coordinates are used as decor-view coordinates. For example, a target at (100,
        // 800) with height 120 puts the hand at x 100 + 27dp and y 860.
        gifImageView.setX(location[0] + ScreenUtils.getInstance().dp2px(27));
        gifImageView.setY(location[1] + target.getMeasuredHeight() / 2);
        gifImageView.setImageResource(R.drawable.ic_guide_hand_static);
    }

    @Override
    public void onConnection(String url) {
        // Callbacks for other downloads are ignored; only the URL from the path extra counts.
        if (url.equals(downloadPath)) {
            if (null != status1View) status1View.setText("0%");
        }
    }

    @Override
    public void onProgress(int progress, String url, int soFarBytes, int totalBytes) {
        if (url.equals(downloadPath)) {
            if (null != status1View) status1View.setText(progress + "%");
        }
    }

    @Override
    public void onStart(int progress, String url, int soFarBytes, int totalBytes) {
        if (url.equals(downloadPath)) {
            if (null != status1View) status1View.setText(progress + "%");
        }
    }

    @Override
    public void onSuccess(File file, String url) {
        if (url.equals(downloadPath)) {
            // Hands the finished file to the installer. The install state is picked up by the next
            // refresh, for example in onResume.
            DownloadManager.getInstance().openInstaller(getApplicationContext(), file);
        }
    }

    @Override
    public void onPause(String url) {
        if (url.equals(downloadPath)) {
            // A paused download shows a resume label on the first button.
            if (null != status1View) status1View.setText("继续");
        }
    }

    @Override
    public void onError(int id, String error, String url) {
        if (url.equals(downloadPath)) {
            // On error, the first button goes back to its start label.
            if (null != status1View) status1View.setText("去完成");
        }
    }
}

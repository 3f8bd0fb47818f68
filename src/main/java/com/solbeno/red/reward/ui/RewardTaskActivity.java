/*
 * Dialog-style screen for a reward task. It shows the task's title, tips, cover and sub tabs from
 * RewardTaskManager, plus two submit buttons labeled from the task. Either button stores its label
 * as tip text and starts a reward request. If that yields a PostConfig with an ad code,
 * RewardTaskStatusActivity is started with request code 100, and result code 101 closes this
 * screen. A hand overlay is placed on the right button after the first layout and removed on
 * finish and on destroy.
 */
package com.solbeno.red.reward.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.AdReporter;
import ad.manager.RewardLauncher;
import ad.manager.RewardTipManager;
import app.reward.RewardTaskManager;
import app.ui.decoration.RoundOutlineProvider;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import rx.functions.Action1;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Book;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.reward.data.RewardTask;
import com.solbeno.red.widget.GifImageView;

import java.util.Map;

public class RewardTaskActivity extends BaseActivity {

    public String position;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_reward_task);
        // Runs after setContentView because it looks up the close button.
        readIntentExtras(getIntent());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Edits the window's attributes object: a strong dim and full width and height.
        layoutParams.dimAmount = 0.9f;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Task state is reset both here and in onDestroy.
        RewardTaskManager.getInstance().reset();

    }


    @Override
    public void onDestroy() {
        RewardTaskManager.getInstance().reset();
        super.onDestroy();
        // Also removes the overlay during teardown, in addition to the removal in finish.
        removeTaskOverlay();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    private void readIntentExtras(Intent intent) {
        position = intent.getStringExtra("position");

        // Reported for every intent, including those from onNewIntent, which also binds the close
        // button again.
        AdReporter.getInstance().reportUserType("7");
        View closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Visibility comes from RewardTaskManager, so the close button may be hidden.
        closeButton.setVisibility(RewardTaskManager.getInstance().getCloseButtonVisibility());

    }


    @Override
    public void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.root_view).setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(6)));
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is read once, so the same text goes to the tip manager and to the
                // status screen.
                final String label = getSubmitLabel(v.getId());
                RewardTipManager.getInstance().setTipText(label);
                Book.DEVELOP = false;
                RewardLauncher.getInstance().startRewardTyped("4", "10", 4, null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        // A null config, or one without an ad code, starts nothing and leaves the
                        // user on this screen.
                        if (null != postConfig && !TextUtils.isEmpty(postConfig.getAd_code())) {
                            Intent intent = new Intent(RewardTaskActivity.this, RewardTaskStatusActivity.class);
                            intent.putExtra("adSource", postConfig.getAd_source());
                            intent.putExtra("position", RewardTaskActivity.this.position);
                            intent.putExtra("title", label);
                            // Request code 100 matches the check in onActivityResult.
                            startActivityForResult(intent, 100);
                        }
                    }
                });
            }
        };

        TextView submitLeftView = findViewById(R.id.btn_perview1);
        TextView submitRightView = findViewById(R.id.btn_perview2);

        submitLeftView.setOnClickListener(onClickListener);
        submitRightView.setOnClickListener(onClickListener);

        RewardTask rewardTask = RewardTaskManager.getInstance().getRewardTask();

        if (null != rewardTask) {
            ((TextView) findViewById(R.id.tv_title)).setText(rewardTask.getTitle());
            ((TextView) findViewById(R.id.tv_message)).setText(AppUtils.getInstance().fromHtml(rewardTask.getTips()));
            // Each label gets 模式 appended, so a submit_left of X shows as X模式.
            submitLeftView.setText(String.format("%s模式", rewardTask.getSubmit_left()));
            submitRightView.setText(String.format("%s模式", rewardTask.getSubmit_right()));

            String[] subTabs = splitSubTabs(rewardTask.getSub_tab());
            // With fewer than four parts, the layout's tab texts stay; parts after the fourth are
            // ignored.
            if (null != subTabs && subTabs.length >= 4) {
                ((TextView) findViewById(R.id.tv_sub_tab1)).setText(subTabs[0]);
                ((TextView) findViewById(R.id.tv_sub_tab2)).setText(subTabs[1]);
                ((TextView) findViewById(R.id.tv_sub_tab3)).setText(subTabs[2]);
                ((TextView) findViewById(R.id.tv_sub_tab4)).setText(subTabs[3]);
            }

            if (!TextUtils.isEmpty(rewardTask.getCover())) {

                ImageView imageView = findViewById(R.id.ic_cover);

                try {
                    // 按封面地址中的宽高参数计算图片高度
                    Map<String, String> parameter = AppUtils.getInstance().parseUrlParams(rewardTask.getCover());
                    if (null != parameter && parameter.get("w") != null && parameter.get("h") != null) {
                        // The cover width is the screen width minus 52dp, and the height keeps the
                        // URL's h-to-w ratio. For example, 360dp at density 2 is 720 px, and w 600
                        // with h 300 gives 720 * 300 / 600 = 360 px, with the multiply done before
                        // the integer divide.
                        float width = ScreenUtils.getInstance().getScreenWidthDp() - 52.f;
                        int coverHeight = ScreenUtils.getInstance().dp2px(width) * AppUtils.getInstance().parseInt(parameter.get("h")) / AppUtils.getInstance().parseInt(parameter.get("w"));

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = coverHeight;
                    }
                } catch (Throwable e) {
                    // Any failure while parsing or sizing is printed, and the layout height is
                    // left unchanged.
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the cover loads even when sizing fails.
                    ImageLoader.getInstance().displayImageSkipMemoryCache(imageView, rewardTask.getCover());
                }
            }
        }

        submitRightView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View submitRightView = findViewById(R.id.btn_perview2);
                // Runs once, because the overlay needs the button's final position and width.
                submitRightView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showTaskOverlay(submitRightView);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 from the status screen closes this one; other results leave it open.
        if (100 == requestCode && 101 == resultCode) {
            finish();
        }
    }


    @Override
    public void initData() {

    }

    private String[] splitSubTabs(String subTab) {
        try {
            if (!TextUtils.isEmpty(subTab)) {
                // split is called without a limit, so trailing empty parts are dropped.
                return subTab.split(",");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Null for an empty or null string, or if splitting throws.
        return null;
    }

    private void showTaskOverlay(View view) {
        ViewGroup viewGroup = ((ViewGroup) getWindow().getDecorView());
        if (null != viewGroup.findViewById(R.id.reward_task)) {
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task));
        }

        GifImageView gifImageView = new GifImageView(this);
        gifImageView.createImageView(ScreenUtils.getInstance().dp2px(42), ViewGroup.LayoutParams.WRAP_CONTENT);
        gifImageView.setAdjustViewBounds(true);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setId(R.id.reward_task);
        gifImageView.setLayoutParams(frameLayoutParam);
        viewGroup.addView(gifImageView);

        // getLocationInWindow
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Puts the hand at the button's horizontal center minus 12dp and 31dp below its top. For
        // example, a button at x 200 that is 300 px wide gives x 350 - 12dp.
        gifImageView.setX(location[0] + view.getMeasuredWidth() / 2 - ScreenUtils.getInstance().dp2px(12));
        gifImageView.setY(location[1] + ScreenUtils.getInstance().dp2px(31));
        gifImageView.setImageResource(R.drawable.ic_guide_hand_static);

    }

    @Override
    public void finish() {
        super.finish();
        // The overlay is removed after every finish call, including from the close button and from
        // result 101.
        removeTaskOverlay();
    }

    /**
     * Left empty, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }


    private void removeTaskOverlay() {
        ViewGroup viewGroup = ((ViewGroup) getWindow().getDecorView());
        if (null != viewGroup.findViewById(R.id.reward_task)) {
            viewGroup.removeView(viewGroup.findViewById(R.id.reward_task));
        }
    }

    private String getSubmitLabel(int id) {
        RewardTask rewardTask = RewardTaskManager.getInstance().getRewardTask();

        if (null != rewardTask) {
            // Any id other than the left button maps to submit_right.
            return id == R.id.btn_perview1 ? rewardTask.getSubmit_left() : rewardTask.getSubmit_right();
        }

        // Fallback label used when no task is loaded.
        return "未知";
    }
}

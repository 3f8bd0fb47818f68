/*
 * Full-screen dialog that takes a non-VIP user through a reward flow to unlock VIP and closes
 * itself once the user is VIP. show picks the background from app config: an image URL, a remote
 * video, or a bundled local video. initViews wires one click listener onto five buttons and calls
 * updateContent, which sets the close button, title and button text, and dismisses once the
 * refreshed user is VIP. The text in tv_deblocking doubles as state: the click handler compares it
 * with the request and error strings to choose between waiting, retrying the refresh, or starting
 * a reward.
 */
package app.superuser.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;
import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.appinfo.Analytics;
import app.base.BaseDialog;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.reward.RewardTaskManager;
import app.span.RoundRectSpan;
import app.ui.toast.ToastUtils;

import com.android.player.VideoView;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.Book;
import com.solbeno.red.app.entity.SuperDeblocking;
import com.solbeno.red.app.ui.view.SuperUserInit;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.widget.GifImageView;

import rx.functions.Action1;

import java.util.List;

public class SuperUserDialog extends BaseDialog {
    
    /**
     * Set by the two video paths and released and nulled in dismiss; it stays null when a cover
     * image is shown, which dismiss checks for.
     */
    public VideoView videoView;
    /**
     * Assigned only in initViews when the numeric vip count is not positive; otherwise null, so
     * every use checks for null.
     */
    public SuperUserInit userInitView;

    public SuperUserDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_super_user);
        setFullScreen();
        // Neither back nor an outside touch closes the dialog; in this class it closes through the
        // close button, the VIP branch of updateContent, or a direct dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示VIP申请中界面并刷新用户信息
     */
    private void showRewardRequest() {
        // Swaps the init view for the status panel and sets the request text, which makes further
        // clicks no-ops until the refresh answers.
        if (userInitView != null) {
            userInitView.release();
            userInitView.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_deblocking)).setText(AdDataStore.getInstance().getStrings().getVip_requst());
        // On success updateContent(false) either dismisses, if the user is now VIP, or replaces
        // the request text with the submit text; on failure the error text is set, so the next
        // click retries this method.
        UserManager.getInstance().refreshUserInfo(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                updateContent(false);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                ((TextView) findViewById(R.id.tv_deblocking)).setText(AdDataStore.getInstance().getStrings().getVip_error());
            }
        });
    }

    /**
     * 移除滑动手势箭头
     */
    private void removeHandleView() {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        // Lookup uses the fixed handle id on the decor view, so it removes the arrow that
        // showHandleView added.
        if (viewGroup.findViewById(R.id.handle) != null) {
            viewGroup.removeView(viewGroup.findViewById(R.id.handle));
        }
    }

    /**
     * 设置滑动手势箭头
     */
    private void showHandleView(View view, int[] location, int[] screen) {
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        if (viewGroup.findViewById(R.id.handle) != null) {
            viewGroup.removeView(viewGroup.findViewById(R.id.handle));
        }
        // The old arrow is already removed, so a call with a null location or screen just clears
        // it.
        if (null == location || null == screen) {
            return;
        }
        GifImageView gifImageView = new GifImageView(viewGroup.getContext());
        // Width 62 dp with wrap-content height; the frame params below are match-parent, and setX
        // and setY then shift the view from the decor's origin.
        gifImageView.createImageView(ScreenUtils.getInstance().dp2px(62.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        gifImageView.setAdjustViewBounds(true);
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gifImageView.setId(R.id.handle);
        viewGroup.addView(gifImageView, layoutParams);
        // Example: location {100, 400}, screen {201, 80}, and 7.5 dp at 15 px give X = 100 + 100 +
        // 15 = 215 and Y = 400 + 40 = 440; the halves use integer division, so 201/2 is 100.
        gifImageView.setX(location[0] + screen[0] / 2 + ScreenUtils.getInstance().dp2px(7.5f));
        gifImageView.setY(location[1] + screen[1] / 2);
        gifImageView.setImageResource(R.drawable.ic_fyvii_gcqt_handel_beoy_afkldo_static);
    }

    /** 播放默认本地视频 */
    private void playLocalVideo() {
        // super.show is called directly because this class's show calls into this method and would
        // otherwise recurse.
        super.show();
        Book.getInstance().setVipShow(true);
        videoView = findViewById(R.id.video_player);
        try {
            videoView.setLoop(true);
            videoView.setSoundMute(true);
            videoView.setZoomModel(1);
            // Plays the bundled raw video, looping and muted, through an android.resource URI
            // built from the app's package name and the resource id.
            videoView.setDataSource("android.resource://" + getContext().getPackageName() + "/" + R.raw.deblocking_new);
            videoView.prepareAsync();
        } catch (Throwable throwable) {
            // Setup failures are only printed; the dialog stays shown without video.
            throwable.printStackTrace();
        }
    }

    /** 播放背景图片 */
    private void showCoverImage(String url) {
        // show only passes non-empty URLs here, so this fallback runs only for an empty argument
        // and cannot loop back from show.
        if (TextUtils.isEmpty(url)) {
            show();
            return;
        }
        super.show();
        Book.getInstance().setVipShow(true);
        ImageView imageView = findViewById(R.id.dialog_cover);
        // Loads the image while bypassing the memory cache; videoView is not set on this path.
        ImageLoader.getInstance().displayImageSkipMemoryCache(imageView, url);
    }

    /**
     * isFirst is true only from initViews, where the one-time title, name and tips are filled; the
     * refresh callback passes false, so only the close button, VIP check and button text update.
     */
    private void updateContent(boolean isFirst) {
        SuperDeblocking deblocking = AppUtils.getInstance().getAppConfig().getDeblocking();
        // vip is parsed as a number: a positive count hides the close button; otherwise it shows
        // only when show_close is exactly "1".
        if (AppUtils.getInstance().parseInt(UserManager.getInstance().getVip()) > 0) {
            findViewById(R.id.btn_close).setVisibility(View.GONE);
        } else {
            //设置关闭按钮的显示
            findViewById(R.id.btn_close).setVisibility(deblocking != null && "1".equals(deblocking.getShow_close()) ? View.VISIBLE : View.GONE);
        }

        if (isFirst) {
            //设置底部文字说明
            ((TextView) findViewById(R.id.tv_tips2)).setText(deblocking != null ? deblocking.getDeblocking_tips2() : "");

            //设置标题的显示
            TextView tvTips = findViewById(R.id.tv_tips);
            ImageView ivTips = findViewById(R.id.iv_tips);
            if (null != deblocking) {
                ((TextView) findViewById(R.id.tv_appname)).setText(deblocking.getName());
            }
            // The styled title needs a non-empty title and at least one attribute entry;
            // otherwise, or if styling throws, the image tip is shown instead of the text.
            if (deblocking != null && !TextUtils.isEmpty(deblocking.getTitle())
                    && deblocking.getTitle_attribute() != null && deblocking.getTitle_attribute().size() > 0) {
                try {
                    SpannableString spannableStringBuilder = new SpannableString(deblocking.getTitle());
                    //"10,13,12,#227DFF,#FFFFFF"
                    List<String> title_attribute = deblocking.getTitle_attribute();
                    for (int i = 0; i < title_attribute.size(); i++) {
                        // Each entry is start,end,radius-dp,color,color; the sample above spans
                        // characters 10 to 12 with a 12 dp radius converted to pixels and the two
                        // colors passed in order; entries with fewer than five fields are skipped.
                        String[] splitArray = title_attribute.get(i).split(",");
                        if (splitArray != null && splitArray.length >= 5) {
                            //开始设置span格式
                            spannableStringBuilder.setSpan(new RoundRectSpan(ScreenUtils.getInstance().dp2px(AppUtils.getInstance().parseFloat(splitArray[2])),
                                            Color.parseColor(splitArray[3]), Color.parseColor(splitArray[4])),
                                    AppUtils.getInstance().parseInt(splitArray[0]),
                                    AppUtils.getInstance().parseInt(splitArray[1]),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    ivTips.setVisibility(View.GONE);
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText(spannableStringBuilder);
                } catch (Throwable throwable) {
                    // An unparseable color or an out-of-range index throws, and the whole styled
                    // title gives way to the image tip.
                    throwable.printStackTrace();
                    tvTips.setVisibility(View.GONE);
                    ivTips.setVisibility(View.VISIBLE);
                }
            } else {
                tvTips.setVisibility(View.GONE);
                ivTips.setVisibility(View.VISIBLE);
            }
        }
        // VIP check through isVip, separate from the numeric vip count used for the close button.
        if (UserManager.getInstance().isVip()) {
            try {
                if (userInitView != null) {
                    userInitView.release();
                }
                Analytics.getInstance().notifyObservers("a");
                // Falls back to fixed text when the config has no success message.
                ToastUtils.showCenterVipToast(deblocking != null && !TextUtils.isEmpty(deblocking.getDeblocking_success()) ? deblocking.getDeblocking_success() : "领取成功");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // dismiss runs in finally, so the dialog closes even if the release, the analytics
                // call or the toast throws.
                dismiss();
            }
        } else {
            if (deblocking != null) {
                // Remaining count is config minus vip, both parsed as ints; config 5 and vip 2
                // format the submit template with 3, so the template needs an integer placeholder.
                int res = AppUtils.getInstance().parseInt(UserManager.getInstance().getConfig()) - AppUtils.getInstance().parseInt(UserManager.getInstance().getVip());
                ((TextView) findViewById(R.id.tv_deblocking)).setText(String.format(deblocking.getDeblocking_submit(), res));
            }
        }
    }

    @Override
    public void dismiss() {
        // Clears the arrow and the VIP-showing flag, then releases and detaches the player before
        // the base dismiss.
        removeHandleView();
        Book.getInstance().setVipShow(false);
        if (videoView != null) {
            videoView.release();
            AppUtils.getInstance().removeFromParent(videoView);
            // Nulling keeps a second dismiss from releasing the player again.
            videoView = null;
        }
        super.dismiss();
    }

    @Override
    public void initViews() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_close only dismisses; the other four buttons share one flow driven by the
                // current text of tv_deblocking.
                if (v.getId() == R.id.btn_close) {
                    dismiss();
                } else {
                    String buttonText = ((TextView) findViewById(R.id.tv_deblocking)).getText().toString();
                    // Error text means the last refresh failed, so the click retries it.
                    if (AdDataStore.getInstance().getStrings().getVip_error().equals(buttonText)) {
                        showRewardRequest();
                    } else if (AdDataStore.getInstance().getStrings().getVip_requst().equals(buttonText)) {
                        // Request text means a refresh is pending, so the click is ignored.
                        return;
                    } else {
                        // A pending reward task is opened in preference to starting a new reward.
                        if (RewardTaskManager.getInstance().hasRewardTask()) {
                            RewardTaskManager.getInstance().openTaskActivity();
                        } else {
                            RewardLauncher.getInstance().startRewardWithScene("1", 1, null).subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig postConfig) {
                                    // Only a non-null config with a non-empty ad code continues;
                                    // otherwise the click ends with no visible effect.
                                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                        showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
                                        // Reports the reward while a loading dialog is up; both
                                        // outcomes dismiss that loading dialog first, and success
                                        // moves to the request state.
                                        UserManager.getInstance().reportDefaultAd(new ApiCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                dismissLoadingDialog();
                                                showRewardRequest();
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                dismissLoadingDialog();
                                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
            }
        };
        findViewById(R.id.btn_deblocking).setOnClickListener(onClickListener);
        findViewById(R.id.btn_1).setOnClickListener(onClickListener);
        findViewById(R.id.btn_2).setOnClickListener(onClickListener);
        findViewById(R.id.btn_3).setOnClickListener(onClickListener);
        findViewById(R.id.btn_close).setOnClickListener(onClickListener);
        // Users with a positive vip count skip the init view and see the status panel; others get
        // the init view, whose location callback places the arrow through showHandleView.
        if (AppUtils.getInstance().parseInt(UserManager.getInstance().getVip()) > 0) {
            findViewById(R.id.el_init).setVisibility(View.GONE);
            findViewById(R.id.ll_deblocking).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_deblocking).setVisibility(View.GONE);
            userInitView = findViewById(R.id.el_init);
            userInitView.setVisibility(View.VISIBLE);
            userInitView.setLocationInScreenListener(new SuperUserInit.ViewLocationListener() {
                @Override
                public void onViewLocated(View view, int[] location, int[] screen) {
                    showHandleView(view, location, screen);
                }
            });
            // The listener is registered before refreshView, so any location reported while
            // refreshing reaches showHandleView.
            userInitView.refreshView();
            findViewById(R.id.el_init).setVisibility(View.VISIBLE);
        }
        // First content pass after wiring; if the user is already VIP this dismisses the dialog at
        // once.
        updateContent(true);
    }

    /**
     * 播放后台vip视频链接
     * @param littleVideo
     */
    public void playVideoUrl(String littleVideo) {
        // Public entry for a remote video; an empty URL falls back to show, which chooses by
        // config.
        if (TextUtils.isEmpty(littleVideo)) {
            show();
            return;
        }
        super.show();
        Book.getInstance().setVipShow(true);
        videoView = findViewById(R.id.video_player);
        try {
            videoView.setLoop(true);
            videoView.setSoundMute(true);
            videoView.setZoomModel(1);
            // The remote URL goes straight to the player; setup errors are printed and the dialog
            // stays shown.
            videoView.setDataSource(littleVideo);
            videoView.prepareAsync();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Routing: no config or an empty bg_image plays the bundled video; a bg_image ending in
        // .jpg, .png, .jpeg, .gif or .webp is shown as a cover image; anything else is played as
        // video.
        SuperDeblocking deblocking = AppUtils.getInstance().getAppConfig().getDeblocking();
        if (null != deblocking) {
            if (!TextUtils.isEmpty(deblocking.getBg_image())) {
                String bg = deblocking.getBg_image();
                // The suffix test is case-sensitive and checks the whole string, so "a.PNG" or
                // "a.jpg?s=1" go to playVideoUrl.
                if (bg.endsWith(".jpg") || bg.endsWith(".png") || bg.endsWith(".jpeg") || bg.endsWith(".gif") || bg.endsWith(".webp")) {
                    showCoverImage(bg);
                } else {
                    playVideoUrl(bg);
                }
            } else {
                playLocalVideo();
            }
        } else {
            playLocalVideo();
        }
    }
}

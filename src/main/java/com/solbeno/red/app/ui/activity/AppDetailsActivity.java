/*
 * Shows the details of one app item passed in as JSON, and on the start button runs a reward flow
 * before opening the item's destination. onCreate sets the layout and then calls loadIntent, which
 * parses the extra, fills the header views and keeps appId, icon and jumpUrl in fields. The start
 * button's click handler reads those fields later, so a new intent delivered through onNewIntent
 * changes what the button opens. initViews wires the title, the shared describe and tips text, the
 * click flow, and a one-shot layout listener that places an animated hand over the button.
 */
package com.solbeno.red.app.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.decoration.RoundOutlineProvider;
import app.ui.toast.ToastUtils;
import app.appinfo.AppConfigManager;
import app.appinfo.AppVersionManager;
import app.appinfo.UriRouter;
import app.account.UserManager;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.reward.RewardTaskManager;
import app.superuser.dialog.PermissionTipsDialog;
import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.app.entity.App;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.html.activity.HtmlActivity;
import com.solbeno.red.main.entity.AppsConfig;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.mode.data.WindowAppInfo;
import com.solbeno.red.widget.GifImageView;
import com.solbeno.red.widget.TitleView;

public class AppDetailsActivity extends BaseActivity {
    public static final String TAG = "AppDetailsActivity";

    public String appId;
    public String icon;
    public String jumpUrl;

    /**
     * Called after setContentView, because every findViewById here needs the inflated layout. It
     * reads the "json" extra written by the list row, which is a Gson-serialized App or
     * AppRecommend.
     */
    private void loadIntent(Intent intent) {
        String json = intent.getStringExtra("json");
        // Without JSON there is nothing to show, so the screen shows a notice and closes itself.
        // The return keeps the rest of the method from running on a closing activity.
        if (TextUtils.isEmpty(json)) {
            ToastUtils.showBottomNotice("参数错误！");
            finish();
            return;
        }
        // The anonymous TypeToken subclass carries the App type to Gson. Fields missing from the
        // JSON stay at their defaults.
        App appDetailInfo = new Gson().fromJson(json, new TypeToken<App>() {
        }.getType());

        // The item's icon and title go into the shared AppConfigManager, so other code that reads
        // the window app info sees the item opened last.
        WindowAppInfo windowAppInfo = new WindowAppInfo();
        windowAppInfo.setIcon(appDetailInfo.getIcon());
        windowAppInfo.setName(appDetailInfo.getTitle());
        AppConfigManager.getInstance().setWindowAppInfo(windowAppInfo);

        // These three fields feed the start button's dialog and its navigation. They are
        // overwritten on each loadIntent.
        this.appId = appDetailInfo.getId();
        this.icon = appDetailInfo.getIcon();
        this.jumpUrl = appDetailInfo.getJump_url();
        // 更新时间
        ((TextView) findViewById(R.id.tv_date)).setText(String.format(AdDataStore.getInstance().getStrings().getApp_text_update(), appDetailInfo.getDate()));
        ((TextView) findViewById(R.id.tv_people)).setText(String.format(AdDataStore.getInstance().getStrings().getApp_text_people(), appDetailInfo.getNumber()));

        // 加载应用头像和名字
        ImageView appIcon = findViewById(R.id.iv_app_icon);
        TextView appName = findViewById(R.id.tv_app_name);

        // setOutlineProvider exists only from API 21, so older devices get square icon corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appIcon.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(6.0F)));
        }

        // Category "2" shows this app's own name and launcher icon instead of the item's title and
        // icon.
        if ("2".equals(appDetailInfo.getItem_category())) {
            appName.setText(AppVersionManager.getInstance().getAppName());
            appIcon.setImageResource(R.drawable.ic_launcher);
        } else {
            // An empty icon URL gets a bundled placeholder cover. Otherwise the image loads while
            // skipping the memory cache.
            if (TextUtils.isEmpty(appDetailInfo.getIcon())) {
                appIcon.setImageResource(R.drawable.recommend_guf_omhxl_ijwzgj_aotbp_cover);
            } else {
                ImageLoader.getInstance().displayImageSkipMemoryCache(appIcon, appDetailInfo.getIcon());
            }
            appName.setText(AppUtils.getInstance().fromHtml(appDetailInfo.getTitle()));
        }
    }

    @Override
    public void initViews() {
        // 加载标题
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(AdDataStore.getInstance().getStrings().getApp_details_title());
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                onBackPressed();
            }
        });
        // The describe and tips text come from the global app config, not from the item. When that
        // config is null they keep their layout defaults.
        AppsConfig appConfig = AppUtils.getInstance().getAppConfig().getApp_config();
        if (appConfig != null) {
            ((TextView) findViewById(R.id.tv_describe)).setText(AppUtils.getInstance().fromHtml(appConfig.getApp_describe()));
            ((TextView) findViewById(R.id.tv_tips)).setText(AppUtils.getInstance().fromHtml(appConfig.getApp_tips()));
        }

        // A pending reward task takes priority over everything else. Otherwise the reward flow
        // runs, and its result decides whether the permission tips dialog appears.
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RewardTaskManager.getInstance().hasRewardTask()){
                    RewardTaskManager.getInstance().openTaskActivity();
                    return;
                }

                // The subscriber gets a PostConfig. Only a non-null one with a non-empty ad code
                // goes on to the report and the dialog.
                RewardLauncher.getInstance().startRewardWithScene("6", 2, null).subscribe(new rx.functions.Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                        // A missing result or an empty ad code ends the click silently, with no
                        // dialog and no report.
                        if (null == postConfig || TextUtils.isEmpty(postConfig.getAd_code())) {
                            return;
                        }

                        // The result can arrive after the user has left the screen. Showing a
                        // dialog on a finishing activity would fail, so the flow stops here.
                        if (AppDetailsActivity.this.isFinishing()) {
                            return;
                        }
                        UserManager.getInstance().reportAd("2", null);

                        // Any Throwable from building or showing the dialog is printed and
                        // swallowed, so a failure leaves the screen as it was.
                        try {
                            PermissionTipsDialog.create(getContext())
                                    .loadCover(icon)
                                    .setResultListener(new PermissionTipsDialog.ResultCallback() {
                                        @Override
                                        public void onResult(int event) {
                                            // Only event 1 navigates. Every other event just lets
                                            // the dialog close.
                                            if (1 == event) {
                                                if (!TextUtils.isEmpty(jumpUrl)) {
                                                    // A scheme URI is handed to the router as it is. Any
                                                    // other non-empty value is opened as a web page in
                                                    // HtmlActivity under the "url" extra.
                                                    if (UriRouter.isSchemeUri(jumpUrl)) {
                                                        UriRouter.openUri(jumpUrl);
                                                    } else {
                                                        UriRouter.startActivityWithExtras(HtmlActivity.class.getCanonicalName(), "url", jumpUrl);
                                                    }
                                                } else {
                                                    // When the item has no jump URL, the global config
                                                    // decides instead. Its url opens in HtmlActivity
                                                    // first, then its jump_url goes to the router, and
                                                    // with neither set the screen goes back.
                                                    AppsConfig appConfig = AppUtils.getInstance().getAppConfig().getApp_config();

                                                    if (null != appConfig && (!TextUtils.isEmpty(appConfig.getUrl()) || !TextUtils.isEmpty(appConfig.getJump_url()))) {
                                                        if (!TextUtils.isEmpty(appConfig.getUrl())) {
                                                            UriRouter.startActivityWithExtras(HtmlActivity.class.getCanonicalName(), "url", appConfig.getUrl());

                                                        } else if (!TextUtils.isEmpty(appConfig.getJump_url())) {
                                                            UriRouter.openUri(appConfig.getJump_url());
                                                        } else {
                                                            onBackPressed();
                                                        }
                                                    } else {
                                                        onBackPressed();
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .show();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    }
                });
            }
        });

        // The button's position is known only after layout, so the hand image is placed from a
        // global layout callback.
        findViewById(R.id.btn_start).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View startView = findViewById(R.id.btn_start);
                // Removing the listener first makes the placement run once. Without it, every
                // later layout pass would move and reset the image again.
                startView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] loc = new int[2];
                startView.getLocationInWindow(loc);

                GifImageView gifImageView = findViewById(R.id.handle);
                gifImageView.setVisibility(View.VISIBLE);
                gifImageView.createImageView(ScreenUtils.getInstance().dp2px(62.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
                gifImageView.setAdjustViewBounds(true);
                gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The right edge of the 62dp-wide image lines up with the button's right edge.
                // With a button at x 100 that is 300px wide, on a density where 62dp is 186px, x
                // is 100 + 300 - 186 = 214.
                gifImageView.setX(loc[0] + startView.getMeasuredWidth() - ScreenUtils.getInstance().dp2px(62.0F));
                // The image starts a third of the way down the button. For a button at y 500 that
                // is 150px tall, that gives 500 + 50 = 550.
                gifImageView.setY(loc[1] + startView.getMeasuredHeight() / 3);
                gifImageView.setImageResource(R.drawable.ic_fyvii_gcqt_handel_beoy_afkldo_static);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        loadIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fills the screen again from the new intent, which replaces appId, icon and jumpUrl for
        // the start button.
        loadIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

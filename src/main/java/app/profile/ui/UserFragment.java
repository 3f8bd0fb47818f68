/*
 * Profile screen showing the current user's nickname, id and avatar, the cache size, the app
 * version and an ad slot, with pull-to-refresh. initViews prefills the header from UserManager.
 * The UserPresenter then loads the profile and cache size in onViewCreated, again on
 * pull-to-refresh, and the profile again on becoming visible. Results return through showUserInfo,
 * showUserInfoError and showCacheSize, and each of these stops the spinner. Row clicks clear the
 * cache, show a version toast, launch a reward flow, or open a CollectFragment in a child
 * container.
 */
package app.profile.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.manager.AdConfigManager;
import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;
import app.appinfo.Analytics;
import app.base.BaseFragment;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.config2.ToastUtils;
import app.reward.RewardTaskManager;
import app.account.UserManager;
import app.contract.UserContract;
import app.account.api.UserPresenter;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.mode.view.ExpressAdView;
import com.solbeno.red.user.entity.UserInfo;
import com.solbeno.red.widget.SettingItemView;

import rx.functions.Action1;

import java.io.File;

public class UserFragment extends BaseFragment<UserPresenter> implements UserContract.UserView {

    public SwipeRefreshLayout refreshLayout;
    public ExpressAdView adView;

    public UserFragment() {}

    @SuppressLint("ValidFragment")
    public UserFragment(int sourceType, String title) {
        this.sourceType = sourceType;
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_persenter;
    }

    @Override
    public void loadData() {}

    /**
     * Binds only when UserManager holds a non-empty user id. Each field comes from userInfo when
     * it is non-null, otherwise from UserManager. The nickname is URL-decoded and the id gets an
     * "ID:" prefix, so user id 42 shows as "ID:42".
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            TextView nickNameView = findView(R.id.user_tv_nickname);
            nickNameView.setText(AppUtils.getInstance().urlDecode(userInfo == null ? UserManager.getInstance().getNickname() : userInfo.getNickname()));

            TextView userIdView = findView(R.id.user_tv_id);
            userIdView.setText(new StringBuilder().append("ID:").append(userInfo == null ? UserManager.getInstance().getUserId() : userInfo.getUserid()).toString());

            ImageView avatarView = findView(R.id.user_avatar);
            ImageLoader.getInstance().displayAvatar(avatarView, (userInfo == null ? UserManager.getInstance().getAvatar() : userInfo.getAvatar()));
        }
    }

    //广告信息绑定
    public void bindAdView(PostConfig postEntity) {
        // The ad view is set up and loaded once: later calls find adView already set and do
        // nothing. Nothing happens without a presenter or with a null config.
        if (presenter != null) {
            if (adView == null && postEntity != null) {
                adView = findView(R.id.user_ad_view);
                // The width is the screen width in dp; type, source and code come from the
                // PostConfig before loadAd starts it.
                adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp());
                adView.setAdType(postEntity.getAd_type());
                adView.setAdSource(postEntity.getAd_source());
                adView.setAdPost(postEntity.getAd_code());
                adView.loadAd();
            }
        }
    }


    @Override
    public void showCacheSize(double fileSize) {
        // Either of the two concurrent loads may finish first, so each result callback stops the
        // spinner only if it is still running.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        SettingItemView cacheView = findView(R.id.user_tab_cache);
        String sizeStr = null;
        try {
            // %s prints the double's plain text, so 12.5 becomes "12.5M"; any exception while
            // formatting or setting the title is only printed.
            sizeStr = String.format("%sM", fileSize);
            cacheView.setItemMoreTitle(sizeStr);//设置文件大小
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress(String showMoreInfo) {
        // Only tag "1", sent by pull-to-refresh, opens the loading dialog; "0" from creation,
        // visibility and cache loads shows nothing.
        if ("1".equals(showMoreInfo)) {
            showProgressDialog(AdDataStore.getInstance().getStrings().getText_loading());
        }
    }

    @Override
    public void showUserInfoError(String tag, int codeHttp, String message) {
        // All UI work is skipped once isActivityInvalid reports the host unusable; otherwise the
        // spinner and dialog are closed without showing the message.
        if (isActivityInvalid()) return;

        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        dismissProgressDialog();
    }

    @Override
    public void showUserInfo(String tag, UserInfo user) {

        if (isActivityInvalid()) return;

        dismissProgressDialog();

        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // UserPresenter has already written this profile into UserManager, so the user-id check in
        // bindUserInfo passes for a freshly loaded user.
        bindUserInfo(user);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is attached before both loads start so their callbacks reach this view;
        // tag "0" keeps the dialog hidden on first load.
        presenter = new UserPresenter();
        presenter.attachView(this);

        presenter.loadCacheSize(Analytics.getInstance().getCachePath());
        presenter.loadUserInfo("0");
    }

    @Override
    public void initViews() {

        View statusBarView = findView(R.id.user_status_bar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // The status bar spacer takes the device's status bar height through its existing layout
        // params.
        layoutParams.height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        TextView nickNameView = findView(R.id.user_tv_nickname);
        // The header is filled from stored UserManager values first, so it shows something before
        // loadUserInfo returns.
        nickNameView.setText(AppUtils.getInstance().urlDecode(UserManager.getInstance().getNickname()));

        //用户ID 修改值
        TextView userIdView = findView(R.id.user_tv_id);
        userIdView.setText(new StringBuilder().append("ID:").append(UserManager.getInstance().getUserId()).toString());

        ImageView avatarView = findView(R.id.user_avatar);
        ImageLoader.getInstance().displayAvatar(avatarView, UserManager.getInstance().getAvatar());

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.user_tab_cache:
                        File path = new File(Analytics.getInstance().getCachePath());
                        // The toast and size reload happen only when deleteDir reports success; on
                        // failure nothing is shown.
                        if (AppUtils.getInstance().deleteDir(path)) {
                            ToastUtils.showToast(AdDataStore.getInstance().getStrings().getCache());
                            if (presenter != null) presenter.loadCacheSize(Analytics.getInstance().getCachePath());
                        }
                        break;
                    case R.id.user_tab_version:
                        ToastUtils.showToast(AdDataStore.getInstance().getStrings().getVersion());
                        break;
                    case R.id.user_tab_super:
                        loadAdConfig();
                        break;
                    case R.id.user_btn_withdraw:
                        // The container is made visible and its content replaced, so repeated taps
                        // swap in a fresh CollectFragment instead of stacking them.
                        findView(R.id.user_collect_container).setVisibility(View.VISIBLE);
                        getChildFragmentManager().beginTransaction().replace(R.id.user_collect_container, new CollectFragment()).commit();
                        break;
                }
            }
        };
        SettingItemView version = findView(R.id.user_tab_version);
        version.setOnClickListener(onClickListener);

        View cacheView = findView(R.id.user_tab_cache);
        cacheView.setOnClickListener(onClickListener);

        View withdrawButton = findView(R.id.user_btn_withdraw);
        withdrawButton.setOnClickListener(onClickListener);

        View superTabView = findView(R.id.user_tab_super);
        superTabView.setOnClickListener(onClickListener);

        version.setItemMoreTitle(AppUtils.getInstance().getVersionName());

        refreshLayout = findView(R.id.user_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load is running, a new pull is refused and the spinner is stopped at
                // once, since nothing is requested that would stop it later.
                if (presenter == null || presenter.isLoading()) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // Tag "1" makes showProgress open the loading dialog, which closes with the
                // profile result; the spinner is stopped by whichever result callback arrives
                // first.
                presenter.loadUserInfo("1");
                presenter.loadCacheSize(Analytics.getInstance().getCachePath());
            }
        });


    }

    private void loadAdConfig() {
        // A pending reward task takes priority and opens its activity instead of starting a new
        // reward flow.
        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().openTaskActivity();
            return;
        }

        RewardLauncher launcher = RewardLauncher.getInstance();
        // Starts the default reward flow with "9" and a null second argument; the emitted
        // PostConfig goes to an empty action and is not used.
        launcher.startRewardDefault("9", null)
                .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postEntity) { }
                });
    }


    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Each time the screen becomes visible, the stream ad is bound and the profile is reloaded
        // without a dialog; bindAdView takes effect only once.
        bindAdView(AdConfigManager.getInstance().getStreamConfig());
        if (presenter != null) {
            presenter.loadUserInfo("0");
        }
    }

    @Override
    public void showErrorView(int codeHttp, String message) {

    }
}

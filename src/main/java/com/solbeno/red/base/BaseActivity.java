/*
 * A base activity that wraps every layout passed to setContentView in a shared frame that also
 * holds a status overlay (LoadingView). Its methods switch that frame between the content, a
 * loading spinner and an error-with-retry state. setContentView builds the wrapper, routes the
 * overlay's refresh action to onRetry, and then calls initViews and initData in that order.
 * Subclasses therefore call setContentView from onCreate and can look up views in initViews.
 * onCreate makes the status bar transparent with content drawn beneath it, and onDestroy detaches
 * the presenter and clears the overlay.
 */
package com.solbeno.red.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.base.BasePresenter;
import app.config2.ScreenUtils;
import ad.manager.AdDataStore;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.widget.LoadingView;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础的Activity，提供统一的状态显示和常用功能
 *
 * @param <P> Presenter类型
 */
public abstract class BaseActivity<P extends BasePresenter> extends BaseTopActivity {

    public static final String TAG = "BaseActivity";
    /**
     * Assigned by subclasses; onDestroy detaches it and sets it to null.
     */
    public P presenter;
    /**
     * Taken from activity_base in setContentView. It is null before that call and after onDestroy,
     * which is why every status method checks it.
     */
    public LoadingView loadingView;
    /**
     * The subclass layout. While a status is shown it is set INVISIBLE, so it keeps its layout
     * space.
     */
    public View contentView;

    /**
     * 显示加载覆盖层
     *
     * @param hideContent 是否隐藏内容视图
     */
    public void showLoadingOverlay(boolean hideContent) {
        // With hideContent set to false, the spinner draws over content that stays visible;
        // showLoadingOverContent uses that mode.
        if (hideContent && null != contentView) {
            contentView.setVisibility(View.INVISIBLE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    /**
     * 隐藏加载覆盖层并显示内容视图
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.clearStatus();
            loadingView.setVisibility(View.GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载错误状态
     */
    public void showLoadError() {
        // Uses the shared error icon with the load-error text supplied by AdDataStore.
        showStatus(R.drawable.status_xqcgrs_ctaouo_kxzz_ndag_error, AdDataStore.getInstance().getStrings().getLoad_error());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike BaseTopActivity, this applies on API 21 and above whether or not
        // transparentStatusBar is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        // Presenter解绑
        if (presenter != null) {
            // The presenter is detached before super.onDestroy so it stops calling back into a
            // view that is being torn down.
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();

        // 清理加载视图
        if (loadingView != null) {
            loadingView.clearStatus();
            loadingView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * 根据ID查找视图
     *
     * @param id 视图ID
     * @return 视图实例
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 应用顶部边距
     *
     * @param apply 是否应用
     */
    public void applyTopMargin(boolean apply) {
        if (apply && loadingView != null) {
            // The cast requires the overlay's parent to be a FrameLayout, as it is in
            // activity_base. The 80 dp top margin leaves that strip at the top of the window
            // uncovered.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
            params.setMargins(0, ScreenUtils.getInstance().dp2px(80.0F), 0, 0);
            loadingView.setLayoutParams(params);
        }
    }

    /**
     * 设置背景透明度
     *
     * @param alpha 透明度值
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Applies to the whole window, from 0 (transparent) to 1 (opaque); for example, 0.5f shows
        // it at half opacity.
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        View baseLayout = getLayoutInflater().inflate(R.layout.activity_base, null);
        contentView = View.inflate(this, layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        contentView.setLayoutParams(params);
        FrameLayout containerLayout = baseLayout.findViewById(R.id.container);
        containerLayout.addView(contentView);
        // Calling the window's setContentView directly avoids running this override again.
        getWindow().setContentView(baseLayout);

        // findViewById only finds the overlay once the wrapper is the window content, so this
        // lookup must follow the line above.
        loadingView = findViewById(R.id.base_status_view);
        loadingView.setOnRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                onRetry();
            }
        });
        // initViews runs before initData, so data loading can use the views it finds.
        initViews();
        initData();
    }

    /**
     * 显示状态信息
     *
     * @param iconResId 图标资源ID
     * @param message   显示消息
     */
    public void showStatus(int iconResId, String message) {
        // 隐藏内容视图
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }

        // 显示状态视图
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            // Shows the message and icon together with the retry action, which leads to onRetry.
            loadingView.showRetryStatus(message, iconResId);
        }
    }

    /**
     * 显示错误信息
     *
     * @param message 错误消息
     */
    public void showErrorMessage(String message) {
        // 使用状态视图显示错误
        showStatus(R.drawable.status_xqcgrs_ctaouo_kxzz_ndag_error, message);
    }

    /**
     * 显示加载覆盖层，不隐藏内容视图
     */
    public void showLoadingOverContent() {
        showLoadingOverlay(false);
    }

    /**
     * 加载失败时的回调
     */
    public void onLoadFailed(String message) {
    }

    /**
     * 重试时的回调
     */
    public void onRetry() {
    }

    public void setLoadingBackground(int color) {
        if (loadingView != null) {
            // -1 is also the int value of Color.WHITE (0xFFFFFFFF), so passing either one gives a
            // white background, and true white cannot be passed through the else branch.
            if (color == -1) {
                loadingView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                loadingView.setBackgroundColor(color);
            }
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }
}

/*
 * Shows a block of recommended apps that loads itself through AppListPresenterImpl. setupLoader
 * must be called to start it: it puts a fixed-height loading view in the container, then creates
 * and attaches a presenter and asks it for the recommendations. Results replace the loading view
 * with one AppsItemView per item. The loaded flag stops later loading or error callbacks from
 * covering content that is already shown, or a section that has already been hidden.
 */
package com.solbeno.red.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.list.contract.AppListContract;
import app.list.presenter.AppListPresenterImpl;
import app.config2.AppUtils;
import app.config2.ScreenUtils;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.app.entity.App;
import com.solbeno.red.app.entity.AppRecommend;
import com.solbeno.red.mode.view.LoadingView;

import java.util.List;

public class AppsRecomendView extends LinearLayout implements AppListContract.View {
    public LoadingView loadingView;
    public AppListPresenterImpl presenter;

    /**
     * Set once recommendations are shown, or once the section is hidden for code -2. After that,
     * showLoading and showErrorView do nothing.
     */
    public boolean loaded = false;

    public AppsRecomendView(Context context) {
        this(context, null);
    }

    public AppsRecomendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsRecomendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_apps_recommend, this);
    }

    /**
     * The loading view is created before the presenter starts loading, so the first showLoading
     * call already has a view to update.
     */
    public void setupLoader() {
        LinearLayout recyclerView = findViewById(R.id.top_recycler_view);
        recyclerView.removeAllViews();

        this.loadingView = new LoadingView(recyclerView.getContext());
        this.loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // The retry path only reloads when setupLoader has already created a presenter.
                if (presenter != null) {
                    presenter.loadRecommendApps();
                }
            }
        });

        // Gives the loading view a 120dp height, so the section keeps a fixed size while empty.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().dp2px(120.0F));
        recyclerView.addView(this.loadingView, layoutParams);

        this.presenter = new AppListPresenterImpl();
        this.presenter.attachView(this);
        this.presenter.loadRecommendApps();
    }

    @Override
    public void showRecommends(List<AppRecommend> recommendList) {
        this.loaded = true;

        AppUtils.getInstance().removeFromParent(this.loadingView);

        LinearLayout recyclerView = findViewById(R.id.top_recycler_view);
        // Clears the container, then adds the rows in list order. An empty list leaves the
        // container empty.
        recyclerView.removeAllViews();

        for (int i = 0; i < recommendList.size(); i++) {
            AppRecommend appRecommend = recommendList.get(i);

            AppsItemView appsItemView = new AppsItemView(recyclerView.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the last row hides its divider. For three items, index 2 gets isLastChild true.
            // The label is never shown in this block.
            appsItemView.bindRecommend(appRecommend, i == recommendList.size() - 1, false);

            recyclerView.addView(appsItemView, layoutParams);
        }
    }

    @Override
    public void showApps(List<App> appsList) {

    }

    @Override
    public void showErrorView(int errorCode, String error) {
        if (loaded) {
            return;
        }

        if (null != this.loadingView) {
            // Code -2 hides the whole section and marks it loaded, so it stays hidden. Other codes
            // show the error with its retry action.
            if (errorCode == -2) {
                this.loaded = true;
                this.loadingView.hideIndicators();
                findViewById(R.id.view_root).setVisibility(GONE);
            } else {
                this.loadingView.showError(error);
            }
        }
    }

    @Override
    public void showLoading(boolean silence) {
        if (loaded) {
            return;
        }

        if (null != this.loadingView) {
            this.loadingView.showLoading();
        }
    }
}

/*
 * Lists the apps that belong to one category id, taken from the launching intent together with the
 * screen title. initViews sets up the views and closes the screen when the id is empty. initData
 * creates and attaches the presenter on first use and asks it for the list. The presenter reports
 * back through showLoading, showApps and showErrorView. Those callbacks switch between a full-list
 * loading view, set as the adapter's empty view, and the swipe-refresh spinner, depending on
 * whether data is already shown.
 */
package com.solbeno.red.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.list.contract.AppListContract;
import app.list.presenter.AppListPresenterImpl;
import app.appinfo.LoginNavigator;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.app.adapter.AppsAdapter;
import com.solbeno.red.app.entity.App;
import com.solbeno.red.app.entity.AppRecommend;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.mode.view.LoadingView;
import com.solbeno.red.widget.TitleView;

import java.util.List;

public class AppsActivity extends BaseActivity<AppListPresenterImpl> implements AppListContract.View {
    public SwipeRefreshLayout swipeRefresh;
    public AppsAdapter adapter;
    public LoadingView listLoadingView;
    /**
     * Category id from the "id" extra. Both initial loading and refreshes load this id.
     */
    public String appId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a delayed VIP check set elsewhere is picked up
        // here.
        LoginNavigator.getInstance().checkDelayedVip();
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        this.appId = intent.getStringExtra("id");
        String appName = intent.getStringExtra("title");
        // Without an id there is nothing to load, so the screen closes. The return skips all view
        // setup.
        if (TextUtils.isEmpty(this.appId)) {
            finish();
            return;
        }

        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(appName);
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                onBackPressed();
            }
        });

        this.swipeRefresh = findViewById(R.id.swipe_refresh);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter can be null before initData has run. A load already in progress is
                // not started twice.
                if (null == presenter || presenter.isLoading()) {
                    return;
                }

                presenter.loadAppDetail(appId);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // The adapter starts with no data, so the loading view set as its empty view shows until
        // the first result.
        this.adapter = new AppsAdapter(null);

        this.listLoadingView = new LoadingView(getContext());
        this.listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // The retry action on the loading view goes through initData, which also creates
                // the presenter if it is still missing.
                initData();
            }
        });
        this.adapter.setEmptyView(this.listLoadingView);
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void initData() {
        if (null == presenter) {
            presenter = new AppListPresenterImpl();
            presenter.attachView(this);
        }

        // A second request while one is running is dropped. The result of the running request
        // still arrives through showApps or showErrorView.
        if (presenter.isLoading()) {
            return;
        }

        presenter.loadAppDetail(this.appId);
    }

    @Override
    public void showRecommends(List<AppRecommend> recommendList) {

    }

    @Override
    public void showApps(List<App> appsList) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (null != listLoadingView) {
            this.listLoadingView.hideIndicators();
        }

        if (null != adapter) {
            // Replaces the whole list. An empty result lets the adapter fall back to its empty
            // view, where the loading indicators are already hidden.
            adapter.setNewData(appsList);
        }
    }

    @Override
    public void showErrorView(int errorCode, String error) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        // Code -2 is shown as an empty state with the message. Any other code shows the error
        // state, whose retry calls initData.
        if (errorCode == -2) {
            if (null != listLoadingView) {
                this.listLoadingView.showEmpty(error);
            }
        } else {
            if (null != listLoadingView) {
                this.listLoadingView.showError(error);
            }
        }
    }

    @Override
    public void showLoading(boolean silence) {
        if (null == adapter) {
            return;
        }

        // With no rows yet, the full loading view shows. With rows present, only the
        // pull-to-refresh spinner shows, so the existing list stays visible.
        if (0 == adapter.getData().size()) {
            if (null != listLoadingView) {
                this.listLoadingView.showLoading();
            }
        } else {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
        }
    }
}

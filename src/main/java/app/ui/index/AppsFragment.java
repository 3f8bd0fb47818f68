/*
 * Lists apps for one source key in a RecyclerView, with pull-to-refresh and a footer that requests
 * the next page. A presenter, created in onActivityCreated, loads pages and reports back through
 * showLoading, showApps and showErrorView. sourceId acts as the page counter: a load from scratch
 * sets it to 1, a footer click increments it, and a failed load other than code -2 decrements it.
 * A LoadingView, set as the adapter's empty view, shows loading, empty and error states while the
 * list has no data.
 */
package app.ui.index;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ad.manager.AdDataStore;
import app.base.BaseFragment;
import app.config2.ScreenUtils;
import app.list.contract.AppListContract;
import app.list.presenter.AppListPresenterImpl;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.app.adapter.AppsAdapter;
import com.solbeno.red.app.entity.App;
import com.solbeno.red.app.entity.AppRecommend;
import com.solbeno.red.app.ui.view.IndexFooterView;
import com.solbeno.red.mode.view.LoadingView;

import java.util.List;

public class AppsFragment extends BaseFragment<AppListPresenterImpl> implements AppListContract.View {

    public LoadingView listLoadingView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public AppsAdapter adapter;
    public IndexFooterView footerView;

    /**
     * The no-argument constructor lets the framework recreate the fragment, and the other one sets
     * the source key whose apps are listed.
     */
    public AppsFragment() {
    }

    public AppsFragment(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean userVisible = getUserVisibleHint();

        presenter = new AppListPresenterImpl();
        presenter.attachView(this);
        // The presenter only exists from this point, and onUserVisible skips loading while it is
        // null, so a fragment that is already visible starts its load here.
        if (userVisible) {
            onUserVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a refresh spinner that was left on when no request is still running.
        if (presenter != null && !presenter.isLoading() && refreshLayout != null && refreshLayout.isShown()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void initViews() {
        refreshLayout = findView(R.id.swipe_refresh);
        // Pull-to-refresh restarts from page 1 and is ignored while a request is in flight.
        refreshLayout.setOnRefreshListener(() -> {
            if (presenter != null && !presenter.isLoading()) {
                sourceId = 1;
                presenter.loadAppList(sourceKey, sourceId);
            }
        });
        RecyclerView recyclerView = findView(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AppsAdapter(null);
        listLoadingView = new LoadingView(getContext());
        listLoadingView.setHeight(ScreenUtils.getInstance().getScreenHeight() / 2);
        // Retry from the loading view reuses onUserVisible, which loads only while the list is
        // empty.
        listLoadingView.setRefreshListener(() -> onUserVisible());
        adapter.setEmptyView(listLoadingView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apps;
    }

    @Override
    public void showRecommends(List<AppRecommend> data) {
    }

    @Override
    public void showApps(List<App> data) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (listLoadingView != null) {
            listLoadingView.hideIndicators();
        }
        if (footerView != null) {
            footerView.setPrimaryText(AdDataStore.getInstance().getStrings().getText_changed());
        }
        if (adapter != null) {
            adapter.setNewData(data);
            // The footer is built on the first page, and only when none is attached, so later
            // pages reuse it. Its click advances sourceId and requests that page with loading
            // shown.
            if (1 == sourceId){
                if (adapter.getFooterLayoutCount() == 0 || footerView == null){
                    footerView = new IndexFooterView(getContext());
                    footerView.setOnClickListener(view -> {
                        if (presenter != null && !presenter.isLoading()) {
                            sourceId++;
                            presenter.loadAppListWithLoading(sourceKey, sourceId, true);
                        }
                    });
                    adapter.addFooterView(footerView);
                }
            }
        }
    }

    @Override
    public void showErrorView(int errorCode, String msg) {
        if (footerView != null) {
            footerView.setPrimaryText(AdDataStore.getInstance().getStrings().getText_changed());
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Code -2 means an empty result and leaves sourceId alone. Other errors step it back so
        // the next footer click asks for the same page again: a failed page 3 leaves sourceId at
        // 2, and the next click requests 3. A failed first load can drop it to 0, which the next
        // fresh load resets to 1.
        if (errorCode == -2) {
            if (listLoadingView != null) {
                listLoadingView.showEmpty(msg);
            }
        } else {
            sourceId--;
            if (listLoadingView != null) {
                listLoadingView.showError(msg);
            }
        }
    }

    @Override
    public void showLoading(boolean canClick) {
        if (adapter != null) {
            // With no items, the empty-view indicator shows progress; with items, the swipe
            // spinner does, so the list stays visible.
            if (adapter.getData().size() == 0) {
                if (listLoadingView != null) {
                    listLoadingView.showLoading();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
            if (canClick && footerView != null) {
                footerView.setSecondaryText(AdDataStore.getInstance().getStrings().getText_loading());
            }
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Loads page 1 only on first show or after the list came back empty, so returning to a
        // filled tab does not reload it.
        if (presenter != null && !presenter.isLoading() && adapter != null && adapter.getData().size() == 0) {
            sourceId = 1;
            presenter.loadAppList(sourceKey, sourceId);
        }
    }
}

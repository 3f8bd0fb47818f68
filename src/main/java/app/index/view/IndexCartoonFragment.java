/*
 * Shows the home cartoon list with a pull-to-refresh layout, an adapter whose empty view is a
 * loading view, and an optional banner header. The fragment builds its presenter once the activity
 * exists, and the first load happens when the page is visible and the list is still empty. Results
 * come back through showCartoon or showErrorView. While the list is empty, progress appears in the
 * loading view; once it holds data, progress uses the pull-to-refresh spinner.
 */
package app.index.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.cartoon.contract.CartoonListContract;
import app.cartoon.list.CartoonPresenter;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.adapter.IndexCartoonAdapter;
import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.cartoons.entity.IndexCartoonData;
import com.solbeno.red.cartoons.entity.IndexDatatItem;
import com.solbeno.red.cartoons.view.CartoonHeaderView;
import com.solbeno.red.mode.view.LoadingView;
import com.solbeno.red.model.AppLinerLayoutManager;

import java.util.List;

public class IndexCartoonFragment extends BaseFragment<CartoonPresenter> implements CartoonListContract.CartoonListView {

    public SwipeRefreshLayout refreshLayout;
    public IndexCartoonAdapter cartoonAdapter;
    public LoadingView listLoadingView;
    public CartoonHeaderView headerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_books;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The visibility hint is read before the presenter is built, and the first load runs here
        // only if the page is already visible.
        boolean isVisibleToUser = getUserVisibleHint();
        presenter = new CartoonPresenter();
        presenter.attachView(this);
        if (isVisibleToUser) {
            onUserVisible();
        }
    }

    @Override
    public void initViews() {
        refreshLayout = findView(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the list even when it already has data, but a request
                // that is already running is not restarted.
                if (presenter != null && !presenter.isRequesting())
                    presenter.loadIndex();
            }
        });
        RecyclerView recyclerView = findView(R.id.recycler_view);
        AppLinerLayoutManager linearLayoutManager = new AppLinerLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        cartoonAdapter = new IndexCartoonAdapter(null);
        // Set to null here so a new header is created and added the first time a banner arrives.
        headerView = null;
        listLoadingView = new LoadingView(getContext());
        // Retrying from the loading view goes through onUserVisible, which loads only while the
        // list is still empty.
        listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                onUserVisible();
            }
        });
        // Until data arrives, the adapter shows the loading view in place of the list.
        cartoonAdapter.setEmptyView(listLoadingView);
        recyclerView.setAdapter(cartoonAdapter);
    }

    @Override
    public void showCartoon(IndexCartoonData data) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        if (null != listLoadingView) {
            listLoadingView.hideIndicators();
        }
        if (null != cartoonAdapter) {
            // New data replaces the list; if the reply has no banner, any existing header stays
            // with its previous banner.
            cartoonAdapter.setNewData(data.getList());
            CartoonInfo bannerInfo = data.getBanner();
            if (null != bannerInfo) {
                // The header is added to the adapter only once; later replies only rebind it.
                if (null == headerView) {
                    headerView = new CartoonHeaderView(getContext());
                    cartoonAdapter.addHeaderView(headerView);
                }
                headerView.bind(bannerInfo);
                // The banner is stored as the header's tag so that code holding only the view can
                // read it back.
                headerView.setTag(bannerInfo);
            }
        }
    }

    @Override
    public void showCartoons(List<CartoonInfo> data) {

    }

    @Override
    public void showErrorView(int code, String msg) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        // -2 marks an empty result rather than a failed request
        if (code == -2) {
            if (null != listLoadingView)
                listLoadingView.showEmpty(msg);
        } else {
            if (null != listLoadingView)
                listLoadingView.showError(msg);
        }
    }

    @Override
    public void showLoading() {
        // While the list is empty, the full loading view appears; once the list holds items, the
        // pull spinner is used so the content stays visible.
        if (null != cartoonAdapter) {
            List<IndexDatatItem> list = cartoonAdapter.getData();
            if (list.size() == 0) {
                if (null != listLoadingView)
                    listLoadingView.showLoading();
            } else {
                if (null != refreshLayout)
                    refreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void loadData() {
        if (null != cartoonAdapter) {
            List<IndexDatatItem> list = cartoonAdapter.getData();
            if (list.size() == 0) {
                if (null != listLoadingView)
                    listLoadingView.showLoading();
            } else {
                if (null != refreshLayout)
                    refreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Becoming visible again loads only when no request is running and the list is empty, so
        // returning to a filled tab does not reload it.
        if (presenter != null && !presenter.isRequesting()) {
            if (null != cartoonAdapter) {
                List<IndexDatatItem> list = cartoonAdapter.getData();
                if (list.size() == 0)
                    presenter.loadIndex();
            }
        }
    }
}

/*
 * Shows a three-column paged grid of cartoons of the type given in the "type" extra, loaded
 * through a CartoonPresenter that calls back showCartoons, showErrorView and showLoading. page is
 * the shared cursor. initData and load-more increment it before requesting, pull-to-refresh resets
 * it to 1, and any error except code -2 steps it back so the same page is asked for again. Page 1
 * replaces the adapter's data and later pages append to it. Requests start only when the
 * presenter's isLocked returns false, and item taps open details only for VIP users.
 */
package com.solbeno.red.cartoons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cartoon.contract.CartoonListContract;
import app.cartoon.list.CartoonPresenter;
import app.account.UserManager;
import app.appinfo.LoginNavigator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.cartoons.adapter.CartoonsVerticalAdapter;
import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.cartoons.entity.IndexCartoonData;
import com.solbeno.red.mode.view.LoadingView;
import com.solbeno.red.model.AppGridLayoutManager;
import com.solbeno.red.widget.TitleView;

import java.util.List;

public class CartoonsActivity extends BaseActivity<CartoonPresenter> implements CartoonListContract.CartoonListView {

    public String type;//type
    public SwipeRefreshLayout swipeRefreshLayout;
    public CartoonsVerticalAdapter adapter;

    public LoadingView loadingView;

    /**
     * Last requested page, 0 before any load; the first initData makes it 1.
     */
    public int page = 0;


    @Override
    public void initData() {
        // Created lazily so a LoadingView retry, which calls initData again, reuses the same
        // presenter.
        if (presenter == null) {
            presenter = new CartoonPresenter();
            presenter.attachView(this);
        }
        // A retry after a failed first page asks for page 1 again, because showErrorView has
        // already rolled page back to 0.
        if (!presenter.isLocked()) {
            page++;
            presenter.loadCartoonPage(type, page, false);
        }
    }


    @Override
    public void initViews() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");

        if (TextUtils.isEmpty(type)) {
            finish();
            return;
        }


        TitleView tvTitle = findViewById(R.id.title_view);
        tvTitle.setTitle(title);
        tvTitle.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onBackClick(View v) {
                onBackPressed();
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null && !presenter.isLocked()) {
                    // Refresh restarts at page 1, which showCartoons treats as replacing the list.
                    page = 1;
                    presenter.loadCartoonPage(type, page, false);
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);//三列网格列表
        recyclerView.setLayoutManager(new AppGridLayoutManager(
                getContext(),
                3,
                RecyclerView.VERTICAL,
                false
        ));//绑定布局管理器
        //布置适配器
        adapter = new CartoonsVerticalAdapter(null);

        loadingView = new LoadingView(getContext());
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!UserManager.getInstance().isVip()) {
                    LoginNavigator.getInstance().scheduleVipDialog(0L);
                    return;
                }

                // The clicked view must carry its CartoonInfo as a tag; otherwise the tap does
                // nothing.
                if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                    CartoonInfo cartoonInfo = (CartoonInfo) view.getTag();
                    Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                    intent.putExtra("id", cartoonInfo.getId());
                    intent.putExtra("cover", cartoonInfo.getCover());
                    startActivity(intent);
                }

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (presenter != null && !presenter.isLocked()) {
                    // Incremented before the request. For example, if loading page 3 fails,
                    // showErrorView returns page to 2, so the next scroll asks for 3 again.
                    ++page;
                    presenter.loadCartoonPage(type, page, false);
                }
            }
        }, recyclerView);
        adapter.setEmptyView(loadingView);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoons);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginNavigator.getInstance().checkDelayedVip();
        // Clears a refresh spinner left showing while no request is running.
        if (null != presenter && !presenter.isLocked()) {
            if (null != swipeRefreshLayout && swipeRefreshLayout.isShown()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    @Override
    public void showCartoon(IndexCartoonData cartoons) {

    }

    @Override
    public void showCartoons(List<CartoonInfo> dataList) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideIndicators();
        }
        if (adapter != null) {
            // page is 1 both on first load and after pull-to-refresh, so either case replaces the
            // existing items.
            if (1 == page) {
                adapter.setNewData(dataList);
            } else {
                adapter.addData(dataList);
            }
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void showErrorView(int errorCode, String msg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Code -2 ends paging and shows msg in the empty view, leaving page unchanged.
        if (errorCode == -2) {
            if (adapter != null) {
                adapter.loadMoreEnd();
            }
            if (loadingView != null) {
                loadingView.showEmpty(msg);
            }
        } else {
            if (adapter != null) {
                adapter.loadMoreFail();
            }
            if (loadingView != null) {
                loadingView.showError(msg);
            }
            // Other errors roll the cursor back so the next attempt requests the same page.
            --page;
        }
    }

    @Override
    public void showLoading() {
        if (adapter != null) {
            // The full-screen loader is used only for an empty list; with items present, the swipe
            // spinner keeps the grid visible.
            if (adapter.getData().size() == 0) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            } else {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        }
    }
}

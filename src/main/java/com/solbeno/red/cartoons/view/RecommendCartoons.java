/*
 * Shows a titled three-column grid of recommended cartoons whose empty view is a LoadingView. The
 * constructor builds the grid and shows the loading state. load stores the requested type, creates
 * and attaches a CartoonPresenter on first use, and asks it for that scene. Results come back
 * through the CartoonListView callbacks, which swap the grid data and move the LoadingView between
 * its loading, error and hidden states. The LoadingView's refresh reloads the last type.
 */
package com.solbeno.red.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cartoon.contract.CartoonListContract;
import app.cartoon.list.CartoonPresenter;
import app.appinfo.UriRouter;
import ad.manager.AdDataStore;
import app.config2.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.red.cartoons.activity.CartoonDetailsActivity;
import com.solbeno.red.cartoons.adapter.CartoonsVerticalAdapter;
import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.cartoons.entity.IndexCartoonData;
import com.solbeno.red.model.AppGridLayoutManager;
import com.solbeno.red.widget.LoadingView;

import java.util.List;

public class RecommendCartoons extends LinearLayout implements CartoonListContract.CartoonListView {
    public final LoadingView loadingView;
    public CartoonsVerticalAdapter adapter;
    public CartoonPresenter presenter;
    /**
     * Last requested type; a refresh from the loading view reuses it, and it stays "1" until load
     * is first called.
     */
    public String currentType = "1";

    public RecommendCartoons(Context context) {
        this(context, null);
    }

    public RecommendCartoons(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCartoons(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, com.monarch.mushroom.urgently.R.layout.view_recommend_cartoons, this);
        ((TextView) findViewById(com.monarch.mushroom.urgently.R.id.view_recommend_title)).setText(AdDataStore.getInstance().getStrings().getRecommend_title());
        RecyclerView recyclerView = findViewById(com.monarch.mushroom.urgently.R.id.view_like_recycler);
        recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        // Starts with no data so the empty view shows until results arrive.
        adapter = new CartoonsVerticalAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                    CartoonInfo info = (CartoonInfo) view.getTag();
                    // A non-empty jump URL is routed through UriRouter; otherwise the details
                    // activity opens with "id" and "cover" extras, with no VIP check on this path.
                    if (!TextUtils.isEmpty(info.getJump_url())) {
                        UriRouter.openUri(info.getJump_url());
                    } else {
                        Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                        intent.putExtra("id", info.getId());
                        intent.putExtra("cover", info.getCover());
                        getContext().startActivity(intent);
                    }
                }
            }
        });
        loadingView = new LoadingView(getContext());
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(currentType);
            }
        });
        // The 195dp height is replaced two lines below by half the screen height, e.g. 1200px on a
        // 2400px screen.
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getInstance().dp2px(195.0F)));
        adapter.setEmptyView(loadingView);
        loadingView.getLayoutParams().height = ScreenUtils.getInstance().getScreenHeight() / 2;
        loadingView.showLoading(AdDataStore.getInstance().getStrings().getRequst_recommend());
        recyclerView.setAdapter(adapter);
    }

    /**
     * True only when the adapter holds at least one item.
     */
    public boolean hasData() {
        return adapter != null && adapter.getData().size() > 0;
    }

    public void load(String type) {
        this.currentType = type;
        // The presenter is created lazily and attached once; later loads reuse it.
        if (presenter == null) {
            presenter = new CartoonPresenter();
            presenter.attachView(this);
        }
        presenter.loadScene(type);
    }

    @Override
    public void showCartoons(List<CartoonInfo> detailData) {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        if (adapter != null) {
            adapter.setNewData(detailData);
        }
    }

    @Override
    public void showCartoon(IndexCartoonData detailData) {

    }

    @Override
    public void showErrorView(int code, String msg) {
        if (loadingView != null) {
            // Code -2 shows a full error and clears the data so the LoadingView, as the empty
            // view, is visible; other codes show only an error hint and leave the current items in
            // place.
            if (code == -2) {
                loadingView.showError(msg);

                if (adapter != null) {
                    adapter.setNewData(null);
                }
            } else {
                loadingView.showErrorHint(msg);
            }

        }
    }

    @Override
    public void showLoading() {
        if (loadingView != null) {
            // The loading state appears only while the grid is empty, so reloading over existing
            // items keeps them on screen.
            if (adapter != null && adapter.getData().size() == 0) {
                loadingView.showLoading(AdDataStore.getInstance().getStrings().getRequst_recommend());
            }
        }
    }
}

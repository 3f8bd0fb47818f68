/*
 * Shows the user's followed cartoons as a three-column grid with pull-to-refresh and an
 * empty-state LoadingView. It creates and attaches its own CollectPresenter in onViewCreated. Each
 * reload path goes through refresh, which calls the presenter only when it is idle: the swipe, the
 * LoadingView retry, onRetry, becoming visible with an empty list, or creation with sourceType 0.
 * The presenter answers through showLoading, showBooks and showErrorView, which update the
 * adapter, the empty view and the spinner. Tapping an item opens its jump URL if present,
 * otherwise the cartoon details screen.
 */
package app.profile.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.appinfo.Analytics;
import app.appinfo.UriRouter;
import app.base.BaseFragment;
import app.contract.CartoonContract;
import app.account.api.CollectPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.activity.CartoonDetailsActivity;
import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.mode.view.ExpressAdView;
import com.solbeno.red.model.AppGridLayoutManager;
import com.solbeno.red.user.adapter.UserCollectAdapter;
import com.solbeno.red.widget.LoadingView;

import java.util.List;

public class CollectFragment extends BaseFragment<CollectPresenter> implements CartoonContract.CartoonView {

    public SwipeRefreshLayout refreshLayout;
    public UserCollectAdapter collectAdapter;

    public LoadingView listLoadingView;
    public ExpressAdView adView;

    public CollectFragment() {}

    /**
     * A sourceType of 0 makes onViewCreated load at once rather than waiting for onUserVisible.
     */
    @SuppressLint("ValidFragment")
    public CollectFragment(int sourceType, String title) {
        this.sourceType = sourceType;
        this.title = title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a spinner still showing while the presenter is idle, so the screen does not
        // resume with a stuck refresh indicator.
        if (presenter != null && !presenter.isLoading()) {
            if (refreshLayout != null && refreshLayout.isShown())
                refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.getInstance().addObserver(this);
        // The presenter is created after the views exist and attached before the first refresh, so
        // its callbacks find this view.
        presenter = new CollectPresenter();
        presenter.attachView(this);
        if (sourceType == 0) {
            refresh();
        }
    }

    private void onLazyInit() {}

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_collect;
    }

    @Override
    public void loadData() {
        onLazyInit();
    }

    @Override
    public void initViews() {
        refreshLayout = findView(R.id.collect_swiper_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner scales as it appears, starting at offset 0 and resting 150 pixels down.
        refreshLayout.setProgressViewOffset(true,0,150);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        RecyclerView rv = findView(R.id.collect_recycler_view);
        rv.setLayoutManager(new AppGridLayoutManager(getContext(),3, GridLayoutManager.VERTICAL, false));

        // The adapter starts with no data; items arrive through showBooks via setNewData.
        collectAdapter = new UserCollectAdapter(null);
        collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks are ignored unless the item view's tag holds a CartoonInfo.
                if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                    CartoonInfo data = (CartoonInfo) view.getTag();
                    // A non-empty jump URL wins and is handed to UriRouter; the details screen
                    // opens only when it is empty.
                    if (!TextUtils.isEmpty(data.getJump_url())) {
                        UriRouter.openUri(data.getJump_url());
                        return;
                    }

                    // With a host activity, the details screen is started from this fragment's
                    // context with id and cover extras. Without one, UriRouter starts it by class
                    // name with the same two extras.
                    if (getActivity() != null) {
                        Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
                        intent.putExtra("id", data.getId());
                        intent.putExtra("cover", data.getCover());
                        getContext().startActivity(intent);
                    } else {
                        UriRouter.startActivityWithExtras(CartoonDetailsActivity.class.getCanonicalName(), "id", data.getId(), "cover", data.getCover());
                    }
                }
            }
        });
        listLoadingView = new LoadingView(getContext());
        listLoadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // As the adapter's empty view, the LoadingView shows its loading, status and error states
        // only while the list has no items.
        collectAdapter.setEmptyView(listLoadingView);
        rv.setAdapter(collectAdapter);
    }

    @Override
    public void showBooks(List<CartoonInfo> list) {
        if (listLoadingView != null)
            listLoadingView.clearStatus();
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
        if (collectAdapter != null)
            collectAdapter.setNewData(list);
    }

    @Override
    public void showErrorView(int codeHttp, String message) {
        if (listLoadingView != null) {
            // For -2 the message is shown as a plain status and the list is cleared so the empty
            // view appears. Any other code keeps the current items and shows the message through
            // showVipErrorText.
            if (codeHttp == -2) {
                listLoadingView.showStatusText(message);
                if (collectAdapter != null) collectAdapter.setNewData(null);
            } else {
                listLoadingView.showVipErrorText(message);
            }

        }
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        // The full-screen loading state appears only for an empty list, so items already shown
        // stay on screen during a refresh.
        if (listLoadingView != null && (collectAdapter != null && collectAdapter.getData().size() == 0))
            listLoadingView.showLoading();
    }

    @Override
    public void refresh() {
        super.refresh();

        // This is guarded here and again inside refreshCartoons, so a refresh requested while busy
        // is dropped.
        if (presenter != null && !presenter.isLoading()) {
            presenter.refreshCartoons();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        refresh();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        if (presenter != null && !presenter.isLoading()) {
            if (refreshLayout != null && refreshLayout.isShown())
                refreshLayout.setRefreshing(false);

            // Becoming visible reloads only when nothing is loaded yet, so returning to a filled
            // list does not refetch.
            if (collectAdapter != null && collectAdapter.getData().size() == 0) refresh();

            onLazyInit();

        }
    }

}

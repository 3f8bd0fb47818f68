/*
 * Renders a home-page section as a three-column grid with a button that swaps in another page of
 * cartoons. A CartoonPresenter is attached once in the constructor, and bind resets the page to 1
 * and records the section's data type. The change button advances the page and asks the presenter
 * for it, and the presenter answers through the CartoonListView callbacks. showLoading puts
 * loading text on the button, showCartoons replaces the grid and restores the button label, and
 * showErrorView either retries from page 2 or shows the message.
 */
package com.solbeno.red.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cartoon.contract.CartoonListContract;
import app.cartoon.list.CartoonPresenter;
import app.appinfo.LoginNavigator;
import app.account.UserManager;
import ad.manager.AdDataStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.red.cartoons.activity.CartoonDetailsActivity;
import com.solbeno.red.cartoons.activity.CartoonsActivity;
import com.solbeno.red.cartoons.adapter.CartoonsVerticalAdapter;
import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.cartoons.entity.IndexCartoonData;
import com.solbeno.red.cartoons.entity.IndexDatatItem;
import com.solbeno.red.model.AppGridLayoutManager;
import com.solbeno.red.widget.TextChangedView;

import java.util.List;

public class IndexCartoonView extends LinearLayout implements CartoonListContract.CartoonListView {
    public final CartoonPresenter presenter;
    /**
     * Page last requested for the current section; bind sets it to 1 and each accepted change tap
     * adds one.
     */
    public int page = 1;
    public CartoonsVerticalAdapter adapter;
    public TextChangedView textChangedView;
    /**
     * Data type of the bound section, passed with every page request.
     */
    public String dataType;

    public IndexCartoonView(Context context) {
        this(context, null);
    }

    public IndexCartoonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexCartoonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, com.monarch.mushroom.urgently.R.layout.view_books_view, this);
        presenter = new CartoonPresenter();
        // Attached once per view instance; every later bind reuses this presenter.
        presenter.attachView(this);
    }

    public void bind(IndexDatatItem item) {
        if (item != null) {
            // Resets paging so a newly bound section starts from its first page.
            page = 1;
            dataType = item.getData_type();
            ((TextView) findViewById(com.monarch.mushroom.urgently.R.id.view_item_title)).setText(item.getData_title());
            findViewById(com.monarch.mushroom.urgently.R.id.view_tv_more).setVisibility("1".equals(item.getIs_more()) ? View.VISIBLE : View.GONE);


            ((TextView) findViewById(com.monarch.mushroom.urgently.R.id.view_item_title)).setText(item.getData_title());
            View moreView = findViewById(com.monarch.mushroom.urgently.R.id.view_item_more);
            moreView.setTag(item);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && v.getTag() instanceof IndexDatatItem) {
                        IndexDatatItem item = (IndexDatatItem) v.getTag();
                        // Only sections marked "1" open the list screen with their type and title;
                        // NEW_TASK lets startActivity run from a context that is not an activity.
                        if ("1".equals(item.getIs_more())) {
                            Intent intent = new Intent(getContext(), CartoonsActivity.class);
                            intent.putExtra("type", item.getData_type());
                            intent.putExtra("title", item.getData_title());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }

                    }
                }
            });

            RecyclerView recyclerView = findViewById(com.monarch.mushroom.urgently.R.id.view_recycler_view);
            // Three columns, vertical and not reversed.
            recyclerView.setLayoutManager(new AppGridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
            // Kept in a field so showCartoons can replace its data later.
            adapter = new CartoonsVerticalAdapter(item.getBooks());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                        CartoonInfo info = (CartoonInfo) view.getTag();
                        launchDetail(IndexCartoonView.this, info);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            textChangedView = findViewById(com.monarch.mushroom.urgently.R.id.view_btn_changed);
            textChangedView.setMode(1);
            textChangedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while a request is loading so the page is not advanced twice;
                    // e.g. from page 1 a tap requests page 2, and a tap during that load is
                    // dropped.
                    if (presenter != null && !presenter.isLoading()) {
                        page++;
                        presenter.loadCartoonPage(dataType, page, true);
                    }
                }
            });
            textChangedView.setText(AdDataStore.getInstance().getStrings().getText_changed());
        }
    }

    public static void launchDetail(IndexCartoonView view, CartoonInfo info) {
        view.openDetails(info);
    }

    @Override
    public void showCartoons(List<CartoonInfo> detailData) {
        // Restores the button label that showLoading replaced.
        if (textChangedView != null) {
            textChangedView.setText(AdDataStore.getInstance().getStrings().getText_changed());
        }
        if (adapter != null) {
            // Replaces the grid contents with the returned page rather than appending to them.
            adapter.setNewData(detailData);
        }
    }

    @Override
    public void showCartoon(IndexCartoonData detailData) {

    }

    @Override
    public void showErrorView(int code, String msg) {
        // Code -2 restarts paging at page 2 and requests it, but only when no request is loading;
        // e.g. after page 7 the next request is page 2. Other codes show the message on the change
        // button.
        if (code == -2) {
            if (presenter != null && !presenter.isLoading()) {
                page = 2;
                presenter.loadCartoonPage(dataType, page, true);
            }
        } else {
            if (textChangedView != null) {
                textChangedView.setText(msg);
            }
        }

    }

    @Override
    public void showLoading() {
        if (textChangedView != null) {
            textChangedView.setLoadingText(AdDataStore.getInstance().getStrings().getText_loading());
        }

    }

    /**
     * Returns early for a null item; non-VIP users get the VIP dialog scheduled with 0L, and only
     * a non-empty id starts the details activity with "id" and "cover" extras.
     */
    private void openDetails(CartoonInfo item) {
        if (item == null) {
            return;
        }

        if (!UserManager.getInstance().isVip()) {
            LoginNavigator.getInstance().scheduleVipDialog(0L);
            return;
        }
        if (!TextUtils.isEmpty(item.getId())) {
            Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("cover", item.getCover());
            getContext().startActivity(intent);
        }
    }
}

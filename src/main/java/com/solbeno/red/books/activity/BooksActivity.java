/*
 * Shows a paged three-column grid of books for the type given by the intent's type extra.
 * initViews reads the extras, finishing on an empty type, and wires pull-to-refresh, load-more and
 * the empty view's retry to BookListPresenter.loadBooks. initData creates the presenter on first
 * use and requests the next page. Results reach showBooks, which replaces or appends the list
 * according to pageIndex; failures reach showErrorView, which ends paging on -2 and otherwise
 * rolls pageIndex back. A tap on a book opens BookDetailsActivity for VIP users, and schedules the
 * VIP dialog for everyone else.
 */
package com.solbeno.red.books.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.book.contract.BookListContract;
import app.book.presenter.BookListPresenter;
import app.appinfo.LoginNavigator;
import app.account.UserManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.books.adapter.IndexBooksItemAdapter;
import com.solbeno.red.books.entity.BookData;
import com.solbeno.red.books.entity.BookInfo;
import com.solbeno.red.mode.view.LoadingView;
import com.solbeno.red.model.AppGridLayoutManager;
import com.solbeno.red.widget.TitleView;

import java.util.List;

public class BooksActivity extends BaseActivity<BookListPresenter> implements BookListContract.BookListDisplayView {
    public SwipeRefreshLayout swipeRefresh;
    public IndexBooksItemAdapter booksAdapter;
    /**
     * Incremented before every load request (pull-to-refresh sets it back to 1) and decremented after
     * a failed one, so the failed page is requested again. Results for page 1 replace the list; any
     * other page appends.
     */
    public int pageIndex = 0;
    /**
     * Used as the adapter's empty view, so its loading, empty and error states are visible only
     * while the list has no items; its retry calls initData.
     */
    public LoadingView listLoadingView;

    /**
     * Required: an empty value finishes the screen, and it is sent unchanged with every page
     * request.
     */
    public String bookType;

    @Override
    public void initData() {
        // The presenter is created lazily here, so refresh and load-more return early until this
        // has run once.
        if(presenter == null){
            presenter = new BookListPresenter();
            presenter.attachView(this);
        }

        // A request in flight blocks the call without touching pageIndex; the pre-increment makes
        // the first call ask for page 1, e.g. 0 becomes 1.
        if (! presenter.isLoading()){
            presenter.loadBooks(bookType, ++ pageIndex,false);
        }
    }

    @Override
    public void initViews() {
        final Intent intent = getIntent();
        bookType = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        if(TextUtils.isEmpty(bookType)){
            finish();
            return;
        }

        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);

        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                BooksActivity.this.onBackPressed();
            }
        });

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(presenter == null){
                    return;
                }
                if (! presenter.isLoading()) {
                    // The assignment inside the call resets pageIndex to 1, so showBooks replaces
                    // the list instead of appending.
                    presenter.loadBooks(bookType, pageIndex = 1,false);
                }
            }
        });

        RecyclerView recycler = findViewById(R.id.recycler_view);

        final int span = 3;
        AppGridLayoutManager manager = new AppGridLayoutManager(BooksActivity.this.getContext(), span, RecyclerView.VERTICAL, false);

        recycler.setLayoutManager(manager);
        // The adapter starts with no data, so the empty loading view is shown until the first page
        // arrives.
        booksAdapter = new IndexBooksItemAdapter(null);

        //列表为空时显示，这里用来做加载动画
        listLoadingView = new LoadingView(BooksActivity.this.getContext());
        listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                BooksActivity.this.initData();
            }
        });

        booksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Non-VIP users get the VIP dialog scheduled with no delay and no navigation.
                if(!UserManager.getInstance().isVip()){
                    LoginNavigator.getInstance().scheduleVipDialog(0L);
                    return;
                }

                // The book comes from the item view's tag; a view without a BookInfo tag does
                // nothing.
                if(view.getTag() != null && view.getTag() instanceof BookInfo){
                    BookInfo book = (BookInfo)view.getTag();
                    Intent detailsIntent = new Intent(BooksActivity.this.getContext(), BookDetailsActivity.class);
                    detailsIntent.putExtra("id",book.getId());
                    detailsIntent.putExtra("cover",book.getCover());
                    BooksActivity.this.startActivity(detailsIntent);
                }
            }
        });

        booksAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(presenter == null){
                    return;
                }
                if (! presenter.isLoading()) {
                    // Same pre-increment as initData; a later failure undoes it in showErrorView.
                    presenter.loadBooks(bookType, ++ pageIndex,false);
                }
            }
        },recycler);

        booksAdapter.setEmptyView(listLoadingView);
        recycler.setAdapter(booksAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks for a deferred VIP prompt on every resume.
        LoginNavigator.getInstance().checkDelayedVip();

        // Clears a stuck refresh indicator only when no request is running.
        if(presenter != null && ! presenter.isLoading()){
            if(swipeRefresh != null && swipeRefresh.isShown()){
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void showBooks(List<BookInfo> list) {
        if(swipeRefresh != null){
            swipeRefresh.setRefreshing(false);
        }

        if(listLoadingView != null){
            listLoadingView.hideIndicators();
        }
        if(booksAdapter != null){
            // Page 1 means a first load or refresh, so the list is replaced; e.g. with pages 1 and
            // 2 shown, a refresh sets pageIndex to 1 and page 2's items are dropped.
            if(1 == pageIndex){
                booksAdapter.setNewData(list);
            }else {
                booksAdapter.addData(list);
            }
            booksAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showLoading() {
        //加载数据时显示
        if(booksAdapter != null){
            // An empty list shows the full loading view; otherwise the pull-to-refresh spinner
            // shows.
            if(booksAdapter.getData().size() == 0){
               if(listLoadingView != null){
                   listLoadingView.showLoading();
               }
            }else {
                if(swipeRefresh != null){
                    swipeRefresh.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        if(swipeRefresh != null){
            swipeRefresh.setRefreshing(false);
        }
        // -2 is treated as no more data: paging ends, the empty view shows the message and
        // pageIndex is kept.
        if(-2 == code){
            if(booksAdapter != null){
                booksAdapter.loadMoreEnd();
            }

            if(listLoadingView != null){
                listLoadingView.showEmpty(msg);
            }
        }else{
            if(booksAdapter != null){
                booksAdapter.loadMoreFail();
            }
            if(listLoadingView != null){
                listLoadingView.showError(msg);
            }

            // Undoes the increment so the next load-more or retry asks for the same page again;
            // e.g. page 3 fails, pageIndex drops to 2 and the next ++ requests 3.
            --pageIndex;
        }
    }

    @Override
    public void showBooks(BookData book) {
    }
}

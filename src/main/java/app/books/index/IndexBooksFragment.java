/*
 * Shows the index list of book categories with an optional banner header, and lets the user pull
 * to refresh or retry. The fragment creates and attaches a BookListPresenter once its activity
 * exists, and asks it for books only when the adapter holds none and no request is running.
 * Results come back through showBooks and showErrorView, which stop the swipe spinner and switch
 * the LoadingView, used as the adapter's empty view, between loading, empty and error states.
 */
package app.books.index;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.BaseFragment;
import app.book.contract.BookListContract;
import app.book.presenter.BookListPresenter;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.books.adapter.IndexBooksAdapter;
import com.solbeno.red.books.entity.BookCategory;
import com.solbeno.red.books.entity.BookData;
import com.solbeno.red.books.entity.BookInfo;
import com.solbeno.red.books.view.BookHeaderView;
import com.solbeno.red.mode.view.LoadingView;
import com.solbeno.red.model.AppLinerLayoutManager;

import java.util.List;

public class IndexBooksFragment extends BaseFragment<BookListPresenter> implements BookListContract.BookListDisplayView {

    public SwipeRefreshLayout refreshLayout;
    public IndexBooksAdapter booksAdapter;
    public LoadingView listLoadingView;
    public BookHeaderView headerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_books;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch starts here only if the fragment is already visible when its activity is
        // created; otherwise nothing is fetched at this point.
        boolean isVisibleToUser = getUserVisibleHint();
        presenter = new BookListPresenter();
        presenter.attachView(this);
        if (isVisibleToUser){
            onUserVisible();
        }
    }

    @Override
    public void loadData() {
        if (booksAdapter != null) {
            List<BookCategory> booksList = booksAdapter.getData();
            // With no rows the full-screen LoadingView shows progress; with rows already listed
            // only the swipe spinner appears, so the existing content stays visible.
            if (booksList.size() == 0) {
                if (listLoadingView != null) {
                    listLoadingView.showLoading();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void initViews() {
        refreshLayout = findView(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running request is ignored, and the spinner is left for that
                // request's showBooks or showErrorView to stop.
                if (presenter != null && !presenter.isLoading()) {
                    presenter.refreshBooks();
                }
            }
        });

        RecyclerView recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts with no data; the LoadingView set as the empty view below fills the list until
        // the first showBooks.
        booksAdapter = new IndexBooksAdapter(null);

        listLoadingView = new LoadingView(getContext());
        listLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry goes through onUserVisible, so it refetches only while the list is still
                // empty and no request is running.
                onUserVisible();
            }
        });
        booksAdapter.setEmptyView(listLoadingView);
        recyclerView.setAdapter(booksAdapter);
    }

    @Override
    public void showBooks(List<BookInfo> books) {

    }

    @Override
    public void showBooks(BookData bookData) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (listLoadingView != null) {
            listLoadingView.hideIndicators();
        }
        if (booksAdapter != null) {
            // The list is replaced, not appended, so each load shows exactly the categories
            // returned.
            booksAdapter.setNewData(bookData.getList());
            BookInfo headerBookInfo = bookData.getBannner();
            if (headerBookInfo != null) {
                // The header is created and added only once, then rebound on later loads; a
                // response without a banner leaves the previous header showing.
                if (headerView == null) {
                    headerView = new BookHeaderView(getContext());
                    booksAdapter.addHeaderView(headerView);
                }
                headerView.bindBook(headerBookInfo);
                // Storing the BookInfo as the tag lets code that holds only the header view
                // recover the bound book.
                headerView.setTag(headerBookInfo);
            }
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // -2 marks an empty result rather than a failed request
        if (code == -2) {
            if (listLoadingView != null) {
                listLoadingView.showEmpty(msg);
            }
        } else {
            if (listLoadingView != null) {
                listLoadingView.showError(msg);
            }
        }
    }

    @Override
    public void showLoading() {
        if (booksAdapter != null) {
            List<BookCategory> booksList = booksAdapter.getData();
            // The same split as loadData: an empty list gets the full loading view and a filled
            // list only the swipe spinner.
            if (booksList.size() == 0) {
                if (listLoadingView != null) {
                    listLoadingView.showLoading();
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            }
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (presenter != null && !presenter.isLoading()) {
            // Because a fetch happens only for an empty list, returning to a screen that already
            // has data does not reload it; pull to refresh is then the only way to update.
            if (booksAdapter != null && booksAdapter.getData().size() == 0) {
                presenter.refreshBooks();
            }
        }
    }
}

/*
 * Shows one book category section: a title, an optional more link, a three-column grid of books
 * and a button that swaps in another page. bindCategory resets paging, remembers the category's
 * data type and wires every click handler. The button then raises page and asks the presenter,
 * attached in the constructor, to load that page. The presenter reports back through the display
 * callbacks: showLoading shows loading text on the button, showBooks replaces the grid and
 * restores the button text, and showErrorView either retries or shows the message. Book taps open
 * the details screen for VIP users and schedule a VIP dialog for everyone else.
 */
package com.solbeno.red.books.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserManager;
import app.appinfo.LoginNavigator;
import app.book.contract.BookListContract;
import app.book.presenter.BookListPresenter;
import ad.manager.AdDataStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.books.activity.BookDetailsActivity;
import com.solbeno.red.books.activity.BooksActivity;
import com.solbeno.red.books.adapter.IndexBooksItemAdapter;
import com.solbeno.red.books.entity.BookCategory;
import com.solbeno.red.books.entity.BookData;
import com.solbeno.red.books.entity.BookInfo;
import com.solbeno.red.model.AppGridLayoutManager;
import com.solbeno.red.widget.TextChangedView;

import java.util.List;

public class IndexBooksView extends LinearLayout implements BookListContract.BookListDisplayView {
    public IndexBooksItemAdapter booksAdapter;
    public TextChangedView changedView;
    /**
     * Created and attached in the constructor, and nothing in this class detaches it.
     */
    public final BookListPresenter presenter;
    /**
     * Paging starts at 1 and bindCategory resets it. Each button press adds 1 before loading, and
     * error -2 sets it to 2.
     */
    public int page = 1;
    public String dataType;

    public IndexBooksView(Context context) {
        this(context, null);
    }

    public IndexBooksView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBooksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_books_view, this);
        presenter = new BookListPresenter();
        this.presenter.attachView(this);
    }


    /**
     * A null category leaves the previous bind in place. Each rebind creates a new adapter and
     * layout manager and replaces the click listeners.
     */
    public void bindCategory(BookCategory bookCategory) {
        if (bookCategory != null) {
            page = 1;
            dataType = bookCategory.getData_type();

            ((TextView) findViewById(R.id.view_item_title)).setText(bookCategory.getData_title());
            // The more label shows only when is_more is exactly "1". The click handler checks the
            // same flag, so other categories ignore taps.
            findViewById(R.id.view_tv_more).setVisibility("1".equals(bookCategory.getIs_more()) ? VISIBLE : GONE);
            ((TextView) findViewById(R.id.view_item_title)).setText(bookCategory.getData_title());

            View more = findViewById(R.id.view_item_more);
            // The listener reads the category from this tag at tap time, which keeps it matched to
            // the latest bind.
            more.setTag(bookCategory);
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && v.getTag() instanceof BookCategory) {
                        BookCategory bookCategory = (BookCategory) v.getTag();
                        if ("1".equals(bookCategory.getIs_more())) {
                            Intent intent = new Intent(getContext(), BooksActivity.class);
                            intent.putExtra("type", bookCategory.getData_type());
                            intent.putExtra("title", bookCategory.getData_title());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }
                    }
                }
            });

            RecyclerView recyclerView = findViewById(R.id.view_recycler_view);
            AppGridLayoutManager manager = new AppGridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            // The grid starts with the novels embedded in the category; later pages replace them
            // through showBooks.
            booksAdapter = new IndexBooksItemAdapter(bookCategory.getNovels());
            booksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap opens a book only when the tapped item view's tag is a BookInfo;
                    // otherwise it is ignored.
                    if (view.getTag() != null && view.getTag() instanceof BookInfo) {
                        BookInfo bookInfo = (BookInfo) view.getTag();
                        openBook(bookInfo);
                    }
                }
            });
            recyclerView.setAdapter(booksAdapter);
            changedView = findViewById(R.id.view_btn_changed);
            changedView.setMode(1);
            changedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isLoading guard stops overlapping requests. page rises only when a load
                    // actually starts, so taps during a load do not skip pages.
                    if (presenter != null  && !presenter.isLoading()) {
                        page += 1;
                        presenter.loadBooks(dataType, page, true);
                    }
                }
            });
            changedView.showText(AdDataStore.getInstance().getStrings().getText_changed());
        }
    }

    /**
     * Gives the same VIP gating and id check as a header tap. The NEW_TASK flag lets a
     * non-Activity context start the screen.
     */
    private void openBook(BookInfo data) {
        if (data == null) {
            return;
        }
        if (!UserManager.getInstance().isVip()) {
            LoginNavigator.getInstance().scheduleVipDialog(0L);
        } else {
            if (!TextUtils.isEmpty(data.getId())) {
                Intent intent = new Intent(getContext(), BookDetailsActivity.class);
                intent.putExtra("id", data.getId());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }


    @Override
    public void showLoading() {
        if (changedView != null) {
            changedView.showLoading(AdDataStore.getInstance().getStrings().getText_loading());
        }
    }


    @Override
    public void showErrorView(int code, String msg) {
        // Error code -2 reloads starting from the second page
        if (code == -2) {
            // The retry is also guarded by isLoading. Setting page to 2 makes the next button
            // press load page 3.
            if (presenter != null && !presenter.isLoading()) {
                page = 2;
                presenter.loadBooks(dataType, 2, true);
            }
        } else {
            if (changedView != null) {
                // For other codes the message replaces the button text, and page keeps its raised
                // value.
                changedView.showText(msg);
            }
        }
    }


    @Override
    public void showBooks(List<BookInfo> list) {
        if (changedView != null) {
            changedView.showText(AdDataStore.getInstance().getStrings().getText_changed());
        }
        if (booksAdapter != null) {
            // setNewData replaces the whole list rather than appending, so each page swaps the
            // grid's content.
            booksAdapter.setNewData(list);
        }
    }

    @Override
    public void showBooks(BookData data) {}
}

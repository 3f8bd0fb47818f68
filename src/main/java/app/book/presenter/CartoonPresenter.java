/*
 * Drives a book detail screen for cartoon titles. Each public method starts from getParams for one
 * endpoint URL, adds novel_id (and chapter_id for chapters), fetches a ResultInfo wrapper on the
 * io scheduler and delivers it to the attached view on the Android main thread. A response counts
 * as success only when its code is 1 and its data is non-null. A null response or a failed stream
 * shows a fixed network-failure message with code -1, and any other response passes the server's
 * own code and message to showErrorView. collectBook, loadChapter and loadBookDetails share the
 * inherited loading flag: each returns early while it is set, sets it before fetching and clears
 * it in its callbacks.
 */
package app.book.presenter;

import android.text.TextUtils;

import ad.manager.AdDataStore;
import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.base.BasePresenter;
import app.book.contract.BookDetailContract;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.solbeno.red.books.entity.BookChapterData;
import com.solbeno.red.cartoons.entity.CartoonDetailsData;
import com.solbeno.red.cartoons.entity.CartoonResult;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Serves as both the presenter holding a BookDetailExtraView in its view field and the
 * implementation of the BookDetailView contract, so callers invoke the contract methods on this
 * object.
 */
public class CartoonPresenter extends BasePresenter<BookDetailContract.BookDetailExtraView> implements BookDetailContract.BookDetailView<BookDetailContract.BookDetailExtraView> {

    @Override
    public void collectBook(String novel_id) {
        // Without a view there is nowhere to report the result, so no request is made.
        if (view == null) {
            return;
        }
        // A request already in flight blocks this one; the call is dropped, not queued.
        if (isLoading()) {
            return;
        }
        // Set before subscribing so a second call during the request hits the guard above; each
        // callback below resets it.
        loading = true;
        // Each method passes its own tag string here ("3", "2" or "1"); what the view does with it
        // is decided in the view.
        view.showLoading("3");
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCollectUrl());
        params.put("novel_id", novel_id);
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
        // deserializes the data field as CartoonResult instead of a generic map.
        Type type = new TypeToken<ResultInfo<CartoonResult>>() {
        }.getType();
        // Network work runs on the io scheduler and callbacks on the main thread, so the view is
        // only touched from the UI thread; the subscription is registered through addSubscription
        // in the base presenter.
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getCollectUrl(), type,
                params, BasePresenter.isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {

                    @Override
                    public void onCompleted() {
                        // On success onCompleted follows onNext, so the flag is cleared twice; the
                        // repeated assignment has no further effect.
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        // The view is checked again because the callback runs after the request
                        // returns, when the view field may no longer hold a view.
                        if (view != null) {
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> results) {
                        loading = false;
                        if (view != null) {
                            if (results == null) {
                                view.showErrorView(-1, "请求失败,请检查网络状态");
                            } else if (1 == results.getCode() && results.getData() != null) {
                                view.collectBookSuccess();
                            } else {
                                view.showErrorView(results.getCode(), results.getMessage());
                            }
                        }
                    }
                }));
    }

    @Override
    public void refreshBookDetails(String novel_id) {
        // Unlike loadBookDetails, this neither checks nor sets the loading flag and shows no
        // loading indicator, so it can run while a guarded request is in progress.
        if (view == null) {
            return;
        }
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getDetailUrl());
        params.put("novel_id", novel_id);
        Type type = new TypeToken<ResultInfo<CartoonDetailsData>>() {
        }.getType();
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getDetailUrl(), type,
                params, BasePresenter.isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonDetailsData>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonDetailsData> results) {
                        if (view != null) {
                            if (results == null) {
                                view.showErrorView(-1, "请求失败,请检查网络状态");
                            } else if (1 == results.getCode() && results.getData() != null) {
                                CartoonDetailsData details = results.getData();
                                // Apart from the missing loading guard, this view call is the only
                                // difference from the success path of loadBookDetails.
                                view.showBookDetailsRefresh(details);
                            } else {
                                view.showErrorView(results.getCode(), results.getMessage());
                            }
                        }
                    }
                }));
    }

    //章节内容
    @Override
    public void loadChapter(String novel_id,String chapter_id, int page_id) {
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        loading = true;
        view.showLoading("2");
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getNextChapterUrl());
        params.put("novel_id",novel_id);
        params.put("chapter_id", chapter_id);
        Type type = new TypeToken<ResultInfo<BookChapterData>>() {
        }.getType();
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getNextChapterUrl(), type, params,
                BasePresenter.isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<BookChapterData>>() {
                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            // Chapter errors also carry novel_id and chapter_id, so the view knows
                            // which chapter failed.
                            view.showErrorView(-1, "请求失败,请检查网络状态", novel_id,chapter_id);
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<BookChapterData> results) {
                        loading = false;
                        if (view != null) {
                            if (results == null) {
                                view.showErrorView(-1, "请求失败,请检查网络状态", novel_id,chapter_id);
                            } else if (1 == results.getCode() && results.getData() != null) {
                                // A successful response with null or empty content is treated as
                                // an empty chapter: code -2 with the book_empty text from
                                // AdDataStore's strings, not the server message.
                                if(!TextUtils.isEmpty(results.getData().getContent())){
                                    BookChapterData chapterInfo = results.getData();
                                    // chapter_id and page_id are echoed from the call rather than
                                    // read from the response, so the view receives them exactly as
                                    // it requested them.
                                    view.showBookChapter(chapterInfo, chapter_id, page_id);
                                }else {
                                    view.showErrorView(-2, AdDataStore.getInstance().getStrings().getBook_empty(),novel_id,chapter_id);
                                }
                            } else {
                                view.showErrorView(results.getCode(), results.getMessage(),novel_id,chapter_id);
                            }
                        }
                    }
                }));
    }
    
    /**
     * First-load counterpart of refreshBookDetails: it fetches the same detail URL but is guarded
     * by the loading flag and shows the loading view first.
     */
    @Override
    public void loadBookDetails(String novel_id) {
        if (view == null) {
            return;
        }
        if (isLoading()) {
            return;
        }
        loading = true;
        view.showLoading("1");
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getDetailUrl());
        params.put("novel_id", novel_id);
        Type type = new TypeToken<ResultInfo<CartoonDetailsData>>() {
        }.getType();
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getDetailUrl(), type,
                params, BasePresenter.isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonDetailsData>>() {

                    @Override
                    public void onCompleted() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonDetailsData> results) {
                        loading = false;
                        if (view != null) {
                            if (results == null) {
                                view.showErrorView(-1, "请求失败,请检查网络状态");
                            } else if (1 == results.getCode() && results.getData() != null) {
                                CartoonDetailsData details = results.getData();
                                view.showBookDetails(details);
                            } else {
                                view.showErrorView(results.getCode(), results.getMessage());
                            }
                        }
                    }
                }));
    }

    /**
     * 收藏请求是否进行中
     */
    public boolean isCollected() {
        // Returns the same isLoading() guard that collectBook, loadChapter and loadBookDetails
        // check, so it does not tell a collect request apart from the other two.
        return isLoading();
    }
}

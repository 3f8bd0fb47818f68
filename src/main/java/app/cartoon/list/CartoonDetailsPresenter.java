/*
 * Drives the cartoon detail screen with five requests: the detail load, a chapter load, follow,
 * like and a silent detail refresh. Each call builds parameters with getParams for its endpoint,
 * fetches on the io scheduler and delivers the result to the view on the main thread. Four of the
 * calls share one busy flag: attached is set before sending and cleared in every callback, and
 * none of them starts while isRequesting reports a request in progress. The refresh skips that
 * guard and the loading indicator, so it can run alongside the others. Replies are accepted only
 * when the code is 1 and the data is non-null; any other reply becomes an error call on the view.
 */
package app.cartoon.list;

import ad.manager.AdDataStore;
import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.base.BasePresenter;
import app.cartoon.contract.CartoonContract;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.solbeno.red.cartoons.entity.CartoonChapterImage;
import com.solbeno.red.cartoons.entity.CartoonDetailsData;
import com.solbeno.red.cartoons.entity.CartoonResult;
import com.solbeno.red.cartoons.entity.ChapterData;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class CartoonDetailsPresenter extends BasePresenter<CartoonContract.CartoonDetailCallback> implements CartoonContract.CartoonDetailView<CartoonContract.CartoonDetailCallback> {

    @Override
    public void loadBookDetails(String bookId) {
        if (view == null) {
            return;
        }
        if (isRequesting()) {
            return;
        }
        // Set before the request is built; each of the three callbacks below clears it, whether
        // the call ends in success, error or completion.
        attached = true;
        view.showLoading("1");
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonDetailUrl());
        params.put("book_id", bookId);
        // The result type is built with a TypeToken so Gson can deserialize the generic ResultInfo
        // wrapper.
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getCartoonDetailUrl(),
                new TypeToken<ResultInfo<CartoonDetailsData>>() {
                }.getType(), params, isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonDetailsData>>() {
                    @Override
                    public void onCompleted() {
                        attached = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        attached = false;
                        if (null != view) {
                            // A thrown error and a null reply are both reported as code -1 with
                            // the fixed network message.
                            view.showErrorView(-1, "请求失败,请检查网络状态", "1");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonDetailsData> info) {
                        attached = false;
                        if (null != view) {
                            if (null != info) {
                                if (1 == info.getCode() && null != info.getData()) {
                                    view.showBookDetails(info.getData());
                                } else {
                                    // A non-success reply passes the server's own code and
                                    // message, for example code 0 with its message, unchanged.
                                    view.showErrorView(info.getCode(), info.getMessage(), "1");
                                }
                            } else {
                                view.showErrorView(-1, "请求失败,请检查网络状态", "1");
                            }
                        }
                    }
                }));
    }

    @Override
    public void loadChapter(String bookId, String chapterId, int type) {
        if (view == null) {
            return;
        }
        if (isRequesting()) {
            return;
        }
        attached = true;
        view.showLoading("2");
        // Unlike the turn-page request, this one sends only book_id and chapter_id, with no type
        // parameter.
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonChapterUrl());
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getCartoonChapterUrl(),
                new TypeToken<ResultInfo<ChapterData>>() {
                }.getType(), params, isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ChapterData>>() {
                    @Override
                    public void onCompleted() {
                        attached = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        attached = false;
                        if (null != view) {
                            view.showErrorView(-1, "请求失败,请检查网络状态", bookId, chapterId);
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ChapterData> info) {
                        attached = false;
                        if (null != view) {
                            if (null != info) {
                                if (1 == info.getCode() && null != info.getData()) {
                                    List<CartoonChapterImage> list = info.getData().getList();
                                    // A successful reply can still hold no images. A null or empty
                                    // list is reported as code -2 with the empty-book string
                                    // rather than shown as a chapter.
                                    if (null != list && list.size() > 0) {
                                        view.showBookChapter(info.getData(), chapterId, type);
                                    } else {
                                        view.showErrorView(-2, AdDataStore.getInstance().getStrings().getBook_empty(), bookId, chapterId);
                                    }
                                } else {
                                    view.showErrorView(info.getCode(), info.getMessage(), bookId, chapterId);
                                }
                            } else {
                                view.showErrorView(-1, "请求失败,请检查网络状态", bookId, chapterId);
                            }
                        }
                    }
                }));
    }

    @Override
    public void collectBook(String bookId) {
        if (view == null) {
            return;
        }
        if (isRequesting()) {
            return;
        }
        attached = true;
        view.showLoading("3");
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonFollowUrl());
        params.put("book_id", bookId);
        // Uses the follow endpoint both for the base parameters and for the fetch.
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getCartoonFollowUrl(),
                new TypeToken<ResultInfo<CartoonResult>>() {
                }.getType(), params, isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                    @Override
                    public void onCompleted() {
                        attached = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        attached = false;
                        if (null != view) {
                            view.showErrorView(-1, "请求失败,请检查网络状态", "3");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> info) {
                        attached = false;
                        if (null != view) {
                            if (null != info) {
                                if (1 == info.getCode() && null != info.getData()) {
                                    view.collectBookSuccess();
                                } else {
                                    view.showErrorView(info.getCode(), info.getMessage(), "3");
                                }
                            } else {
                                view.showErrorView(-1, "请求失败,请检查网络状态", "3");
                            }
                        }
                    }
                }));
    }

    @Override
    public void refreshBookDetails(String bookId) {
        if (view == null) {
            return;
        }
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonDetailUrl());
        params.put("book_id", bookId);
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getCartoonDetailUrl(),
                new TypeToken<ResultInfo<CartoonDetailsData>>() {
                }.getType(), params, isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonDetailsData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            // Errors use the two-argument showErrorView, without the action tag
                            // the other requests add.
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonDetailsData> info) {
                        if (null != view) {
                            if (null != info) {
                                if (1 == info.getCode() && null != info.getData()) {
                                    // Success goes to showBookDetailsRefresh rather than
                                    // showBookDetails, so the view can update in place instead of
                                    // reloading.
                                    view.showBookDetailsRefresh(info.getData());
                                } else {
                                    view.showErrorView(info.getCode(), info.getMessage());
                                }
                            } else {
                                view.showErrorView(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }

    @Override
    public void likeBook(String bookId) {
        if (view == null) {
            return;
        }
        if (isRequesting()) {
            return;
        }
        attached = true;
        view.showLoading("4");
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonUpUrl());
        params.put("book_id", bookId);
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getCartoonUpUrl(),
                new TypeToken<ResultInfo<CartoonResult>>() {
                }.getType(), params, isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<CartoonResult>>() {
                    @Override
                    public void onCompleted() {
                        attached = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        attached = false;
                        if (null != view) {
                            view.showErrorView(-1, "请求失败,请检查网络状态", "4");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonResult> info) {
                        attached = false;
                        if (null != view) {
                            if (null != info) {
                                if (1 == info.getCode() && null != info.getData()) {
                                    // Only code 1 with non-null data counts as a like; a null
                                    // reply is reported as -1 with the network message.
                                    view.likeSuccess();
                                } else {
                                    view.showErrorView(info.getCode(), info.getMessage(), "4");
                                }
                            } else {
                                view.showErrorView(-1, "请求失败,请检查网络状态", "4");
                            }
                        }
                    }
                }));
    }
}

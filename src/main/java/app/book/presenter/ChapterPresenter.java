/*
 * Fetches the text of one chapter for a chapter-list view and reports it through the attached
 * view. The flow matches the chapter load in CartoonPresenter: an inherited loading flag blocks
 * overlapping calls, the request runs on the io scheduler with callbacks on the main thread, and
 * only code 1 with non-null data counts as success. It differs in sending type=2 with the request
 * and in handing the view only the chapter data.
 */
package app.book.presenter;

import android.text.TextUtils;

import ad.manager.AdDataStore;
import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.base.BasePresenter;
import app.book.contract.BookChapterContract;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.solbeno.red.books.entity.BookChapterData;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class ChapterPresenter extends BasePresenter<BookChapterContract.ChapterListView> implements BookChapterContract.ChapterView<BookChapterContract.ChapterListView> {

    @Override
    public void loadChapter(String novel_id,String chapter_id) {
        if (view == null) {
            return;
        }
        // While another load is running the call returns at once and is not retried.
        if (isLoading()) {
            return;
        }
        loading = true;
        view.showLoading("2");
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getNextChapterUrl());
        params.put("novel_id",novel_id);
        params.put("chapter_id", chapter_id);
        // The fixed type value 2 is the one parameter that sets this request apart from the one
        // CartoonPresenter.loadChapter sends to the same URL.
        params.put("type", "2");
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
                        // Cleared in each terminal callback; if it stayed set, every later
                        // loadChapter call would stop at the isLoading() guard.
                        loading = false;
                        if (view != null) {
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
                                // Null or empty content becomes a -2 error with the book_empty
                                // text, so the view can show an empty state instead of a blank
                                // chapter.
                                if(!TextUtils.isEmpty(results.getData().getContent())){
                                    view.showBookChapter(results.getData());
                                }else {
                                    view.showErrorView(-2,  AdDataStore.getInstance().getStrings().getBook_empty(), novel_id, chapter_id);
                                }
                            } else {
                                // Any code other than 1, or code 1 with null data, forwards the
                                // server's code and message along with the requested ids.
                                view.showErrorView(results.getCode(), results.getMessage(), novel_id, chapter_id);
                            }
                        }
                    }
                }));
    }

}

/*
 * Requests one chapter's images from the turn-page endpoint and hands the reply to the chapter
 * view, either as a chapter to show or as an error code with a message. The request runs on the io
 * scheduler and its callbacks run on the Android main thread. The attached flag is set before
 * sending and cleared in every callback.
 */
package app.cartoon.list;

import ad.manager.AdDataStore;
import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.base.BasePresenter;
import app.cartoon.contract.CartoonChapterContract;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.solbeno.red.cartoons.entity.CartoonChapterImage;
import com.solbeno.red.cartoons.entity.ChapterData;

import rx.Subscriber;

import rx.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class CartoonChapterPresenter extends BasePresenter<CartoonChapterContract.ChapterView> implements CartoonChapterContract.ChapterPresenter<CartoonChapterContract.ChapterView> {

    @Override
    public void loadChapter(String bookId, String chapterId) {
        // A missing view or a request already in flight makes the call a no-op, so a second tap
        // does not start a parallel load.
        if (view == null) {
            return;
        }
        if (isRequesting()) {
            return;
        }
        attached = true;
        view.showLoading("2");
        // Base parameters come from getParams for the same URL that is fetched below; book_id,
        // chapter_id and a fixed type of "2" are added to that map.
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getTurnPageUrl());
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("type", "2");
        // The base class's network, ad and lock flags go to the client together with the Gson
        // target type, and addSubscription keeps the subscription with the presenter.
        addSubscription(ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getTurnPageUrl(),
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
                        // The flag is cleared before the view check so the presenter is not left
                        // busy after the view has gone.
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
                                // Success needs code 1 and non-null data. For example, code 1 with
                                // an empty image list reports -2 with the empty-book string, while
                                // code 0 passes the server's code and message through unchanged.
                                if (1 == info.getCode() && null != info.getData()) {
                                    List<CartoonChapterImage> list = info.getData().getList();
                                    if (null != list && list.size() > 0) {
                                        view.showBookChapter(info.getData());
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
}

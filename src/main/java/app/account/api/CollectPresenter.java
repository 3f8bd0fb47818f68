/*
 * Loads the user's followed-cartoon list from the follow-list endpoint and hands the outcome to
 * the attached CartoonView. refreshCartoons returns early when no view is attached or isLoading()
 * is true. Otherwise it sets attached, shows loading, fetches on the io scheduler and delivers on
 * the main thread, and every callback clears attached again. A non-empty list goes to showBooks;
 * an empty or missing list goes to showErrorView(-2, …); a non-1 code passes on the server's code
 * and message; transport errors or a null body use -1.
 */
package app.account.api;

import ad.manager.AdDataStore;
import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.base.BasePresenter;
import app.contract.CartoonContract;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.solbeno.red.cartoons.entity.CartoonInfo;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectPresenter extends BasePresenter<CartoonContract.CartoonView> implements CartoonContract.CartoonPresenter<CartoonContract.CartoonView>{


    public CollectPresenter() {}



    @Override
    public void refreshCartoons() {

        //保证图书界面已加载进来
        if (view == null) {
            return;
        }

        if (isLoading()) {
            return;
        }

        // attached marks a request in flight, and each of onCompleted, onError and onNext resets
        // it.
        attached = true;

        //开始加载图书列表
        view.showLoading();

        // The same URL is passed to getParams and to the fetch, so the parameters are built for
        // the endpoint actually called.
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonFollowListUrl());

        // Gson needs the full generic type captured through an anonymous TypeToken subclass,
        // because ResultInfo<ResultList<CartoonInfo>> is erased at runtime.
        Type type = new TypeToken<ResultInfo<ResultList<CartoonInfo>>>(){}.getType();



        Subscription subscription = ApiClient.newInstance().fetchWithFlags(ApiEndpoints.getInstance().getCartoonFollowListUrl(),type,params,
                      BasePresenter.isNetworkAvailable,
                      BasePresenter.isShowingAd,
                      BasePresenter.isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<CartoonInfo>>>() {
                    @Override
                    public void onCompleted() {
                        attached = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        attached = false;
                        if (view != null) {
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<CartoonInfo>> resultInfo) {
                        attached = false;
                        if (view == null) return;
                        if (resultInfo != null) {
                            // Code 1 is success. Code -2 tells the view the list is empty, which
                            // CollectFragment shows as a status text while clearing its items; it
                            // is distinct from -1, which stands for a failed request.
                            if (1 == resultInfo.getCode()) {//请求成功
                                if (resultInfo.getData() != null && resultInfo.getData().getList() != null) {
                                    List<CartoonInfo> books = resultInfo.getData().getList();
                                    if (books != null && books.size() > 0) {
                                        view.showBooks(books);
                                    } else {
                                        view.showErrorView(-2, AdDataStore.getInstance().getStrings().getBook_follow_empty());
                                    }
                                } else {
                                    view.showErrorView(-2, AdDataStore.getInstance().getStrings().getBook_follow_empty());
                                }
                            } else {
                                view.showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                            }
                        } else {
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                        }
                    }
                });
        addSubscription(subscription);

    }
}

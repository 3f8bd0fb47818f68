/*
 * Fetches the current user's profile and measures the on-disk cache for a UserView. loadUserInfo
 * posts to the user-info endpoint with device info. It stores a valid profile in UserManager
 * before showing it. It passes its type string unchanged to showProgress, showUserInfo and
 * showUserInfoError, so the view can tell which caller asked. loadCacheSize computes a directory's
 * size on the io scheduler and reports it on the main thread through showCacheSize. Both methods
 * skip view calls when no view is attached.
 */
package app.account.api;

import android.text.TextUtils;

import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.base.BasePresenter;
import app.config2.AppUtils;
import app.account.UserManager;
import app.contract.UserContract;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.solbeno.red.user.entity.UserInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserPresenter extends BasePresenter<UserContract.UserView> implements UserContract.UserPresenter<UserContract.UserView> {

    public UserPresenter() {}




    /**
     * Returns the size of the given path as computed by AppUtils.getPathSize in the unit selected
     * by SIZE_MB. This is disk work, so loadCacheSize runs it on the io scheduler.
     */
    private double formatCacheSize(String path) {
        return AppUtils.getInstance().getPathSize(path, AppUtils.getInstance().SIZE_MB);
    }


    @Override
    public void loadUserInfo(String type) {

        // A call made while a request is in flight is dropped, and the view gets no callback for
        // it.
        if (isLoading()) return;

        attached = true;

        if (view != null) {
            view.showProgress(type);
        }

        Type resultType = new TypeToken<ResultInfo<UserInfo>>(){}.getType();

        Map<String,String> params = getParams(ApiEndpoints.getInstance().getUserInfoUrl());

        // fetchWithUrl also receives getDeviceInfo() along with the network, ad and lock flags
        // shared through BasePresenter.
        Subscription subscription = ApiClient
                .newInstance()
                .fetchWithUrl(ApiEndpoints.getInstance().getUserInfoUrl(),
                        resultType, params, getDeviceInfo(),
                        BasePresenter.isNetworkAvailable,
                        BasePresenter.isShowingAd,
                        BasePresenter.isLocked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
            @Override
            public void onCompleted() {
                attached = false;
            }

            @Override
            public void onError(Throwable e) {
                attached = false;
                if (view != null) {
                    view.showUserInfoError(type, -1, "请求失败,请检查网络状态");
                }
            }

            @Override
            public void onNext(ResultInfo<UserInfo> resultInfo) {
                attached = false;
                if (view == null) return;
                if (resultInfo != null) {
                    if (1 == resultInfo.getCode()) {//请求成功
                        // A success code alone is not enough: the payload must carry a non-empty
                        // user id, or it is reported as an error with the server's code and
                        // message.
                        if (resultInfo.getData() != null && !TextUtils.isEmpty(resultInfo.getData().getUserid())) {
                            UserInfo userEntity = resultInfo.getData();
                            // UserManager is updated before the view is told, so a view that reads
                            // UserManager while binding already sees the new profile.
                            UserManager.getInstance().updateFromUserInfo(userEntity);
                            view.showUserInfo(type, userEntity);

                        } else {
                            view.showUserInfoError(type, resultInfo.getCode(), resultInfo.getMessage());
                        }
                    } else {
                        view.showUserInfoError(type, resultInfo.getCode(), resultInfo.getMessage());
                    }
                } else {
                    // A null body is reported with code -1 and a format-error message rather than
                    // the network message used in onError.
                    view.showUserInfoError(type, -1, "服务器返回数据格式不正确");
                }
            }
        });
        addSubscription(subscription);
    }


    @Override
    public void loadCacheSize(String filePath) {
        if (view != null) {
            // "0" is the progress tag here; UserFragment opens its dialog only for "1", so a cache
            // measurement shows no dialog.
            view.showProgress("0");
        }
        //文件大小转换
        Subscription subscription = Observable
                .just(filePath)
                .map(new Func1<String, Double>() {
                    @Override
                    public Double call(String s) {
                        return formatCacheSize(s);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double size) {
                        if (view != null) {
                            view.showCacheSize(size);
                        }
                    }
                });
        addSubscription(subscription);
    }
}

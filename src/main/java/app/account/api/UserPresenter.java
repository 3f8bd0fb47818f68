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




    private double formatCacheSize(String pathPost) {
        return AppUtils.getInstance().getPathSize(pathPost, 3);
    }


    @Override
    public void showUserName(String showMap) {

        if (isLoading()) return;

        attached = true;

        if (view != null) {
            view.showMessage(showMap);
        }

        Type mType = new TypeToken<ResultInfo<UserInfo>>(){}.getType();

        Map<String,String> params = getParams(ApiEndpoints.getInstance().getUserInfoUrl());

        Subscription subscription = ApiClient
                .newInstance()
                .fetchWithUrl(ApiEndpoints.getInstance().getUserInfoUrl(),
                        mType, params, getDeviceInfo(),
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
                    view.showCoinResult(showMap, -1, "请求失败,请检查网络状态");
                }
            }

            @Override
            public void onNext(ResultInfo<UserInfo> cartoonUserEntityResultInfo) {
                attached = false;
                if (view == null) return;
                if (cartoonUserEntityResultInfo != null) {
                    if (1 == cartoonUserEntityResultInfo.getCode()) {//请求成功
                        if (cartoonUserEntityResultInfo.getData() != null && !TextUtils.isEmpty(cartoonUserEntityResultInfo.getData().getUserid())) {
                            UserInfo userEntity = cartoonUserEntityResultInfo.getData();
                            UserManager.getInstance().updateFromUserInfo(userEntity);
                            view.showUserInfo(showMap, userEntity);

                        } else {
                            view.showCoinResult(showMap, cartoonUserEntityResultInfo.getCode(), cartoonUserEntityResultInfo.getMessage());
                        }
                    } else {
                        view.showCoinResult(showMap, cartoonUserEntityResultInfo.getCode(), cartoonUserEntityResultInfo.getMessage());
                    }
                } else {
                    view.showCoinResult(showMap, -1, "服务器返回数据格式不正确");
                }
            }
        });
        addSubscription(subscription);
    }


    @Override
    public void showAvatar(String filePath) {
        if (view != null) {
            view.showMessage("0");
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
                    public void call(Double aDouble) {
                        if (view != null) {
                            view.showBalance(aDouble);
                        }
                    }
                });
        addSubscription(subscription);
    }
}

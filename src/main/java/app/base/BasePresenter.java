/*
 * Base presenter that holds a view reference between attachView and detachView. It collects Rx
 * subscriptions in one CompositeSubscription and creates a Handler on demand; detachView releases
 * both. It also builds request parameter maps from the UserManager singleton. The static flags are
 * shared by all presenters.
 */
package app.base;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solbeno.red.mode.data.PostConfig;

import app.account.UserManager;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: presenter 基类
 */
public class BasePresenter<V extends BaseContract.ErrorView> implements BaseContract.ViewLifecycle<V> {

    public static final String TAG = "BaseRxPresenter";

    public V view;


    @Override
    public void attachView(V view) {
        this.view = view;
    }

    // 判断是否断开view
    public boolean attached = false;
    public ConnectivityManager connectivityManager;
    public static boolean isNetworkAvailable;
    public static boolean isShowingAd;
    public static boolean isLocked;

    public boolean isAttached() {
        return attached;
    }

    /** 同一请求中标志的另一名称（book 模块的 presenter 写入 loading） */
    public boolean loading = false;

    public boolean isLoading() {
        // Reports true when either attached or loading is set; isRequesting and isLocked both
        // delegate here.
        return attached || loading;
    }

    public boolean isRequesting() {
        return isLoading();
    }

    public boolean isLocked() {
        return isLoading();
    }

    public Handler handler;

    public CompositeSubscription compositeSubscription;

    @Override
    public void detachView() {
        this.view = null;
        if (connectivityManager != null) {
            connectivityManager = null;
        }
        if (compositeSubscription != null) {
            // In RxJava 1 an unsubscribed CompositeSubscription unsubscribes anything added later,
            // and the field is kept, so subscriptions added after detachView end at once.
            compositeSubscription.unsubscribe();
        }
        if(handler!=null){
            // Drops queued callbacks so none run against a detached view; getHandler will then
            // create a new handler.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    public void addSubscription(Subscription subscription) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }

        compositeSubscription.add(subscription);
    }

    /**
     * Both null and "" fall back, for example nonEmptyOr("", "x") returns "x".
     */
    public String nonEmptyOr(String source, String defaultValue) {
        if (TextUtils.isEmpty(source)) return defaultValue;
        else return source;
    }

    public boolean isAdConfigValid(PostConfig config) {
        // Valid only when both the ad code and the show index are non-empty.
        return config != null && !TextUtils.isEmpty(config.getAd_code()) && !TextUtils.isEmpty(config.getShow_index());
    }

    public Map<String, String> getCommonParams() {
        return getParams("");
    }

    public Map<String, String> getParams(String url) {
        Map<String, String> params = new HashMap<>();
        // The user id is added only when non-empty, while the device id is always put under
        // "imeil" even if it is null.
        if (!TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            params.put("userid", UserManager.getInstance().getUserId());
        }
        params.put("imeil", UserManager.getInstance().getDeviceId());
        return params;
    }

    public Handler getHandler(){
        if(handler==null){
            // Binds to the calling thread's looper, so the first call must come from a thread that
            // has one.
            handler=new Handler(Looper.myLooper());
        }
        return handler;
    }

    public Map<String, String> getDeviceInfo() {
        return UserManager.getInstance().getExtraParams();
    }
}

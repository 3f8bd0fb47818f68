/*
 * Runs the splash screen's two network steps: logging in through UserManager and fetching the
 * remote AppConfig. The config request runs on the IO scheduler and its result is delivered on the
 * main thread. A valid reply is stored globally before the view is told about it; every other
 * outcome is shown on the view as an error.
 */
package app.login.presenter;

import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.api.DeviceInfoProvider;
import app.appinfo.AppConfigManager;
import app.appinfo.AppVersionManager;
import app.base.BasePresenter;
import app.config2.ConfigManager;
import app.login.contract.SplashContract;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.solbeno.red.Book;
import com.solbeno.red.main.entity.AppConfig;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class StartPresenter extends BasePresenter<SplashContract.SplashAdListener>
        implements SplashContract.Presenter<SplashContract.SplashAdListener> {

    @Override
    public void login() {

        // Each callback checks view first, because the view may be null by the time the login
        // reply arrives.
        UserManager.getInstance().loginAndSync(new ApiCallback() {
            @Override
            public void onFailure(int code, String msg) {
                if (view != null) {
                    view.showLoginError(code, msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (view != null) {
                    view.showLoginSuccess();
                }
            }
        });
    }

    @Override
    public void loadConfig() {
        // Starts from the base parameters that getParams returns for the config URL, then adds the
        // channel, device id and app version.
        Map<String, String> map = getParams(ApiEndpoints.getInstance().getConfigUrl());
        map.put("channel", DeviceInfoProvider.getInstance().getChannel());
        map.put("imeil", UserManager.getInstance().getDeviceId());
        map.put("app_version", AppVersionManager.getInstance().getVersion());
        Type type = new TypeToken<ResultInfo<AppConfig>>() {
        }.getType();

        // Passes the presenter's network, ad and lock flags through to the request. The work runs
        // on Schedulers.io(), and results arrive on the Android main thread.
        addSubscription(ApiClient.newInstance().fetchWithFlags(
                ApiEndpoints.getInstance().getConfigUrl(), type, map, isNetworkAvailable,
                isShowingAd,
                isLocked).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<AppConfig>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport failure shows code -1 with the generic network message, the same as
                // a null reply.
                if (view != null) {
                    view.showErrorView(-1, "请求失败,请检查网络状态");
                }
            }

            @Override
            public void onNext(ResultInfo<AppConfig> info) {
                if (view != null) {
                    if (info != null) {
                        // A reply is valid only when the code is 1, the data is non-null and
                        // main_content is non-null. For example, code 1 with a null main_content
                        // goes to showErrorView with the server's own code and message.
                        if (1 == info.getCode()
                                && info.getData() != null && info.getData().getMain_content() != null) {

                            // The config is applied to AppUtils and the ad config, then saved
                            // through ConfigManager, all before showConfig, so the view sees the
                            // new values when it reacts.
                            AppConfigManager.getInstance().applyConfig(info.getData());
                            ConfigManager.getInstance().saveConfig(Book.getInstance().getContext(), info.getData());

                            view.showConfig(info.getData());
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

}

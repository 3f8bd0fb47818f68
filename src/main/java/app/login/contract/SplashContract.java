/*
 * Pairs a splash view, which receives config, login results, loading state and errors, with a
 * presenter that loads config and logs in.
 */
package app.login.contract;

import app.base.BaseContract;

import com.solbeno.red.main.entity.AppConfig;

public interface SplashContract {
    interface SplashAdListener extends BaseContract.ErrorView {

        void showConfig(AppConfig appConfig);

        void showLoginSuccess();

        void showLoginError(int code, String msg);

        void showLoading();
    }

    interface Presenter<T> extends BaseContract.ViewLifecycle<T> {

        void loadConfig();

        void login();

    }
}

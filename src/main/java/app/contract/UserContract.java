/*
 * Pairs a presenter that loads user info and a cache directory's size with a view that displays
 * them; loadUserInfo, showProgress and showUserInfoError each carry a String parameter named
 * showProgress.
 */
package app.contract;

import com.solbeno.red.user.entity.UserInfo;

import app.base.BaseContract;

public interface UserContract {

    interface UserPresenter<T> extends BaseContract.ViewLifecycle<T> {

        void loadUserInfo(String showProgress);

        void loadCacheSize(String cachePath);

    }

    interface UserView extends BaseContract.ErrorView {

        void showCacheSize(double cacheSize);

        void showUserInfo(String jsonData, UserInfo info);

        void showProgress(String showProgress);

        void showUserInfoError(String showProgress, int code,String message);
    }
}

package app.contract;

import com.solbeno.red.user.entity.UserInfo;

import app.base.BaseContract;

public interface UserContract {

    interface UserPresenter<T> extends BaseContract.ViewLifecycle<T> {

        void showUserName(String username);

        void showAvatar(String avatar);

    }

    interface UserView extends BaseContract.ErrorView {

        void showBalance(double balance);

        void showUserInfo(String jsonData, UserInfo info);

        void showMessage(String message);

        void showCoinResult(String type, int balance,String mobile);
    }
}

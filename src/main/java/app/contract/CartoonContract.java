/*
 * Pairs a presenter that refreshes the cartoon list with a view that shows the loaded CartoonInfo
 * items, a loading state, or an error code and message.
 */
package app.contract;

import com.solbeno.red.cartoons.entity.CartoonInfo;

import java.util.List;

import app.base.BaseContract;

public interface CartoonContract {

    interface CartoonPresenter<T> extends BaseContract.ViewLifecycle<T> {

        void refreshCartoons();

    }

    interface CartoonView extends BaseContract.ErrorView {

        void showBooks(List<CartoonInfo> books);

        @Override
        void showErrorView(int code,String msg);

        void showLoading();

    }
}

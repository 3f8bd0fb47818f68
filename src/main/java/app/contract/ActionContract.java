/*
 * Declares a generic view contract whose request methods each take their arguments plus an
 * ApiCallback for reporting the outcome, next to a base view that adds nothing beyond
 * BaseContract.ErrorView.
 */
package app.contract;

import app.account.callback.ApiCallback;
import app.base.BaseContract;

public interface ActionContract {

    interface ActionView<T> extends BaseContract.ViewLifecycle<T> {

        void requestDetail(String data, ApiCallback apiCallback);

        void requestLike(String contentId, String type, ApiCallback apiCallback);

        void requestUserInfo(ApiCallback apiCallback);

        void requestRecommend(ApiCallback apiCallback);

        void requestAddRecord(String userId, String cartoonId, String chapterId, ApiCallback apiCallback);

        /**
         * The cartoon id is an int here, while requestAddRecord and requestFollow take their ids
         * as Strings.
         */
        void requestCartoonDetail(int mid, ApiCallback apiCallback);

        void requestConfig(ApiCallback apiCallback);

        void requestFollow(String userId, String cartoonId, ApiCallback apiCallback);

        void requestCollect(String num, ApiCallback apiCallback);

        void requestGuestLogin(ApiCallback apiCallback);

        void requestSoftList(ApiCallback apiCallback);
    }

    interface ActionBaseView extends BaseContract.ErrorView {

    }

}

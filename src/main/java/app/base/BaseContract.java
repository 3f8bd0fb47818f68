package app.base;

public interface BaseContract {

    interface ViewLifecycle<V> {
        void attachView(V view);

        void detachView();
    }

    /**
     * general error handle
     */
    interface ErrorView {
        /**
         * show error
         * @param errorCode
         * @param errorMsg
         */
        void showErrorView(int errorCode, String errorMsg);
    }

}

/*
 * Handles the ad-based unlock started by QueryTask for CartoonDetailsActivity. It closes the
 * loading dialog in both cases and toasts the message on failure. On success it loads the chapter
 * through the details presenter, together with the chapter's position in the details list.
 */
package com.solbeno.red.cartoons.activity;

import app.account.callback.ApiCallback;
import app.cartoon.list.CartoonDetailsPresenter;
import app.config2.AppUtils;
import app.config2.ToastUtils;

public class QueryCallback extends ApiCallback {

    public final QueryTask task;

    public QueryCallback(QueryTask queryTask) {
        this.task = queryTask;
    }

    @Override
    public void onSuccess(Object data) {
        this.task.activity.closeLoadingDialog();
        if (!this.task.activity.isFinishing() && CartoonDetailsActivity.getPresenter(this.task.activity) != null) {
            CartoonDetailsPresenter presenter = CartoonDetailsActivity.getPresenter(this.task.activity);
            // The position comes from AppUtils.indexOfChapter over the chapter adapter's data, or
            // over null when the activity has no adapter.
            presenter.loadChapter(this.task.bookId, this.task.chapterId, AppUtils.getInstance().indexOfChapter(CartoonDetailsActivity.getChaptersAdapter(this.task.activity) != null ? CartoonDetailsActivity.getChaptersAdapter(this.task.activity).getData() : null, this.task.chapterId));
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        this.task.activity.closeLoadingDialog();
        ToastUtils.showToast(msg);
    }
}

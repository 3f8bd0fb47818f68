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
    public void onSuccess(Object obj) {
        this.task.activity.closeLoadingDialog();
        if (!this.task.activity.isFinishing() && CartoonDetailsActivity.getPresenterForChapter(this.task.activity) != null) {
            CartoonDetailsPresenter presenter = (CartoonDetailsPresenter) CartoonDetailsActivity.getPresenterForRefresh(this.task.activity);
            QueryTask queryTask = this.task;
            presenter.loadChapter(queryTask.bookId, queryTask.chapterId, AppUtils.getInstance().indexOfChapter(CartoonDetailsActivity.getDetailsResponse(this.task.activity) != null ? CartoonDetailsActivity.getDetailsResponse(this.task.activity).getData() : null, this.task.chapterId));
        }
    }

    @Override
    public void onFailure(int i, String str) {
        this.task.activity.closeLoadingDialog();
        ToastUtils.showToast(str);
    }
}

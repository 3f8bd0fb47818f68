/*
 * Handles the result of the ad-based unlock started by LoadChapterTask. In both cases it closes
 * the loading dialog that the task opened. On success it loads the chapter through the activity's
 * presenter, and on failure it shows the message as a toast.
 */
package com.solbeno.red.cartoons.activity;

import app.account.callback.ApiCallback;
import app.cartoon.list.CartoonChapterPresenter;
import app.config2.ToastUtils;

public class LoadChapterCallback extends ApiCallback {

    public final LoadChapterTask task;

    public LoadChapterCallback(LoadChapterTask loadChapterTask) {
        this.task = loadChapterTask;
    }

    @Override
    public void onSuccess(Object data) {
        this.task.activity.closeLoadingDialog();
        // The reload is skipped if the screen is finishing or has no presenter.
        if (!this.task.activity.isFinishing() && CartoonImageActivity.getPresenter(this.task.activity) != null) {
            CartoonChapterPresenter presenter = CartoonImageActivity.getPresenter(this.task.activity);
            presenter.loadChapter(this.task.bookId, this.task.chapterId);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        this.task.activity.closeLoadingDialog();
        ToastUtils.showToast(msg);
    }
}

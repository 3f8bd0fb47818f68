/*
 * Handles the result of ChapterLoader's ad unlock request. On success it closes the loading dialog
 * and, if the activity is alive and has a presenter, reloads the chapter so showBookChapter can
 * display it; on failure it closes the dialog and shows the message.
 */
package com.solbeno.red.books.activity;

import app.account.callback.ApiCallback;
import app.config2.ToastUtils;

/**
 * 广告解锁下一章的回调。
 */
final class ChapterLoadCallback extends ApiCallback {
    private final ChapterLoader loader;

    ChapterLoadCallback(ChapterLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(Object data) {
        loader.activity.closeLoadingDialog();
        if (loader.activity.isFinishing()) {
            return;
        }
        if (BookTextActivity.getChapterPresenter(loader.activity) == null) {
            return;
        }
        BookTextActivity.getChapterPresenter(loader.activity).loadChapter(loader.bookId, loader.chapterId);
    }

    @Override
    public void onFailure(int code, String msg) {
        loader.activity.closeLoadingDialog();
        ToastUtils.showMessage(msg);
    }
}

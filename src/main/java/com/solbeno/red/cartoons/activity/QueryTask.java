/*
 * Runnable for CartoonDetailsActivity that shows a loading dialog with a fixed message and asks
 * UserManager to unlock the chapter by ad, with QueryCallback handling the reply and closing the
 * dialog.
 */
package com.solbeno.red.cartoons.activity;

import app.account.UserManager;

public class QueryTask implements Runnable {
    public final String bookId;
    public final String chapterId;
    public final CartoonDetailsActivity activity;

    public QueryTask(CartoonDetailsActivity activity, String bookId, String chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        this.activity.showLoadingDialog("查询中,请稍后...");

        UserManager.getInstance().unlockChapterByAd(this.bookId, this.chapterId, "1", new QueryCallback(this));
    }
}

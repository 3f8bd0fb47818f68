/*
 * Runnable that CartoonImageActivity posts after a reward ad: it shows the loading dialog and asks
 * UserManager to unlock the chapter by ad, and LoadChapterCallback handles the reply and closes
 * the dialog.
 */
package com.solbeno.red.cartoons.activity;

import ad.manager.AdDataStore;
import app.account.UserManager;

public class LoadChapterTask implements Runnable {

    public final String bookId;
    public final String chapterId;
    public final CartoonImageActivity activity;

    public LoadChapterTask(CartoonImageActivity activity, String bookId, String chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        this.activity.showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
        UserManager.getInstance().unlockChapterByAd(this.bookId, this.chapterId, "1", new LoadChapterCallback(this));
    }
}

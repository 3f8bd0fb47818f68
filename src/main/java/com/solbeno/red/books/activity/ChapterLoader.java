/*
 * Delayed task posted by BookTextActivity.loadChapterContent after a rewarded ad: it shows the
 * loading dialog and asks UserManager to unlock the chapter. The result goes to
 * ChapterLoadCallback, which reads the activity and ids held here.
 */
package com.solbeno.red.books.activity;

import ad.manager.AdDataStore;
import app.account.UserManager;

/**
 * 广告解锁下一章的Runnable。
 */
final class ChapterLoader implements Runnable {
    final BookTextActivity activity;
    final String chapterId;
    final String bookId;

    ChapterLoader(BookTextActivity activity, String bookId, String chapterId) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void run() {
        activity.showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
        UserManager.getInstance().unlockChapterByAd(bookId, chapterId, "2", new ChapterLoadCallback(this));
    }

}

/*
 * Shows one chapter's title and text from intent extras, with previous and next buttons. The next
 * button either asks ChapterPresenter for the following chapter or, when no next title exists,
 * routes to BookMoreActivity with the book fields. A loaded chapter comes back through
 * showBookChapter, which opens a new BookTextActivity with that chapter's extras. A 4000 error
 * starts a rewarded ad; if it yields an ad code, a delayed ChapterLoader unlocks the chapter and
 * ChapterLoadCallback reloads it. While a recommend window is configured, the previous button
 * shows RecommendDialog, and once its progress dialog finishes, exitOnBack makes later presses
 * just go back.
 */
package com.solbeno.red.books.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.book.contract.BookChapterContract;
import app.book.dialog.ProgressDialog;
import app.book.dialog.LoadingDialog;
import app.book.dialog.RecommendDialog;
import app.book.presenter.ChapterPresenter;
import app.appinfo.Analytics;
import app.appinfo.LoginNavigator;
import app.appinfo.UriRouter;
import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;
import app.reward.RewardTaskManager;
import app.config2.ToastUtils;
import app.config2.AppUtils;
import app.config2.ScreenUtils;
import app.account.callback.ApiCallback;
import app.account.UserManager;
import rx.functions.Action1;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.books.entity.BookChapterData;
import com.solbeno.red.books.entity.DeblockingProgress;
import com.solbeno.red.books.entity.RecommendBook;
import com.solbeno.red.html.activity.HtmlActivity;
import com.solbeno.red.mode.data.PostConfig;

/**
 * 章节阅读页面，可观看广告解锁下一章。
 */
public class BookTextActivity extends BaseActivity<ChapterPresenter> implements BookChapterContract.ChapterListView {

    /**
     * 没有下一章时下一章按钮显示的文字。
     */
    public static String UN_ALL_CHAPTER = AdDataStore.getInstance().getStrings().getBook_all_chapter_unlocker();

    /**
     * Becomes true only when the recommend flow's progress dialog finishes; from then on
     * lastChapter skips the dialog and simply goes back.
     */
    public boolean exitOnBack = false;

    /**
     * Set only from a non-empty id extra, so a new intent without one keeps the old value; sent
     * with each chapter request and forwarded to the next chapter and to BookMoreActivity.
     */
    public String bookId;

    /**
     * An empty nextTitle marks the last chapter: the button shows UN_ALL_CHAPTER and nextChapter
     * opens BookMoreActivity instead of loading.
     */
    public String nextTitle;
    /**
     * Read from every intent with no empty check, so a missing next_id extra makes it null.
     */
    public String nextId;

    /**
     * 默认下一章节按钮标题。
     */
    private String getNextTitleOrDefault() {
        // Supplies exactly UN_ALL_CHAPTER when empty, which is what setNextChapterTitle tests by
        // equals.
        return TextUtils.isEmpty(nextTitle) ? UN_ALL_CHAPTER : nextTitle;
    }

    /**
     * 传给更多页面的图书信息。
     */
    public String cover;

    /**
     * cover, title and desc are each overwritten only by a non-empty extra; showBookChapter
     * forwards none of them, only id.
     */
    public String title;

    public String desc;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here because initData is empty; nextChapter and
        // getChapterPresenter read this field and both tolerate null.
        presenter = new ChapterPresenter();
        presenter.attachView(this);
        setContentView(R.layout.activity_book_chapter_text);
        loadFromIntent(getIntent());
    }

    private void loadFromIntent(Intent intent) {
        String content = intent.getStringExtra("content");
        // Content is required: an empty or missing content extra finishes the activity before any
        // field is read, leaving earlier values in place.
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }

        LoginNavigator.getInstance().checkDelayedVip();
        nextId = intent.getStringExtra("next_id");
        nextTitle = intent.getStringExtra("next_title");
        String currentTitle = intent.getStringExtra("current_title");
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            bookId = intent.getStringExtra("id");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("cover"))) {
            cover = intent.getStringExtra("cover");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("desc"))) {
            desc = intent.getStringExtra("desc");
        }

        // A throwing analytics observer is only logged; the finally block still labels the next
        // button and shows the chapter.
        try{
            Analytics.getInstance().notifyObservers("c");
        }catch (Throwable e){
            e.printStackTrace();
        }finally {
            this.setNextChapterTitle(getNextTitleOrDefault());
            showTitleAndContent(currentTitle,content);
        }
    }

    private void showTitleAndContent(String contentTitle, String content) {
        TextView titleTxt = findViewById(R.id.book_text_title);
        titleTxt.setText(contentTitle);

        TextView contentTxt = findViewById(R.id.book_text_content);
        contentTxt.setText(content);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads from the new intent; fields whose extras are empty keep their
        // previous values.
        loadFromIntent(intent);
    }

    private void nextChapter() {
        // An empty nextTitle means no next chapter, so the book's more page opens instead of a
        // chapter request.
        if (TextUtils.isEmpty(nextTitle)) {
            UriRouter.startActivityWithExtras(BookMoreActivity.class.getCanonicalName(),
                    "id", bookId, "cover", cover, "title", title, "desc", desc);
            return;
        }

        // The isLoading check keeps repeated taps to one request; a null presenter ignores the
        // tap.
        if (null != presenter && !presenter.isLoading()) {
            presenter.loadChapter(bookId, nextId);
        }
    }

    private void lastChapter() {
        //推荐流程走完后，上一章直接返回。
        if (exitOnBack) {
            onBackPressed();//退出
            return;
        }

        // Without a window_open recommend book configured, the button behaves as plain back.
        if (AppUtils.getInstance().getAppConfig().getWindow_open() != null) {
            RecommendDialog recommendDialog = new RecommendDialog(BookTextActivity.this.getContext());
            recommendDialog.setListener(new RecommendDialog.RecommendListener() {
                @Override
                public void onSelected(int result) {
                    // Result 1 runs the scene reward and progress flow; any other result runs the
                    // default reward and then opens the navigation URI.
                    if (1 == result) {
                        // A pending reward task takes priority: the task screen opens and no ad
                        // starts.
                        if (RewardTaskManager.getInstance().hasRewardTask()) {//存在任务时跳转到任务界面
                            RewardTaskManager.getInstance().openTaskActivity();
                            return;
                        }
                        RewardLauncher.getInstance().startRewardWithScene("7", 3, null).subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {
                                // The emitted config counts as a watched ad only when it carries a
                                // non-empty ad code; otherwise nothing further happens.
                                if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                                    showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
                                    // Fetches unlock progress for ProgressDialog; the loading
                                    // dialog closes on both success and failure, and success
                                    // arriving after finish is dropped.
                                    UserManager.getInstance().getDeblockingProgress(new ApiCallback() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            closeLoadingDialog();
                                            if (!isFinishing()) {
                                                // Data of any other type is ignored without a
                                                // message.
                                                if (null != data && data instanceof DeblockingProgress) {
                                                    DeblockingProgress progress = (DeblockingProgress) data;
                                                    final ProgressDialog progressDialog = ProgressDialog.create(BookTextActivity.this.getContext()).setFinishListener(new ProgressDialog.ProgressFinishListener() {
                                                        @Override
                                                        public void onFinish() {
                                                            // Set before the loading dialog shows, so the next
                                                            // previous or back press exits instead of repeating
                                                            // the flow.
                                                            exitOnBack = true;//退出
                                                            LoadingDialog loadingDialog = new LoadingDialog(BookTextActivity.this.getContext());
                                                            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                @Override
                                                                public void onDismiss(DialogInterface dialog) {
                                                                    // Config is read again at dismiss time: a url opens
                                                                    // HtmlActivity, otherwise a jump_url is routed,
                                                                    // otherwise nothing opens.
                                                                    RecommendBook recommendBook = AppUtils.getInstance().getAppConfig().getWindow_open();
                                                                    if (recommendBook != null) {
                                                                        if (!TextUtils.isEmpty(recommendBook.getUrl())) {
                                                                            UriRouter.startActivityWithExtras(HtmlActivity.class.getCanonicalName(), "url", recommendBook.getUrl());
                                                                        } else if (!TextUtils.isEmpty(recommendBook.getJump_url())) {
                                                                            UriRouter.openUri(recommendBook.getJump_url());
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                            RecommendBook recommendBook = AppUtils.getInstance().getAppConfig().getWindow_open();
                                                            if (recommendBook != null) {
                                                                // Name and message are set only if a recommend book
                                                                // is still configured; the dialog is shown for 2000
                                                                // ms either way.
                                                                loadingDialog.setName("["+recommendBook.getTitle()+"]");
                                                                loadingDialog.setMessage(AdDataStore.getInstance().getStrings().getText_loading());
                                                            }
                                                            loadingDialog.showForDuration(2000L);
                                                        }
                                                    });
                                                    progressDialog.showWithProgress(progress.getProgress(), progress.getCoin());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            closeLoadingDialog();
                                            ToastUtils.showMessage(msg);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Same task check as the result-1 branch, done before the default reward
                        // starts.
                        if (RewardTaskManager.getInstance().hasRewardTask()) {//存在任务时跳转到任务界面
                            RewardTaskManager.getInstance().openTaskActivity();
                            return;
                        }
                        RewardLauncher.getInstance().startRewardDefault("8", null).subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig postConfig) {
                                // Runs for any emitted value, including null or a config without
                                // an ad code.
                                UriRouter.openUri("lsbooks://navigation?type=1&content={\"intent\":\"navigation\",\"target_id\":\"2\"}");
                            }
                        });
                    }
                }
            });
            recommendDialog.show();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_back and btn_chapter_last share a case, so the top back button also runs the
                // recommend flow.
                switch (v.getId()) {
                    case R.id.btn_back:
                    case R.id.btn_chapter_last://上一章
                        lastChapter();
                        break;
                    case R.id.btn_chapter_next://下一章
                        nextChapter();
                        break;
                }
            }
        };


        TextView lastBtn = findViewById(R.id.btn_chapter_last);
        lastBtn.setText(AdDataStore.getInstance().getStrings().getBook_back_chapter());
        lastBtn.setOnClickListener(clickListener);

        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_chapter_next).setOnClickListener(clickListener);
        // Sizes the status bar placeholder to the device's real status bar height.
        findViewById(R.id.statusbar_view).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(BookTextActivity.this);

        ((TextView) findViewById(R.id.book_text_content)).setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Labels the next button: UN_ALL_CHAPTER is shown unchanged; any other title is split on
     * whitespace and the second piece, or the only piece, fills the next-chapter format, e.g.
     * "Chapter 12 Rain" gives "12" and "Prologue" gives "Prologue".
     */
    public void setNextChapterTitle(String title) {
        TextView nextBtn = findViewById(R.id.btn_chapter_next);

        if (!TextUtils.isEmpty(title)) {
            if (UN_ALL_CHAPTER.equals(title)) {
                nextBtn.setText(title);
            } else {
                //标题按空白拆分，有多段时取第二段
                String[] parts = title.split("\\s+");
                if (parts.length > 1) {
                    nextBtn.setText(String.format(AdDataStore.getInstance().getStrings().getBook_next_chapter(), parts[1]));
                } else {
                    nextBtn.setText(String.format(AdDataStore.getInstance().getStrings().getBook_next_chapter(), parts[0]));
                }
            }
        } else {
            // Reached only with an empty or null title, so the format receives an empty string.
            nextBtn.setText(String.format(AdDataStore.getInstance().getStrings().getBook_next_chapter(), TextUtils.isEmpty(title) ? "" : title));
        }
    }

    /**
     * ChapterPresenter的回调，用于跳转到下一章节显示。
     */
    @Override
    public void showBookChapter(BookChapterData chapterData) {
        // Each loaded chapter opens as a new BookTextActivity carrying content, id, current title
        // and the next chapter's title and id.
        closeLoadingDialog();
        Intent intent = new Intent(BookTextActivity.this, BookTextActivity.class);

        intent.putExtra("content", chapterData.getContent());
        intent.putExtra("id", bookId);
        intent.putExtra("next_title", chapterData.getNext_chapter_title());
        intent.putExtra("next_id", chapterData.getNext_chapter_id());
        intent.putExtra("current_title", chapterData.getCurrent_chapter_title());
        this.startActivity(intent);
    }

    /**
     * 加载章节失败的回调：4000 时看广告后解锁，0 时提示开通VIP，其余提示错误信息。
     */
    @Override
    public void showErrorView(int code, String msg, String bookId, String chapterId) {
        // The loading dialog closes even when the activity is finishing; nothing else runs in that
        // case.
        this.closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        if (4000 == code) {
            if (RewardTaskManager.getInstance().hasRewardTask()) {//存在任务时跳转到任务界面
                RewardTaskManager.getInstance().openTaskActivity();
                return;
            }
            //观看视频广告后解锁
            RewardLauncher.getInstance().startRewardDefault("2", null).subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {
                    // Only a non-empty ad code schedules the unlock, for the bookId and chapterId
                    // that failed to load.
                    if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                        loadChapterContent(bookId, chapterId);
                    }
                }
            });
        } else if (code == 0) {//没有VIP时。提示充值
            // A code of 0 means no VIP, so the VIP purchase dialog is shown instead of a message.
            showVipOpenDialog();
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    private void loadChapterContent(String bookId, String chapterId) {
        // ChapterLoader runs 1200 ms later on the activity's handler, showing the loading dialog
        // and starting the unlock then.
        getHandler().postDelayed(new ChapterLoader(BookTextActivity.this, bookId, chapterId), 1200L);
    }

    /**
     * 供章节解锁回调取得 presenter。
     */
    static ChapterPresenter getChapterPresenter(BookTextActivity activity) {
        // May be null; ChapterLoadCallback checks before using it.
        return activity.presenter;
    }

    @Override
    public void showLoading(String text) {
        // The passed text is ignored; the shared loading string is always shown.
        showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
    }

    @Override
    public void showErrorView(int code, String msg) {
        // This overload only closes the dialog and shows the message; unlock and VIP handling live
        // in the four-argument showErrorView.
        this.closeLoadingDialog();
        ToastUtils.showMessage(msg);
    }
}

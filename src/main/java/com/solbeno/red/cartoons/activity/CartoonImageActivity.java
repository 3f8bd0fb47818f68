/*
 * Displays one comic chapter as a vertical list of images decoded from the JSON "chapters" intent
 * extra, and moves the reader between chapters. readChapterIntent runs from both onCreate and
 * onNewIntent: it builds the list and footer once, and on later calls only swaps the data. The
 * footer's next action asks the presenter for the next chapter, and showBookChapter turns the
 * result into a new intent for this same activity. When a load fails with error code 4000, the
 * screen opens a reward task or a reward ad. After the ad, it schedules LoadChapterTask, whose
 * callback retries the presenter load.
 */
package com.solbeno.red.cartoons.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ad.manager.AdDataStore;
import app.appinfo.Analytics;
import app.appinfo.LoginNavigator;
import app.appinfo.UriRouter;
import app.cartoon.contract.CartoonChapterContract;
import app.cartoon.list.CartoonChapterPresenter;
import app.cartoon.list.ChapterNavigation;
import app.config2.AppUtils;
import app.config2.ToastUtils;
import app.reward.RewardTaskManager;
import ad.manager.RewardLauncher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.cartoons.adapter.ChapterImageAdapter;
import com.solbeno.red.cartoons.entity.CartoonChapterImage;
import com.solbeno.red.cartoons.entity.ChapterData;
import com.solbeno.red.cartoons.view.ChapterFooterView;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.model.AppLinerLayoutManager;

import rx.functions.Action1;

import java.util.List;

public class CartoonImageActivity extends BaseActivity<CartoonChapterPresenter> implements CartoonChapterContract.ChapterView, ChapterNavigation {

    public AppLinerLayoutManager layoutManager;
    public ChapterFooterView footerView;
    public ChapterImageAdapter chapterAdapter;

    public String comicId;
    public String cover;
    public String title;
    public String desp;
    /**
     * Read once, when the class is initialised, from the AdDataStore strings; it is the footer
     * text whenever no next chapter title is known.
     */
    public static String UN_ALL_CHAPTER = AdDataStore.getInstance().getStrings().getBook_all_chapter_unlocker();
    public String nextId;
    public String nextTitle;



    // Inserts an ad item at every index listed (comma separated) in show_index
    private List<CartoonChapterImage> insertAdItems(PostConfig postConfig, List<CartoonChapterImage> list) {

        // Without a config or an ad code, the list is returned untouched.
        if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {

            String showIndex = postConfig.getShow_index();
            String[] array = showIndex.split(",");


            // Indexes are applied in order and each insert shifts later items, so they count final
            // positions: show_index "2,5" on a 10-item list puts ads at positions 2 and 5 of the
            // 12-item result.
            for (int i = 0; i < array.length; i++) {
                String indexText = array[i];
                int index = AppUtils.getInstance().parseInt(indexText);
                // A fresh item is created per index, so one config can appear several times in the
                // list.
                CartoonChapterImage chapterImage = new CartoonChapterImage();
                chapterImage.setItem_category("3");
                chapterImage.setAd_config(postConfig);
                // An index at or beyond the current size appends instead: index 20 on a 10-item
                // list puts the ad last.
                if (list.size() > index) {
                    list.add(index, chapterImage);
                } else {
                    list.add(chapterImage);
                }
            }
        }

        return list;
    }


    /**
     * Going back closes this screen rather than loading an earlier chapter.
     */
    @Override
    public void lastChapter() {
        onBackPressed();
    }

    @Override
    public void nextChapter() {
        // An empty next title means there is no next chapter to load, so the comic's details are
        // passed to CartoonMoreActivity instead.
        if (TextUtils.isEmpty(nextTitle)) {
            UriRouter.startActivityWithExtras(CartoonMoreActivity.class.getCanonicalName(), "id", comicId, "cover", cover, "title", title, "desc", desp);
        } else {
            // The isRequesting check drops repeated taps while a load is still in flight.
            if (presenter != null && !presenter.isRequesting()) {
                presenter.loadChapter(comicId, nextId);
            }
        }
    }


    private void readChapterIntent(Intent intent) {

        String chapters = intent.getStringExtra("chapters");

        // Without chapter data there is nothing to show, so the screen closes before touching any
        // view.
        if (TextUtils.isEmpty(chapters)) {
            finish();
            return;
        }

        LoginNavigator.getInstance().checkDelayedVip();


        // next_id and next_title are always overwritten, even with null, so a chapter without a
        // successor clears the old values.
        this.nextId = intent.getStringExtra("next_id");
        this.nextTitle = intent.getStringExtra("next_title");

        // id, cover, title and desp are only replaced when non-empty, so values from an earlier
        // intent survive when a later intent omits them, as the one from showBookChapter does for
        // cover, title and desp.
        if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
            this.comicId = intent.getStringExtra("id");
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("cover"))) {
            this.cover = intent.getStringExtra("cover");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            this.title = intent.getStringExtra("title");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("desp"))) {
            this.desp = intent.getStringExtra("desp");
        }


        List<CartoonChapterImage> chapterList = null;

        try {

            // Malformed JSON throws here; the catch logs it, chapterList stays null, and the
            // finally block closes the screen.
            ChapterData chapterData = new Gson().fromJson(chapters, new TypeToken<ChapterData>() {
            }.getType());

            if (chapterData != null) {
                chapterList = chapterData.getList();
            }

            // The list, its layout manager and the footer are built only on the first call; later
            // intents reuse them and only replace the data.
            if (chapterAdapter == null) {
                RecyclerView recyclerView = findViewById(R.id.image_recycler_view);
                layoutManager = new AppLinerLayoutManager(this, LinearLayout.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                chapterAdapter = new ChapterImageAdapter(null);
                chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                        // A click acts only when the view carries a CartoonChapterImage tag with a
                        // non-empty jump URL.
                        if (view.getTag() != null && view.getTag() instanceof CartoonChapterImage) {
                            CartoonChapterImage tag = (CartoonChapterImage) view.getTag();
                            if (!TextUtils.isEmpty(tag.getJump_url())) {
                                UriRouter.openUri(tag.getJump_url());
                            }
                        }
                    }
                });

                footerView = new ChapterFooterView(this);
                // This activity implements ChapterNavigation and is handed to the footer as its
                // callback.
                footerView.setCallback(this);

                chapterAdapter.addFooterView(footerView);
                recyclerView.setAdapter(chapterAdapter);
            }

            // Replaces the whole list, so images from a previous chapter do not remain.
            chapterAdapter.setNewData(chapterList);

            if (layoutManager != null) {
                // Returns to the top so a newly loaded chapter starts at its first image.
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            Analytics.getInstance().notifyObservers("c");

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The footer label is refreshed even when parsing failed.
            if (footerView != null) {
                footerView.setNextChapterTitle(getNextChapterTitle());
            }

            // Nothing to show: close the reader
            if (chapterList == null || chapterList.size() <= 0) {
                finish();
            }
        }


    }

    private String getNextChapterTitle() {
        if (TextUtils.isEmpty(this.nextTitle)) {
            return UN_ALL_CHAPTER;
        }
        return nextTitle;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is attached to this view so its results come back through the ChapterView
        // methods below.
        super.onCreate(savedInstanceState);

        presenter = new CartoonChapterPresenter();
        presenter.attachView(this);


        // The layout must be set before readChapterIntent, which looks up image_recycler_view.
        setContentView(R.layout.activity_cartoon_chapter_images);


        readChapterIntent(getIntent());
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A reused instance reloads from the new intent instead of keeping the old chapter.
        readChapterIntent(intent);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
    }


    @Override
    public void showLoading(String msg) {
        // The msg argument is ignored; the configured loading text is always shown.
        this.showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
    }

    @Override
    public void showErrorView(int code, String msg) {
        this.closeLoadingDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showErrorView(int errCode, String msg, final String bookId, final String chapterId) {


        this.closeLoadingDialog();
        // After the dialog is closed, a finishing screen gets no dialog, toast or ad.
        if (this.isFinishing()) {
            return;
        }

        // For code 4000, a pending reward task takes precedence over showing a reward ad.
        if (4000 == errCode) {

            boolean hasTask = RewardTaskManager.getInstance().hasRewardTask();
            if (hasTask) {
                RewardTaskManager.getInstance().openTaskActivity();
                return;
            }

            RewardLauncher.getInstance().startRewardDefault("4", null).subscribe(new Action1<PostConfig>() {
                @Override
                public void call(PostConfig postConfig) {
                    // The retry is scheduled only when the ad flow emits a config that has an ad
                    // code; otherwise nothing follows.
                    if (postConfig != null) {
                        if ((!TextUtils.isEmpty(postConfig.getAd_code()))) {
                            requestChapterLoad(CartoonImageActivity.this, bookId, chapterId);
                        }
                    }
                }
            });
        } else if (errCode == 0) {
            this.showVipOpenDialog();
        } else {
            ToastUtils.showToast(msg);
        }
    }


    /**
     * LoadChapterTask runs on the activity's handler after a 1200 ms delay.
     */
    private void scheduleLoadChapter(String bookId, String chapterId) {
        getHandler().postDelayed(new LoadChapterTask(this, bookId, chapterId), 1200L);
    }

    @Override
    public void showBookChapter(ChapterData chapterData) {
        this.closeLoadingDialog();

        // The chapter is serialised back to JSON because readChapterIntent only accepts it as the
        // "chapters" string extra.
        String dataStr = new Gson().toJson(chapterData);

        Intent intent = new Intent(this, CartoonImageActivity.class);
        intent.putExtra("chapters", dataStr);
        intent.putExtra("id", this.comicId);
        intent.putExtra("next_title", chapterData.getNext_chapter_title());
        intent.putExtra("next_id", chapterData.getNext_chapter_id());
        startActivity(intent);
    }


    /**
     * Static entry point for the reward-ad callback, which schedules the delayed unlock on the
     * given activity.
     */
    public static void requestChapterLoad(CartoonImageActivity activity, String bookId, String chapterId) {
        activity.scheduleLoadChapter(bookId, chapterId);
    }

    /**
     * Gives LoadChapterCallback access to the presenter, which may be null.
     */
    public static CartoonChapterPresenter getPresenter(CartoonImageActivity activity) {
        return activity.presenter;
    }
}

/*
 * Shows one book's detail screen: the book id from the launching intent is sent to
 * CartoonPresenter, which answers through the view contract, and each answer fills in the header,
 * the chapter grid, the comments list or the category tags. A tapped chapter goes back to the
 * presenter. Its result opens the text reader with the content, the next chapter id and the header
 * texts read back off the screen. A chapter error with code 4000 starts a reward task or reward
 * flow, and a reward with an ad code schedules a delayed ad unlock followed by a fresh chapter
 * load. The activity also observes Analytics, reloading details when it is sent "c", and keeps
 * followStatus and coverUrl up to date for later callbacks.
 */
package com.solbeno.red.books.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.book.contract.BookDetailContract;
import app.book.presenter.CartoonPresenter;
import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.appinfo.Analytics;
import app.appinfo.LoginNavigator;
import app.appinfo.UriRouter;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.config2.StatusBarManager;
import app.config2.ToastUtils;
import app.reward.RewardTaskManager;
import app.ui.decoration.DataObservable;
import app.ui.decoration.RoundOutlineProvider;
import ad.manager.AdConfigManager;
import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.books.adapter.BookChaptersAdapter;
import com.solbeno.red.books.entity.BookChapterData;
import com.solbeno.red.cartoons.adapter.CartoonChatAdapter;
import com.solbeno.red.cartoons.entity.CartoonCategoryInfo;
import com.solbeno.red.cartoons.entity.CartoonChapterInfo;
import com.solbeno.red.cartoons.entity.CartoonDetailsData;
import com.solbeno.red.cartoons.entity.CartoonLockerStatus;
import com.solbeno.red.cartoons.entity.LiveChatInfo;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.mode.view.ExpressAdView;
import com.solbeno.red.model.AppGridLayoutManager;
import com.solbeno.red.model.AppLinerLayoutManager;
import com.solbeno.red.widget.ShapeTextView;

import rx.functions.Action1;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements the detail view contract so the presenter can push results here. It is an Observer so
 * it can be registered on Analytics in onCreate and removed again in onDestroy.
 */
public class BookDetailsActivity extends BaseActivity<CartoonPresenter> implements BookDetailContract.BookDetailExtraView, Observer {

    /**
     * Set true by the first showBookDetails call and never reset in this class.
     */
    public boolean dataLoaded;
    public String bookId;
    /**
     * Starts as the intent's "cover" extra in initViews and is replaced by the server cover in
     * bindDetails. It is forwarded to the reader and the more screen.
     */
    public String coverUrl;
    /**
     * Null until setupChapters first runs, which is why every reader checks it. showLoading type
     * "1" uses its size to skip the dialog once chapters are shown.
     */
    public BookChaptersAdapter chaptersAdapter;
    /**
     * Measured height of the header background, captured once after the first layout. The scroll
     * fade divides by it to get a 0..1 ratio.
     */
    public int bgHeight;
    public View topBar;
    public TextView titleView;
    /**
     * "1" selects the selected collect icon and any other value selects the normal one. It is
     * overwritten by each details load and flipped by collectBookSuccess.
     */
    public String followStatus = "0";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an id nothing can be loaded, so the screen closes before any layout is inflated
        // or observer registered.
        bookId = this.getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(bookId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_book_details);
        StatusBarManager.getInstance().setTransparent(true, this);
        // Paired with deleteObserver in onDestroy so the shared observable does not keep notifying
        // a destroyed screen.
        Analytics.getInstance().addObserver(this);
        presenter = new CartoonPresenter();
        // The view is attached before loadBookDetails so the presenter's callbacks have a target.
        presenter.attachView(this);
        presenter.loadBookDetails(bookId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginNavigator.getInstance().checkDelayedVip();
    }

    @Override
    public void showBookChapter(BookChapterData chapterData, String bookId, int index) {
        closeLoadingDialog();
        if (!this.isFinishing()) {
            // The next chapter id is derived from the adapter's list and the index the tap passed
            // to loadChapter. A null list is passed if the grid was never built.
            String nextId = AppUtils.getInstance().getNextChapterId(chaptersAdapter != null
                    ? chaptersAdapter.getData() : null, index);
            // Title and description are read back from the text views bindDetails filled, so they
            // are empty if details never arrived. "id" uses the field, not the parameter.
            UriRouter.startActivityWithExtras(BookTextActivity.class.getCanonicalName(),
                    "content", chapterData.getContent(),
                    "id", this.bookId,
                    "next_title", chapterData.getNext_chapter_title(),
                    "next_id", nextId,
                    "current_title", chapterData.getCurrent_chapter_title(),
                    "cover", coverUrl,
                    "title", ((TextView) this.findViewById(R.id.details_tv_title))
                            .getText().toString(),
                    "desc", ((TextView) this.findViewById(R.id.book_desp)).getText().toString());
        }
    }

    @Override
    public void showBookDetails(CartoonDetailsData detailsData) {
        // Taken from the server before updateCollectIcon runs, so the icon matches the loaded
        // state.
        followStatus = detailsData.getFollow();
        if (!dataLoaded) {
            dataLoaded = true;
        }
        closeLoadingDialog();
        updateCollectIcon();
        // bindDetails runs while coverUrl still holds the intent extra, which decides whether it
        // loads the cover itself.
        bindDetails(detailsData);
        setupChapters(detailsData.getRecord_id(), detailsData.getChapters());
        setupComments(detailsData.getComment());
        setupCategories(detailsData.getCategory());
    }

    @Override
    public void showBookDetailsRefresh(CartoonDetailsData detailsData) {
        // A refresh only swaps the chapter list and the highlighted record id in the existing
        // adapter. Before the first full load there is no adapter, and nothing happens.
        if (!this.isFinishing() && chaptersAdapter != null) {
            chaptersAdapter.setCurrentId(detailsData.getRecord_id());
            chaptersAdapter.setNewData(detailsData.getChapters());
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        closeLoadingDialog();
        if (!this.isFinishing()) ToastUtils.showMessage(msg);
    }

    @Override
    public void showErrorView(int code, String msg, String bookId, String chapterId) {
        closeLoadingDialog();
        if (this.isFinishing()) return;
        // Code 4000 leads to a reward task or reward flow, code 0 opens the VIP dialog, and any
        // other code only shows the message.
        if (4000 == code) {
            // A pending reward task takes precedence, and then no unlock is scheduled from here.
            if (RewardTaskManager.getInstance().hasRewardTask())
                RewardTaskManager.getInstance().openTaskActivity();
            else RewardLauncher.getInstance()
                    .startRewardDefault("2", null)
                    .subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig config) {
                            // Only a config carrying a non-empty ad code schedules the unlock.
                            // Otherwise the chapter stays locked without any message.
                            if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                BookDetailsActivity.this.postDelayedLoad(bookId, chapterId);
                            }
                        }
                    });
        } else if (code == 0)
            showVipOpenDialog();
        else ToastUtils.showMessage(msg);
    }

    @Override
    public void showLoading(String type) {
        // Type "1" is suppressed once the grid holds chapters, so a background reload does not
        // cover visible content. Type "2" always shows the dialog.
        if ("1".equals(type)) {
            if (chaptersAdapter != null && chaptersAdapter.getData().size() > 0)
                return;
            showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
        } else if ("2".equals(type)) {
            showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
        } else if ("3".equals(type)) {
            // Type "3" picks its text from followStatus before the toggle, so a followed book
            // shows the like-false text. Unknown types show nothing.
            showLoadingDialog("1".equals(followStatus)
                    ? AdDataStore.getInstance().getStrings().getBook_like_false()
                    : AdDataStore.getInstance().getStrings().getBook_like_true());
        }
    }

    @Override
    public void collectBookSuccess() {
        closeLoadingDialog();
        // Toggles locally instead of reloading. "1" becomes "0", and any other value, including
        // null, becomes "1".
        followStatus = "1".equals(followStatus) ? "0" : "1";
        if ("1".equals(followStatus))
            ToastUtils.showMessage(AdDataStore.getInstance().getStrings().getBook_follow());
        updateCollectIcon();
        // Tells other observers the collect state changed. This screen's own update ignores "b",
        // so it does not reload itself.
        Analytics.getInstance().notifyObservers("b");
    }

    @Override
    public void initData() {
        setupAdView();
    }

    @Override
    public void initViews() {
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.details_btn_back:
                        BookDetailsActivity.this.onBackPressed();
                        break;
                    case R.id.book_btn_collect:
                        if (presenter != null && !presenter.isCollected())
                            presenter.collectBook(bookId);
                        break;
                    case R.id.book_btn_more:
                        BookDetailsActivity.this.showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
                        // The more screen opens only when the query answers with a
                        // CartoonLockerStatus whose num code is not "1". Every other successful
                        // answer just closes the dialog.
                        UserManager.getInstance().queryCartoonLockerStatus(bookId, "2", new ApiCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                BookDetailsActivity.this.closeLoadingDialog();
                                if (BookDetailsActivity.this.isFinishing())
                                    return;
                                if (response != null && response instanceof CartoonLockerStatus) {
                                    if ("1".equals(((CartoonLockerStatus) response).getNumCode()))
                                        return;
                                    UriRouter.startActivityWithExtras(BookMoreActivity.class.getCanonicalName(),
                                            "id", bookId,
                                            "cover", coverUrl,
                                            "title", ((TextView) BookDetailsActivity.this
                                                    .findViewById(R.id.details_tv_title))
                                                    .getText().toString(),
                                            "desc", ((TextView) BookDetailsActivity.this
                                                    .findViewById(R.id.book_desp))
                                                    .getText().toString());
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                BookDetailsActivity.this.closeLoadingDialog();
                                // The failure path shows the message without checking isFinishing,
                                // unlike onSuccess.
                                ToastUtils.showMessage(msg);
                            }
                        });

                        break;
                    case R.id.book_btn_input:
                        BookDetailsActivity.this.openInputOrVip();
                        break;
                }
            }
        };

        findViewById(R.id.details_btn_back).setOnClickListener(clickListener);
        findViewById(R.id.book_btn_collect).setOnClickListener(clickListener);
        findViewById(R.id.book_btn_more).setOnClickListener(clickListener);
        findViewById(R.id.book_btn_input).setOnClickListener(clickListener);

        // The status bar was made transparent in onCreate, so these spacer views take its height
        // to keep content from drawing under it.
        findViewById(R.id.details_statusbar_view).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);
        findViewById(R.id.details_statusbar_view2).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(this);

        ((TextView) findViewById(R.id.tv_more_chapter)).setText(AdDataStore.getInstance().getStrings().getBook_chapter_more());

        coverUrl = getIntent().getStringExtra("cover");
        int imageWidth = ScreenUtils.getInstance().dp2px(108);
        // The cover keeps a 108:143 ratio, but only the height is applied. For example, if
        // dp2px(108) returns 324, the height is 143 * 324 / 108 = 429 px.
        int imageHeight = 143 * imageWidth / 108;
        final ImageView coverView = findViewById(R.id.details_book_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(4)));
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        layoutParams.height = imageHeight;
        if (!TextUtils.isEmpty(coverUrl)) {
            // The intent's cover is loaded right away so the header can show before details
            // arrive. On success the bitmap also tints the header background with a gradient
            // derived from it.
            ImageLoader.getInstance().loadBitmap(this, coverUrl,
                    new ImageLoader.BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (BookDetailsActivity.this.isFinishing() || bitmap == null)
                                return;
                            coverView.setImageBitmap(bitmap);
                            GradientDrawable drawable = AppUtils.getInstance().createGradientFromBitmap(bitmap);
                            BookDetailsActivity.this.findViewById(R.id.book_details_bg)
                                    .setBackground(drawable);
                        }

                        @Override
                        public void onFailed(Drawable drawable) {
                            // On failure the load is retried through displayImageSkipMemoryCache
                            // with the same url.
                            ImageLoader.getInstance().displayImageSkipMemoryCache(coverView, coverUrl);
                        }
                    });
        }

        // The header height is only known after layout. The listener removes itself after the
        // first pass, so bgHeight is captured once.
        findViewById(R.id.book_details_bg).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        bgHeight = findViewById(R.id.book_details_bg).getMeasuredHeight();
                        findViewById(R.id.book_details_bg).getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });

        topBar = findViewById(R.id.tool_top_bar);
        titleView = findViewById(R.id.book_tv_title);
        // mutate() gives this background its own drawable state, so fading it to fully transparent
        // does not change other views sharing the same resource.
        topBar.getBackground().mutate().setAlpha(0);
        // The title is made visible but transparent only on Android O and later. The scroll
        // listener recolours it with the float Color.argb overload, which exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.argb(0, 0, 0, 0));
        }
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        // View.setOnScrollChangeListener exists only from API 23. Below that, the top bar stays
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (topBar == null)
                        return;
                    // fades the top bar and its title in while the header scrolls away
                    float alpha = 1f * (scrollY > bgHeight ? bgHeight : scrollY) / bgHeight;
                    // scrollY is clamped to bgHeight before dividing. With bgHeight 600, scrollY
                    // 150 gives 0.25 and background alpha 63. Any scrollY of 600 or more gives 1
                    // and alpha 255.
                    topBar.getBackground().mutate().setAlpha((int) (255f * alpha));
                    if (titleView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        titleView.setTextColor(Color.argb(alpha, 0, 0, 0));
                }
            });
        }
    }

    private void updateCollectIcon() {
        if (this.isFinishing()) return;
        // Swaps the collect icon to match followStatus. It is called after every details load and
        // every successful collect.
        if ("1".equals(followStatus))
            ((ImageView) this.findViewById(R.id.book_ic_collect))
                    .setImageResource(R.drawable.book_kpodmw_tnap_collect_qmtg_uaytnf_selected);
        else
            ((ImageView) this.findViewById(R.id.book_ic_collect))
                    .setImageResource(R.drawable.book_fyexe_irp_collect_ywkypw_egjz_noimal);
    }

    private void postDelayedLoad(final String bookId, final String chapterId) {
        // Runs ChapterLoadTask on the activity handler after 1200 ms, with the ids captured from
        // the failed chapter request.
        getHandler().postDelayed(new ChapterLoadTask(bookId, chapterId), 1200L);
    }

    private void setupChapters(String recordId, List<CartoonChapterInfo> chapterInfos) {
        if (this.isFinishing()) return;
        RecyclerView recyclerView = this
                .findViewById(R.id.details_chapters_content);
        // A two-column grid with nested scrolling disabled, so it scrolls together with the outer
        // NestedScrollView instead of on its own.
        recyclerView.setLayoutManager(new AppGridLayoutManager(this, 2,
                AppGridLayoutManager.VERTICAL, false));
        // A new adapter is built on every full details load and replaces the old one. Later
        // refreshes and next-chapter lookups use this latest instance.
        chaptersAdapter = new BookChaptersAdapter(chapterInfos, recordId);
        recyclerView.setNestedScrollingEnabled(false);
        chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Item views carry their CartoonChapterInfo as the tag, and taps on views without
                // one are ignored. The position becomes the index showBookChapter uses to find the
                // next chapter.
                if (view.getTag() == null
                        || !(view.getTag() instanceof CartoonChapterInfo)) return;
                CartoonChapterInfo cartoonChapterInfo = (CartoonChapterInfo) view.getTag();
                if (cartoonChapterInfo != null && presenter != null)
                    presenter.loadChapter(BookDetailsActivity.this.bookId, cartoonChapterInfo.getId(), position);
            }
        });
        recyclerView.setAdapter(chaptersAdapter);
    }

    private void setupComments(List<LiveChatInfo> liveChatInfos) {
        if (this.isFinishing())
            return;
        RecyclerView recyclerView = this
                .findViewById(R.id.details_chat_content);
        // A vertical list, also not nested-scrolling, showing the comments from the details
        // response.
        recyclerView.setLayoutManager(new AppLinerLayoutManager(this,
                AppGridLayoutManager.VERTICAL, false));
        CartoonChatAdapter chatAdapter = new CartoonChatAdapter(liveChatInfos);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(chatAdapter);
    }

    private void setupCategories(List<CartoonCategoryInfo> categoryInfos) {
        if (this.isFinishing()) return;
        FlexboxLayout flexboxLayout = this.findViewById(R.id.book_category);
        // Old tags are cleared first so a reload does not duplicate them. A null or empty list
        // leaves the section empty.
        flexboxLayout.removeAllViews();
        if (categoryInfos == null || categoryInfos.size() <= 0) return;
        for (int i = 0; i < categoryInfos.size(); i++) {
            CartoonCategoryInfo categoryInfo = categoryInfos.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ShapeTextView textView = new ShapeTextView(this.getContext());
            textView.setBackGroundColor(Color.parseColor("#ECF8FE"));
            textView.setBackGroundSelectedColor(Color.parseColor("#ECF8FE"));
            textView.setRadius(ScreenUtils.getInstance().dp2px(4));
            textView.setTextColor(Color.parseColor("#419DF8"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setIncludeFontPadding(false);
            // Only a 6 dp bottom margin is set, which spaces the rows when the flexbox wraps.
            params.setMargins(0, 0, 0, ScreenUtils.getInstance().dp2px(6));
            textView.setPadding(ScreenUtils.getInstance().dp2px(10),
                    ScreenUtils.getInstance().dp2px(4),
                    ScreenUtils.getInstance().dp2px(10),
                    ScreenUtils.getInstance().dp2px(4));
            textView.setText(categoryInfo.getTitle());
            params.gravity = Gravity.CLIP_VERTICAL;
            flexboxLayout.addView(textView, params);
        }
    }

    private void openInputOrVip() {
        // Same order as the 4000 error path: a pending reward task first, otherwise a reward flow
        // whose result is ignored here.
        if (RewardTaskManager.getInstance().hasRewardTask()) {
            RewardTaskManager.getInstance().openTaskActivity();
            return;
        }
        RewardLauncher.getInstance().startRewardDefault("9", null)
                .subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig postConfig) {
                    }
                });
    }

    private void setupAdView() {
        ExpressAdView expressAdView = findViewById(R.id.details_ad_view);
        if (TextUtils.isEmpty("")) {
            // The ad source, post and type come from the stream config. If it is null the view
            // keeps its own values, but the width is still set and loadAd still runs.
            PostConfig streamConfig = AdConfigManager.getInstance().getStreamConfig();
            if (streamConfig != null) {
                expressAdView.setAdSource(streamConfig.getAd_source());
                expressAdView.setAdPost(streamConfig.getAd_code());
                expressAdView.setAdType(streamConfig.getAd_type());
            }
        } else {
            expressAdView.setAdSource("1");
            expressAdView.setAdPost("");
            expressAdView.setAdType("2");
        }
        expressAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp());
        expressAdView.loadAd();
    }

    private void bindDetails(CartoonDetailsData detailsData) {
        if (this.isFinishing()) return;
        if (this.titleView != null) this.titleView.setText(detailsData.getTitle());
        ((TextView) this.findViewById(R.id.details_tv_title)).setText(detailsData.getTitle());
        ((TextView) this.findViewById(R.id.book_desp)).setText(detailsData.getIntro());
        ((TextView) this.findViewById(R.id.details_tv_desp))
                .setText(detailsData.getAuthor() + "\n" + detailsData.getNovel_status());
        ((TextView) this.findViewById(R.id.details_tv_num))
                .setText(AdDataStore.getInstance().getStrings().getBook_num()
                        + AppUtils.getInstance().formatCountString(detailsData.getRead(), true));
        // The server cover is fetched here only when the intent supplied none, so an already
        // displayed cover is not loaded twice.
        if (TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadBitmap(this, detailsData.getCover(),
                    new ImageLoader.BitmapCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap) {
                            if (BookDetailsActivity.this.isFinishing())
                                return;
                            if (bitmap != null) {
                                ((ImageView) BookDetailsActivity.this
                                        .findViewById(R.id.details_book_cover)).setImageBitmap(bitmap);
                                GradientDrawable drawable = AppUtils.getInstance().createGradientFromBitmap(bitmap);
                                BookDetailsActivity.this.findViewById(R.id.book_details_bg)
                                        .setBackground(drawable);
                            }
                        }

                        @Override
                        public void onFailed(Drawable errorDrawable) {
                            if (!BookDetailsActivity.this.isFinishing()) {
                                ImageView coverView = BookDetailsActivity.this
                                        .findViewById(R.id.details_book_cover);
                                // coverUrl is read when this callback runs, not when the load
                                // starts, and it is assigned the server cover right after the load
                                // is started.
                                ImageLoader.getInstance().displayImageSkipMemoryCache(coverView, coverUrl);
                            }
                        }
                    });
        }
        // Overwritten after the load starts, so the reader and the more screen receive the server
        // cover from then on.
        coverUrl = detailsData.getCover();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a DataObservable delivering exactly "c" triggers a reload. The reload ends in
        // showBookDetails, which rebuilds every section.
        if (observable instanceof DataObservable) {
            if (data != null && data instanceof String && "c".equals(data)
                    && !TextUtils.isEmpty(bookId) && presenter != null)
                presenter.loadBookDetails(bookId);
        }
    }

    /**
     * Holds the book and chapter ids from the failed request, so the delayed run unlocks the same
     * chapter even if later taps happen.
     */
    public class ChapterLoadTask implements Runnable {
        public final String bookId;
        public final String chapterId;

        public ChapterLoadTask(String bookId, String chapterId) {
            this.bookId = bookId;
            this.chapterId = chapterId;
        }

        @Override
        public void run() {
            // The dialog opened here is closed by ChapterLoadCallback on either outcome.
            showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
            // Asks for an ad-based unlock of the chapter. The callback then decides whether to
            // load it.
            UserManager.getInstance().unlockChapterByAd(bookId, chapterId, "2", new ChapterLoadCallback());
        }

        public class ChapterLoadCallback extends ApiCallback {

            @Override
            public void onFailure(int code, String msg) {
                closeLoadingDialog();
                ToastUtils.showMessage(msg);
            }

            @Override
            public void onSuccess(Object response) {
                closeLoadingDialog();
                // Skips the load if the screen is closing or the presenter is gone, after the
                // dialog is already closed.
                if (isFinishing() || presenter == null)
                    return;
                // Reloads the unlocked chapter with the index found by matching its id in the
                // adapter's list. showBookChapter can then compute the next chapter as it does for
                // a tap.
                presenter.loadChapter(ChapterLoadTask.this.bookId, ChapterLoadTask.this.chapterId,
                        AppUtils.getInstance().indexOfChapter(
                                chaptersAdapter != null
                                        ? chaptersAdapter.getData() : null, ChapterLoadTask.this.chapterId));
            }
        }
    }
}

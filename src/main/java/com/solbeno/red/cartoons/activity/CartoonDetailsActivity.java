/*
 * Shows the detail page for one cartoon, whose id comes from the "id" intent extra, and routes
 * chapter playback, follow, like and reward actions. initFromIntent creates and attaches a
 * CartoonDetailsPresenter and asks it for the details, and the presenter reports back through the
 * CartoonDetailCallback methods. showBookDetails fills the header, category chips, chapter strip,
 * comments, ad and recommendations. Chapter taps go through presenter.loadChapter, and the answer
 * comes back to showBookChapter, which opens CartoonImageActivity. The fields cartoonId,
 * detailsData, followStatus, likeStatus and chaptersAdapter are shared by these callbacks. The
 * activity is registered with the Analytics singleton from onCreate until onDestroy, and a
 * DataObservable update of "c" reloads the details.
 */
package com.solbeno.red.cartoons.activity;

import android.content.Intent;
import android.graphics.Color;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.appinfo.Analytics;
import app.appinfo.LoginNavigator;
import app.cartoon.contract.CartoonContract;
import app.cartoon.dialog.ChaptersDialog;
import app.cartoon.list.CartoonDetailsPresenter;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.config2.ToastUtils;
import app.reward.RewardTaskManager;
import app.ui.decoration.DataObservable;
import app.ui.decoration.RoundOutlineProvider;
import ad.manager.AdConfigManager;
import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseActivity;
import com.solbeno.red.cartoons.adapter.CartoonChaptersAdapter;
import com.solbeno.red.cartoons.adapter.CartoonChatAdapter;
import com.solbeno.red.cartoons.entity.CartoonCategoryInfo;
import com.solbeno.red.cartoons.entity.CartoonChapterInfo;
import com.solbeno.red.cartoons.entity.CartoonDetailsData;
import com.solbeno.red.cartoons.entity.CartoonLockerStatus;
import com.solbeno.red.cartoons.entity.ChapterData;
import com.solbeno.red.cartoons.entity.LiveChatInfo;
import com.solbeno.red.cartoons.view.RecommendCartoons;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.mode.view.ExpressAdView;
import com.solbeno.red.mode.view.LoadingView;
import com.solbeno.red.model.AppLinerLayoutManager;
import com.solbeno.red.widget.ShapeTextView;

import rx.functions.Action1;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 动漫详情页面
 */
public class CartoonDetailsActivity extends BaseActivity<CartoonDetailsPresenter> implements CartoonContract.CartoonDetailCallback, Observer {

    public static final String TAG = "CartoonDetailsActivity";
    public LoadingView detailsLoadingView;
    public CartoonDetailsData detailsData;
    public String cartoonId;
    /**
     * "1" means followed, and any other value is shown as not followed; it is overwritten by each
     * details response and flipped locally by collectBookSuccess.
     */
    public String followStatus = "0";
    /**
     * Same "1"/other convention as followStatus, taken from getUser_up() and flipped locally by
     * likeSuccess.
     */
    public String likeStatus = "0";
    public CartoonChatAdapter chatAdapter;
    public CartoonChaptersAdapter chaptersAdapter;
    public ExpressAdView adView;
    /**
     * Status bar height plus 49dp in pixels, computed in initViews; the shown code uses it only to
     * size view_margin.
     */
    public int titleBarHeight;
    public RecommendCartoons recommendView;
    public View titleView;
    /**
     * Measured height of tool_layout, recorded once after the first layout pass; it stays 0 until
     * then and is the scroll distance over which the title bar fades in.
     */
    public int toolLayoutHeight;

    /**
     * Returns the field as it stands, so it is null until initFromIntent has run with a non-empty
     * id.
     */
    public static CartoonDetailsPresenter getPresenter(CartoonDetailsActivity activity) {
        return activity.presenter;
    }

    /**
     * Returns the field as it stands, so it is null until the first showBookDetails has called
     * bindChapters.
     */
    public static CartoonChaptersAdapter getChaptersAdapter(CartoonDetailsActivity activity) {
        return activity.chaptersAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initFromIntent, because that method looks up loading_view
        // with findViewById.
        setContentView(R.layout.activity_cartoon_details);
        // 注册事件
        Analytics.getInstance().addObserver(this);
        // 获取参数
        initFromIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the id from the new intent; initFromIntent then builds a fresh presenter and
        // reloads, so the page switches to the new cartoon, or finishes if the new id is empty.
        initFromIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.getInstance().deleteObserver(this);
        // Empties the chapter adapter and the chapter list held by the AppUtils singleton, so
        // neither keeps this cartoon's chapters after the page is gone.
        if (chaptersAdapter != null) {
            chaptersAdapter.setNewData(null);
        }
        AppUtils.getInstance().setChapters(null);
    }

    @Override
    public void initViews() {
        // 设置状态栏高度
        int statusBarHeight = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        View statusBarView = findViewById(R.id.statusbar_view);
        statusBarView.getLayoutParams().height = statusBarHeight;
        // Example: if the status bar is 72px and dp2px(49) returns 147px, titleBarHeight is 219px,
        // and view_margin gets that height so content starts below the overlaid title bar.
        titleBarHeight = statusBarHeight + ScreenUtils.getInstance().dp2px(49);
        View lineView = findViewById(R.id.view_margin);
        lineView.getLayoutParams().height = titleBarHeight;
        // 设置监听事件
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all six clickable views and dispatches on the view id.
                int id = v.getId();
                switch (id) {
                    case R.id.ll_title:
                        //返回按钮
                        onBackPressed();
                        break;
                    case R.id.btn_follow:
                        //收藏按钮
                        if (presenter != null) {
                            // Skips the tap while a request is in flight; collectBookSuccess flips
                            // followStatus on each success, so two overlapping requests would flip
                            // it back.
                            if (!presenter.isRequesting()) {
                                presenter.collectBook(cartoonId);
                            }
                        }
                        break;
                    case R.id.tv_last_chapter:
                        //最后一集
                        if (v.getTag() != null) {
                            // The tag is the watch-record chapter id set by bindDetails; with no
                            // record the tag stays null and the tap does nothing. The index is
                            // looked up in the adapter's list, or in null when no adapter exists
                            // yet.
                            String chapterId = (String) v.getTag();
                            if (presenter != null) {
                                presenter.loadChapter(cartoonId, chapterId, AppUtils.getInstance().indexOfChapter(chaptersAdapter != null ? chaptersAdapter.getData() : null, chapterId));
                            }
                        }
                        break;
                    case R.id.btn_like:
                        //点赞按钮
                        if (presenter != null) {
                            // Same in-flight guard as the follow button, because likeSuccess also
                            // toggles rather than sets.
                            if (!presenter.isRequesting()) {
                                presenter.likeBook(cartoonId);
                            }
                        }
                        break;
                    case R.id.btn_chapter:
                        //选集按钮
                        if (chaptersAdapter == null) {
                            // The return leaves onClick entirely; the adapter exists only after
                            // the first details response, so the chapter dialog cannot open before
                            // then.
                            return;
                        }
                        ChaptersDialog chaptersDialog = new ChaptersDialog(getContext());
                        chaptersDialog.setCover(detailsData != null ? detailsData.getCover() : null);
                        // The dialog receives the adapter's current list and selected id, so its
                        // highlight matches the horizontal strip.
                        chaptersDialog.setChapters(chaptersAdapter.getData(), chaptersAdapter.getSelectedId());
                        chaptersDialog.setChapterListener(new ChaptersDialog.ChapterSelectListener() {
                            @Override
                            public void onChapterClick(CartoonChapterInfo chapter, int position) {
                                // 更新选中章节
                                chaptersAdapter.setSelectedId(chapter.getId());
                                // The strip is re-highlighted before playback starts, so it
                                // already shows the new chapter when the user comes back from the
                                // viewer.
                                chaptersAdapter.notifyDataSetChanged();
                                playChapter(chapter, position);
                            }

                            @Override
                            public void onMoreClick() {
                                showLoadingDialog("请稍等...");
                                // A loading dialog stays up until this query answers; both
                                // callbacks close it before doing anything else.
                                UserManager.getInstance().queryCartoonLockerStatus(cartoonId, "1", new ApiCallback() {
                                    @Override
                                    public void onFailure(int code, String msg) {
                                        closeLoadingDialog();
                                        ToastUtils.show(msg);
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        closeLoadingDialog();
                                        // The callback is asynchronous, so the page may be
                                        // finishing by now; results that are not a
                                        // CartoonLockerStatus are ignored.
                                        if (isFinishing() || result == null || !(result instanceof CartoonLockerStatus)) {
                                            return;
                                        }
                                        // A num code of "1" stops here without opening the more
                                        // page; any other code continues.
                                        if ("1".equals(((CartoonLockerStatus) result).getNumCode())) {
                                            return;
                                        }
                                        if (detailsData != null) {
                                            // 跳转动漫更多页面
                                            Intent intent = new Intent(getContext(), CartoonMoreActivity.class);
                                            // The more page receives the cover, title, intro under
                                            // "desc", and the cartoon id; nothing is sent if the
                                            // details have not loaded yet.
                                            intent.putExtra("cover", detailsData.getCover());
                                            intent.putExtra("title", detailsData.getTitle());
                                            intent.putExtra("desc", detailsData.getIntro());
                                            intent.putExtra("id", cartoonId);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        });
                        chaptersDialog.show();
                        break;
                    case R.id.btn_more_commend:
                        //更多推荐
                        if (RewardTaskManager.getInstance().hasRewardTask()) {
                            // 任务中心已经有了奖励任务，则直接跳转
                            RewardTaskManager.getInstance().openTaskActivity();
                        } else {
                            // Starts the default reward flow with "9" when no reward task is
                            // pending; the emitted PostConfig is not used here.
                            RewardLauncher.getInstance().startRewardDefault("9", null).subscribe(new Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig reward) {
                                }
                            });
                        }
                        break;
                }
            }
        };
        findViewById(R.id.ll_title).setOnClickListener(onClickListener);
        findViewById(R.id.btn_follow).setOnClickListener(onClickListener);
        findViewById(R.id.tv_last_chapter).setOnClickListener(onClickListener);
        findViewById(R.id.btn_like).setOnClickListener(onClickListener);
        findViewById(R.id.btn_more_commend).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.tv_follow)).setText(AdDataStore.getInstance().getStrings().getFollow());
        ((TextView) findViewById(R.id.tv_chapter_title)).setText(AdDataStore.getInstance().getStrings().getDetails_chapter());
        ((TextView) findViewById(R.id.tv_more)).setText(AdDataStore.getInstance().getStrings().getDetails_commend());
        TextView chapterTextView = findViewById(R.id.btn_chapter);
        chapterTextView.setText(AdDataStore.getInstance().getStrings().getDetails_chapter_list());
        chapterTextView.setOnClickListener(onClickListener);

        // 监听layout变化
        findViewById(R.id.tool_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获得容器的高度
                toolLayoutHeight = findViewById(R.id.tool_layout).getMeasuredHeight();
                // 确保只调用一次，随后就可以移除了
                findViewById(R.id.tool_layout).getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // 设置背景
        titleView = findViewById(R.id.ll_title);
        // 滚动期间，渐变
        titleView.setBackgroundResource(R.drawable.index_tool_bar);
        // mutate() gives this view its own copy of the drawable state, so changing alpha does not
        // affect other views using index_tool_bar; it starts fully transparent.
        titleView.getBackground().mutate().setAlpha(0);

        NestedScrollView scrollView = findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the title
        // bar background stays transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (titleView != null && titleView.getBackground() != null) {
                        // Clamps scrollY so alpha never goes above 255. Example: with
                        // toolLayoutHeight 400, scrollY 100 gives 100/400*255 = 63.75, which
                        // becomes 63; scrollY 600 clamps to 400 and gives 255.
                        scrollY = scrollY > toolLayoutHeight ? toolLayoutHeight : scrollY;
                        // Before tool_layout is measured, toolLayoutHeight is 0, so scrollY clamps
                        // to 0 and 0/0f is NaN; casting NaN to int gives 0, which keeps the bar
                        // transparent.
                        float alpha = scrollY / (float) toolLayoutHeight * 255f;
                        titleView.getBackground().mutate().setAlpha((int) alpha);
                    }
                }
            });
        }
    }

    /**
     * Loading is started from initFromIntent instead of here, because it needs the id from the
     * intent.
     */
    @Override
    public void initData() {

    }

    private void initFromIntent(Intent intent) {
        // 解析参数
        cartoonId = intent.getStringExtra("id");
        // Without an id there is nothing to load, so the page closes. When reached from
        // onNewIntent, this closes the page that is already showing.
        if (TextUtils.isEmpty(cartoonId)) {
            finish();
            return;
        }
        // 初始化
        detailsLoadingView = findViewById(R.id.loading_view);
        // The refresh listener reads cartoonId when it fires, so after onNewIntent it retries the
        // current cartoon.
        detailsLoadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.loadBookDetails(cartoonId);
                }
            }
        });
        // The presenter is created here and not in onCreate, so it stays null when the intent has
        // no id; that is why every click handler checks it for null.
        presenter = new CartoonDetailsPresenter();
        presenter.attachView(this);
        // 加载详情
        presenter.loadBookDetails(cartoonId);
    }

    /**
     * 播放一集
     */
    private void playChapter(CartoonChapterInfo chapterInfo, int chapterIndex) {
        // Ignores taps on a null chapter or before a presenter exists. The request's answer
        // arrives in showBookChapter, or in the four-argument showErrorView on failure.
        if (chapterInfo == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        if ("1".equals(chapterInfo.getFree())) {
            presenter.loadChapter(cartoonId, chapterInfo.getId(), chapterIndex);
        } else {
            presenter.loadChapter(cartoonId, chapterInfo.getId(), chapterIndex);
        }
    }

    /**
     * 延迟后重新请求
     */
    private void retryAfterDelay(String bookId, String chapterId) {
        // Shows a wait toast, then after 1.2 seconds posts a QueryTask on the activity's handler
        // with the same book and chapter ids.
        ToastUtils.show("请稍等...");
        getHandler().postDelayed(new QueryTask(this, bookId, chapterId), 1200L);
    }

    /**
     * 加载广告
     */
    private void initAdView() {
        // showBookDetails can run several times (refresh or a "c" update), but the ad view is set
        // up and loaded only on the first call.
        if (adView != null) {
            return;
        }
        adView = findViewById(R.id.ad_view);
        // Ad width is the screen width in dp minus 10.
        adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 10);
        String adSource = "";
        if (TextUtils.isEmpty(adSource)) {
            // The stream config from AdConfigManager supplies source, code and type; if it is null
            // none of the three setters run, but loadAd is still called.
            PostConfig adPost = AdConfigManager.getInstance().getStreamConfig();
            if (adPost != null) {
                adView.setAdSource(adPost.getAd_source());
                adView.setAdPost(adPost.getAd_code());
                adView.setAdType(adPost.getAd_type());
            }
        } else {
            adView.setAdSource("1");
            adView.setAdPost("");
            adView.setAdType("2");
        }
        // 加载
        adView.loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the chapter viewer and the more page.
        LoginNavigator.getInstance().checkDelayedVip();
    }

    @Override
    public void showLoading(String mode) {
        // Mode "1" shows the inline loading view used for the details request; "2", "3" and "4"
        // all show the same global loading dialog, and any other mode shows nothing.
        if ("1".equals(mode)) {
            if (detailsLoadingView != null) {
                detailsLoadingView.setVisibility(View.VISIBLE);
                detailsLoadingView.showLoading();
            }
        } else if ("2".equals(mode)) {
            // 全局loading
            showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
        } else if ("3".equals(mode)) {
            // 全局loading
            showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
        } else if ("4".equals(mode)) {
            // 全局loading
            showLoadingDialog(AdDataStore.getInstance().getStrings().getText_loading());
        }
    }

    @Override
    public void showErrorView(int code, String msg, String extra) {
        // Closes the dialog and shows the message as a toast only, leaving the page content
        // unchanged.
        if (!isFinishing()) {
            closeLoadingDialog();
            ToastUtils.show(msg);
        }
    }

    @Override
    public void showErrorView(int code, String msg, String bookId, String chapterId) {
        // Failure path for a chapter request, carrying the ids needed to retry it.
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        if (isFinishing()) {
            return;
        }
        // 加载失败
        if (4000 == code) {
            // 加载任务
            if (RewardTaskManager.getInstance().hasRewardTask()) {
                // 任务中心已经有了奖励任务，则直接跳转
                RewardTaskManager.getInstance().openTaskActivity();
            } else {
                // Code 4000 opens the pending reward task, or else starts the default reward flow
                // with "4". If that flow emits a PostConfig with a non-empty ad code, the same
                // book and chapter are requested again after the delay.
                RewardLauncher.getInstance().startRewardDefault("4", null).subscribe(new Action1<PostConfig>() {
                    @Override
                    public void call(PostConfig reward) {
                        if (reward != null && !TextUtils.isEmpty(reward.getAd_code())) {
                            retryAfterDelay(bookId, chapterId);
                        }
                    }
                });
            }
        } else {
            // Code 0 shows the VIP dialog; any other code such as 500 just shows its message as a
            // toast.
            if (0 == code) {
                showVipOpenDialog();
            } else {
                ToastUtils.show(msg);
            }
        }
    }

    @Override
    public void showErrorView(int code, String msg) {
        if (isFinishing()) {
            return;
        }

        // Failure of the details request: the loading view switches to its error state, whose
        // refresh listener calls loadBookDetails again.
        closeLoadingDialog();
        if (detailsLoadingView != null) {
            detailsLoadingView.showError(msg);
        }
        ToastUtils.show(msg);
    }

    @Override
    public void showBookDetails(CartoonDetailsData responseBean) {
        if (isFinishing()) {
            return;
        }
        // detailsData is kept so that later taps (chapter dialog, more page, viewer launch) can
        // read the cover, title and intro.
        detailsData = responseBean;

        // Both statuses must be assigned before bindDetails, which reads these fields and not the
        // response to pick the follow and like icons.
        followStatus = responseBean.getFollow();
        likeStatus = detailsData.getUser_up();

        if (detailsLoadingView != null) {
            detailsLoadingView.hideIndicators();
            detailsLoadingView.setVisibility(View.GONE);
        }

        // bindDetails runs before bindChapters so that, when the response has no chapters, its
        // continue text can still use the adapter's previous list.
        bindDetails(responseBean);

        bindCategories(detailsData.getCategory());

        bindChapters(detailsData.getRecord_id(), detailsData.getChapters());

        bindComments(detailsData.getComment());

        // 加载广告位
        initAdView();

        // 加载推荐
        if (recommendView == null) {
            // The recommend view is looked up once; load("2") runs only while it has no data, so
            // reloading the details does not reload the recommendations.
            recommendView = findViewById(R.id.recommend);
        }
        if (!recommendView.hasData()) {
            recommendView.load("2");
        }
    }

    /**
     * Refresh responses are ignored; reloads arrive through showBookDetails instead.
     */
    @Override
    public void showBookDetailsRefresh(CartoonDetailsData responseBean) {
    }

    @Override
    public void showBookChapter(ChapterData result, String errorMsg, int chapterIndex) {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        // 下一个章节标题
        String nextTitle = result.getNext_chapter_title();
        // 下一个章节ID
        String nextId = AppUtils.getInstance().getNextChapterId(chaptersAdapter != null ? chaptersAdapter.getData() : null, chapterIndex);
        // 播放章节
        String chapters = new Gson().toJson(result);
        Intent intent = new Intent(getContext(), CartoonImageActivity.class);
        intent.putExtra("chapters", chapters);
        intent.putExtra("id", cartoonId);
        intent.putExtra("next_title", nextTitle);
        intent.putExtra("next_id", nextId);
        // Cover, title and intro (under "desp") are added only once the details have loaded.
        if (detailsData != null) {
            intent.putExtra("cover", detailsData.getCover());
            intent.putExtra("title", detailsData.getTitle());
            intent.putExtra("desp", detailsData.getIntro());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void collectBookSuccess() {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        // Flips the local state and does not re-read it from the server: "1" becomes "0", and any
        // other value, including null, becomes "1".
        followStatus = "1".equals(followStatus) ? "0" : "1";

        ((ImageView) findViewById(R.id.ic_follow_status)).setImageResource("1".equals(followStatus) ? R.drawable.waxav_kywcf_sdjijy_avomkn_follow : R.drawable.follow_cyzzw_oyi_dlu_xxirg_false);

        // 收藏
        Analytics.getInstance().notifyObservers("b");
    }

    @Override
    public void likeSuccess() {
        if (isFinishing()) {
            return;
        }
        closeLoadingDialog();
        // Same toggle rule as follow; a like sends no notification.
        likeStatus = "1".equals(likeStatus) ? "0" : "1";

        ((ImageView) findViewById(R.id.iv_like)).setImageResource("1".equals(likeStatus) ? R.drawable.ic_kedz_zluhm_mabb_trz_like : R.drawable.like_zqmmb_xzfcg_bjxu_kica_false);
    }

    /**
     * Fills the header from the response and the follow/like fields; these fields must already be
     * set from the same response.
     */
    private void bindDetails(CartoonDetailsData detailsData) {
        // 追更标志
        ((ImageView) findViewById(R.id.ic_follow_status)).setImageResource("1".equals(followStatus) ? R.drawable.waxav_kywcf_sdjijy_avomkn_follow : R.drawable.follow_cyzzw_oyi_dlu_xxirg_false);// 点赞标志
        ((ImageView) findViewById(R.id.iv_like)).setImageResource("1".equals(likeStatus) ? R.drawable.ic_kedz_zluhm_mabb_trz_like : R.drawable.like_zqmmb_xzfcg_bjxu_kica_false);
        // 简介
        ((TextView) findViewById(R.id.tv_desc)).setText(detailsData.getIntro());
        // 名称
        ((TextView) findViewById(R.id.tv_name)).setText(detailsData.getTitle());
        ((TextView) findViewById(R.id.tv_like)).setText(String.format(AdDataStore.getInstance().getStrings().getDetails_like(), AppUtils.getInstance().formatCountString(detailsData.getUp_num(), true)));
        ((TextView) findViewById(R.id.tv_view)).setText(String.format(AdDataStore.getInstance().getStrings().getDetails_look(), AppUtils.getInstance().formatCountString(detailsData.getView_num(), true)));
        // 继续观看
        TextView lastChapterTextView = findViewById(R.id.tv_last_chapter);
        // The record id becomes the tag that the last-chapter click reads; if the id is empty, no
        // new tag is set.
        if (!TextUtils.isEmpty(detailsData.getRecord_id())) {
            lastChapterTextView.setTag(detailsData.getRecord_id());
        }
        // The continue text comes from the response's chapters; if there are none, it falls back
        // to the adapter's existing list, and it is left unchanged if there is no adapter yet.
        if (detailsData.getChapters() != null && detailsData.getChapters().size() > 0) {
            lastChapterTextView.setText(AppUtils.getInstance().fromHtml(AppUtils.getInstance().getChapterContinueText(detailsData.getChapters(), detailsData.getRecord_id())));
        } else {
            if (chaptersAdapter != null) {
                lastChapterTextView.setText(AppUtils.getInstance().fromHtml(AppUtils.getInstance().getChapterContinueText(chaptersAdapter.getData(), detailsData.getRecord_id())));
            }
        }
        // 封面
        ImageView coverImageView = findViewById(R.id.ic_cover);
        int coverWidth = ScreenUtils.getInstance().dp2px(85);
        // The cover keeps an 85:116 width-to-height ratio. Multiplying first avoids losing
        // precision: with dp2px(85) = 255, 255*116 = 29580, and 29580/85 = 348px.
        int coverHeight = coverWidth * 116 / 85;
        coverImageView.getLayoutParams().height = coverHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline providers exist only from API 21, and this one is given a 5dp radius.
            coverImageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(5)));
        }
        ImageLoader.getInstance().displayImageSkipMemoryCache(coverImageView, detailsData.getCover());
        // 顶部背景
        ImageView topBgImageView = findViewById(R.id.top_bg);
        try {
            // Errors are caught and printed, so a failed background load leaves top_bg as it was
            // and does not break the bind.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().circleCrop()
                    .placeholder(R.drawable.back_qbftcv_boxydp_bnj_qjtv_bg).error(R.drawable.back_qbftcv_boxydp_bnj_qjtv_bg);

            Glide.with(topBgImageView.getContext()).load(detailsData.getCover()).apply(options).into(topBgImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindCategories(List<CartoonCategoryInfo> categories) {
        FlexboxLayout categoryLayout = findViewById(R.id.categorys);
        // Old chips are removed first, so repeated binds do not stack chips; a null or empty list
        // leaves the row empty.
        categoryLayout.removeAllViews();
        if (categories == null || categories.size() == 0) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = null;
        ShapeTextView shapeTextView = null;
        CartoonCategoryInfo category = null;
        for (int i = 0; i < categories.size(); i++) {
            category = categories.get(i);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shapeTextView = new ShapeTextView(getContext());
            // Both normal and selected backgrounds are fully transparent, so only the rounded 1dp
            // stroke and the text are visible.
            shapeTextView.setBackGroundColor(Color.parseColor("#00000000"));
            shapeTextView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
            shapeTextView.setRadius(ScreenUtils.getInstance().dp2px(20));
            shapeTextView.setStroke(ScreenUtils.getInstance().dp2px(1));
            // Stroke and text share the category's color, or #4A90E2 when it is empty. A non-empty
            // color must be a string Color.parseColor accepts, such as "#RRGGBB", or parsing
            // throws.
            shapeTextView.setStrokeColor(!TextUtils.isEmpty(category.getColor()) ? Color.parseColor(category.getColor()) : Color.parseColor("#4A90E2"));
            shapeTextView.setTextColor(Color.parseColor(!TextUtils.isEmpty(category.getColor()) ? category.getColor() : "#4A90E2"));
            shapeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            shapeTextView.setIncludeFontPadding(false);
            // A 6dp bottom margin separates chips that wrap onto a new row.
            layoutParams.setMargins(0, 0, 0, ScreenUtils.getInstance().dp2px(6));
            shapeTextView.setPadding(ScreenUtils.getInstance().dp2px(8), ScreenUtils.getInstance().dp2px(1), ScreenUtils.getInstance().dp2px(8), ScreenUtils.getInstance().dp2px(1));
            shapeTextView.setText(category.getTitle());
            layoutParams.gravity = Gravity.CLIP_VERTICAL;
            categoryLayout.addView(shapeTextView, layoutParams);
        }
    }

    /**
     * 刷新章节列表
     */
    private void bindChapters(String selectId, List<CartoonChapterInfo> chapters) {
        // The RecyclerView and adapter are set up only once; later calls just replace the
        // selection and the data.
        if (chaptersAdapter == null) {
            RecyclerView chapterRecyclerView = findViewById(R.id.chapter_recycler);
            // 创建布局管理
            AppLinerLayoutManager layoutManager = new AppLinerLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            chapterRecyclerView.setLayoutManager(layoutManager);
            chaptersAdapter = new CartoonChaptersAdapter(null, selectId);
            // 每一个Item的点击事件
            chaptersAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Playback needs the chapter to be stored as the item view's tag; taps on
                    // views without a CartoonChapterInfo tag are ignored.
                    if (view.getTag() != null && view.getTag() instanceof CartoonChapterInfo) {
                        CartoonChapterInfo chapterInfo = (CartoonChapterInfo) view.getTag();
                        // 播放这一集
                        playChapter(chapterInfo, position);
                    }
                }
            });
            // Nested scrolling is turned off so the outer NestedScrollView handles scrolling.
            chapterRecyclerView.setNestedScrollingEnabled(false);
            chapterRecyclerView.setAdapter(chaptersAdapter);
        }
        // The selection is set before the data, so the new rows are drawn already highlighted.
        chaptersAdapter.setSelectedId(selectId);
        chaptersAdapter.setNewData(chapters);
    }

    private void bindComments(List<LiveChatInfo> comments) {
        // Same set-up-once pattern as bindChapters: a vertical list with nested scrolling off,
        // then the data is replaced on each bind.
        if (chatAdapter == null) {
            RecyclerView chatRecyclerView = findViewById(R.id.chat_recycler);
            // 创建布局管理
            AppLinerLayoutManager layoutManager = new AppLinerLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            chatRecyclerView.setLayoutManager(layoutManager);
            chatAdapter = new CartoonChatAdapter(null);
            chatRecyclerView.setNestedScrollingEnabled(false);
            chatRecyclerView.setAdapter(chatAdapter);
        }
        chatAdapter.setNewData(comments);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Reacts only to a DataObservable whose argument is the string "c", and reloads only when
        // an id and a presenter exist.
        if (o instanceof DataObservable) {
            if (arg != null && arg instanceof String) {
                String mode = (String) arg;
                if ("c".equals(mode)) {
                    // 重新加载详情
                    if (!TextUtils.isEmpty(cartoonId)) {
                        if (presenter != null) {
                            presenter.loadBookDetails(cartoonId);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Lets the user unlock a book by watching reward ads, showing its cover, its title and the current
 * unlock status on a single button. setBook stores the book id and starts requestUnlock, which
 * puts the button into the request state and asks UserManager for the locker status. Status "1"
 * closes the dialog and calls the listener; any other status makes the button show the video
 * counts from the status. A tap either retries after an error, opens a reward task, or starts an
 * ad whose config leads to requestUnlockByAd, which calls queryLockerStatus and then queries the
 * status again whatever the outcome. The button's own text serves as the state.
 */
package app.book.dialog;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.manager.AdDataStore;
import ad.manager.RewardLauncher;
import app.account.UserManager;
import app.account.callback.ApiCallback;
import app.base.BaseDialog;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.reward.RewardTaskManager;
import app.ui.decoration.RoundOutlineProvider;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.entity.CartoonLockerStatus;
import com.solbeno.red.mode.data.PostConfig;

/**
 * 解锁对话框，用于漫画和书籍的解锁功能
 * 
 * 该类继承自BaseDialog，实现了显示解锁信息、请求解锁和通过广告解锁等功能。
 * 它包含了解锁按钮、书籍信息展示、解锁状态显示等UI组件。
 */
public class UnlockDialog extends BaseDialog {
    /**
     * 解锁监听器接口，用于监听解锁事件
     */
    public interface UnlockListener {
        /**
         * 解锁完成回调方法
         */
        void onUnlock();
    }

    /**
     * Both texts are read once, when the class first loads, and compared with the button's text to
     * tell the request state and the error state apart.
     */
    public static String vipRequestText = AdDataStore.getInstance().getStrings().getVip_requst();  // 请求解锁时显示的文本
    public static String vipErrorText = AdDataStore.getInstance().getStrings().getVip_error();    // 解锁失败时显示的文本
    public UnlockListener listener;                                    // 解锁监听器
    /**
     * Set by setBook; requestUnlock and requestUnlockByAd both send it, so setBook must run before
     * either of them.
     */
    public String bookId;                                              // 当前解锁的书籍ID

    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    public UnlockDialog(Context context) {
        super(context);
        // 设置对话框的布局
        setContentView(R.layout.dialog_book_unlock_layout);
        // 设置对话框全宽显示
        setFullWidthGravity(Gravity.CENTER);
        // 设置对话框宽度为屏幕宽度减去指定边距
        AppUtils.getInstance().setDialogWidthWithMargin(this, ScreenUtils.getInstance().dp2px(90.0F));
        // 设置对话框不可通过取消键或外部点击关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 创建解锁对话框实例的静态工厂方法
     * 
     * @param context 上下文
     * @return 返回创建的解锁对话框实例
     */
    public static UnlockDialog create(Context context) {
        return new UnlockDialog(context);
    }

    /**
     * 初始化视图组件和监听器
     * 设置对话框的UI元素和点击事件
     */
    @Override
    public void initViews() {
        // 设置弹窗背景圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.dialog_bg).setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(10.0F)));
        }
        TextView chapterText = findViewById(R.id.dialog_chapter);
        chapterText.setText(AdDataStore.getInstance().getStrings().getBook_all());

        // 监听点击事件并赋值
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_close:
                        // 关闭对话框
                        dismiss();
                        break;
                    case R.id.dialog_book_unlock:
                        // 通过解锁按钮
                        TextView unlockButton = findViewById(R.id.dialog_book_unlock);
                        String currentText = unlockButton.getText().toString();

                        // 验证当前状态是否有效
                        if (currentText.equals(vipRequestText)) {
                            return; // 正在请求中，忽略点击
                        } else if (currentText.equals(vipErrorText)) {
                            // 请求出错，重新网络请求
                            requestUnlock();
                            return; // 出错重试
                        }

                        // 有奖励任务时打开任务页面
                        if (RewardTaskManager.getInstance().hasRewardTask()) {
                            RewardTaskManager.getInstance().openTaskActivity();
                        } else {
                            // 通过广告解锁
                            RewardLauncher.getInstance().startRewardDefault("3", null).subscribe(new rx.functions.Action1<PostConfig>() {
                                @Override
                                public void call(PostConfig config) {
                                    // Without a config carrying an ad code nothing is sent, and
                                    // the button keeps its current text.
                                    if (null == config || TextUtils.isEmpty(config.getAd_code())) {
                                        return;
                                    }
                                    requestUnlockByAd(config);
                                }
                            });
                        }
                        break;

                }
            }
        };
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);
        findViewById(R.id.dialog_book_unlock).setOnClickListener(clickListener);
    }

    /**
     * 设置解锁监听器
     * 
     * @param listener 解锁监听器
     * @return 返回当前对象，用于链式调用
     */
    public UnlockDialog setListener(UnlockListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置书籍信息并准备请求解锁
     * 
     * @param bookId 书籍ID
     * @param title 书籍标题
     * @param coverUrl 书籍封面URL
     * @return 返回当前对象，用于链式调用
     */
    public UnlockDialog setBook(String bookId, String title, String coverUrl) {
        // Must be set before the requestUnlock call below, which sends it with type "2".
        this.bookId = bookId;

        // 查询解锁状态
        requestUnlock();

        // 图片的高度，根据宽度计算
        int coverHeight = ScreenUtils.getInstance().dp2px(112.0F) * 153 / 112;

        // The cover height computed above keeps a 112:153 ratio; at density 3, 336 px times 153
        // divided by 112 gives 459 px.
        ImageView coverImageView = findViewById(R.id.dialog_book_cover);

        // 设置封面图片圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverImageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(4.0F)));
        }

        coverImageView.getLayoutParams().height = coverHeight;

        // 漫画名称
        ((TextView) findViewById(R.id.dialog_book_title)).setText(title);

        // 加载漫画图片
        ImageLoader.getInstance().displayImageSkipMemoryCache(coverImageView, coverUrl);

        return this;
    }

    /**
     * 请求解锁书籍
     * 网络请求检查书籍是否可以解锁
     */
    private void requestUnlock() {
        // 设置解锁按钮文本为"请求中"
        setUnlockText(vipRequestText);

        // 查询解锁状态
        UserManager.getInstance().queryCartoonLockerStatus(bookId, "2", new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // A response that arrives while the dialog is not showing, including one that
                // comes before show is called after setBook, is dropped, and the button keeps the
                // request text.
                if (!isShowing()) {
                    return;
                }
                if (object == null || !(object instanceof CartoonLockerStatus)) {
                    // 数据无效，显示错误文本
                    setUnlockText(vipErrorText);
                    return;
                }

                // 转换为解锁状态对象
                CartoonLockerStatus status = (CartoonLockerStatus) object;

                // 状态码为"1"时关闭对话框并通知监听器
                if ("1".equals(status.getNumCode())) {
                    // The dialog closes before onUnlock runs, so the listener sees it already
                    // dismissed.
                    dismiss();

                    // 如果有监听器，通知解锁完成
                    if (listener != null) {
                        listener.onUnlock();
                    }
                    return;
                }

                // 显示观看视频解锁的提示
                showLockerStatus(status);
            }

            @Override
            public void onFailure(int code, String message) {
                // 请求失败，显示错误文本
                setUnlockText(vipErrorText);
            }
        });
    }

    /**
     * 通过观看广告解锁书籍
     * 
     * @param rewardInfo 广告回调信息
     */
    private void requestUnlockByAd(PostConfig rewardInfo) {
        // 设置解锁按钮文本为"请求中"
        setUnlockText(vipRequestText);

        // The result of this call is not read; success and failure both query the status again, so
        // the button ends up showing the server's current count or the error text.
        UserManager.getInstance().queryLockerStatus(bookId, "2", new ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // 重新请求解锁状态以刷新UI
                requestUnlock();
            }

            @Override
            public void onFailure(int code, String message) {
                // 失败时仍然重新请求解锁状态
                requestUnlock();
            }
        });
    }

    /**
     * 显示视频解锁提示
     * 
     * @param status 漫画解锁状态
     */
    private void showLockerStatus(CartoonLockerStatus status) {
        // 显示观看视频的提示文本
        setUnlockText(String.format(AdDataStore.getInstance().getStrings().getLook_video_format(), status.getConfigNum(), status.getNum(), status.getConfigNum()));
    }

    /**
     * 设置解锁按钮文本
     * 
     * @param text 要显示的文本
     * @return 返回当前对象，用于链式调用
     */
    public UnlockDialog setUnlockText(String text) {
        TextView unlockText = findViewById(R.id.dialog_book_unlock);
        // Null or empty text leaves the button unchanged; the text is parsed as HTML, so markup in
        // the format strings renders as styled text.
        if (!TextUtils.isEmpty(text)) {
            unlockText.setText(Html.fromHtml(text)); // 使用Html.fromHtml支持HTML标签
        }
        return this;
    }
}

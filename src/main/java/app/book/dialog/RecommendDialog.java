/*
 * Shows the book configured as window_open in the app config, with its cover, title, description
 * and hot label, and reports whether the user chose to read it. Each button sets result and then
 * dismisses. dismiss passes result to the listener when one is set, so every dismissal reports
 * exactly one value, whatever triggered it.
 */
package app.book.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ad.manager.AdDataStore;
import app.base.BaseDialog;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.books.entity.RecommendBook;

/**
 * 推荐书籍对话框，用于显示推荐的书籍信息
 * 用户可以选择阅读推荐的书籍或关闭对话框
 */
public class RecommendDialog extends BaseDialog {
    public RecommendListener listener; // 推荐对话框的监听器
    /**
     * 0 means closed and 1 means read; a dismissal that does not come from a button reports the
     * last value set, which starts at 0.
     */
    public int result = 0; // 记录用户的选择结果

    /**
     * 构造函数，初始化对话框
     *
     * @param context 上下文
     */
    public RecommendDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_book_recommend); // 设置对话框布局
        setWidthMarginGravity(Gravity.CENTER, ScreenUtils.getInstance().dp2px(44.0F)); // 设置对话框宽度和位置
    }

    /**
     * 关闭对话框时回调监听器
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onSelected(result); // 回调用户选择结果
        }
    }

    /**
     * 初始化视图组件，设置各个UI元素的文本和监听器
     */
    @Override
    public void initViews() {
        // 计算封面图片的高度
        int coverHeight = ScreenUtils.getInstance().dp2px(108.0F) * 145 / 108;
        ImageView coverImageView = findViewById(R.id.view_cover);

        // 对封面图片应用圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            coverImageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(6.0F)));
        }

        // 调整封面和内容的高度
        coverImageView.getLayoutParams().height = coverHeight;
        findViewById(R.id.view_content).getLayoutParams().height = coverHeight;

        // 设置点击监听器
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close and read buttons use this listener; any other id that reached
                // here would leave result unchanged and still dismiss.
                switch (v.getId()) {
                    case R.id.dialog_close:
                        result = 0; // 关闭按钮
                        break;
                    case R.id.dialog_start:
                        result = 1; // 阅读按钮
                        break;
                }
                dismiss(); // 关闭对话框
            }
        };

        // 设置关闭按钮的点击监听器
        findViewById(R.id.dialog_close).setOnClickListener(clickListener);

        // 设置阅读按钮的点击监听器和文本
        TextView startButton = findViewById(R.id.dialog_start);
        startButton.setText(AdDataStore.getInstance().getStrings().getLocker_read());
        startButton.setOnClickListener(clickListener);

        // 获取推荐书籍信息并设置到UI元素中
        RecommendBook bookInfo = AppUtils.getInstance().getAppConfig().getWindow_open();
        // Without a configured book the buttons still work, but the title, texts and cover keep
        // their layout defaults.
        if (null == bookInfo) {
            return; // 如果书籍信息为空，直接返回
        }

        // 设置对话框标题和内容
        TextView titleTextView = findViewById(R.id.dialog_title);
        // The recommend format string takes the book title as its only argument and is rendered as
        // HTML.
        titleTextView.setText(AppUtils.getInstance().fromHtml(String.format(AdDataStore.getInstance().getStrings().getRecommend_book_format(), bookInfo.getTitle())));
        ((TextView) findViewById(R.id.view_title)).setText(bookInfo.getTitle());
        ((TextView) findViewById(R.id.view_describe)).setText(bookInfo.getDesc());
        ((TextView) findViewById(R.id.book_category)).setText(bookInfo.getHot());

        // 设置提示文本
        ((TextView) findViewById(R.id.dialog_tips)).setText(AdDataStore.getInstance().getStrings().getRecommend_book_tips());

        // 加载封面图片
        ImageLoader.getInstance().displayImageSkipMemoryCache(coverImageView, bookInfo.getCover());
    }

    /**
     * 设置监听器，用于回调用户的选择结果
     *
     * @param listener 监听器实例
     * @return 当前对话框实例，支持链式调用
     */
    public RecommendDialog setListener(RecommendListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 定义推荐对话框监听器接口
     */
    public interface RecommendListener {
        /**
         * 用户选择结果的回调方法
         *
         * @param result 用户选择的结果
         */
        void onSelected(int result);
    }
}

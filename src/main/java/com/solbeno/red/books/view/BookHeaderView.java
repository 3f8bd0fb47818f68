package com.solbeno.red.books.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.account.UserManager;
import app.appinfo.LoginNavigator;
import ad.manager.AdDataStore;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.google.android.flexbox.FlexboxLayout;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.books.activity.BookDetailsActivity;
import com.solbeno.red.books.entity.BookInfo;
import com.solbeno.red.cartoons.entity.CartoonCategoryInfo;
import com.solbeno.red.main.entity.BookConfig;
import com.solbeno.red.widget.ShapeTextView;

import java.util.List;

public class BookHeaderView extends LinearLayout {
    public BookHeaderView(Context context) {
        this(context, null);
    }

    public BookHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_book_header_layout, this);

        // The cover height is 139/102 of 102dp in pixels, so at 3x density 306px becomes
        // 306*139/102 = 417px. Multiplying before dividing keeps the integer rounding loss under
        // one pixel.
        int view_cover_height = ScreenUtils.getInstance().dp2px(102f) * 139 / 102;
        ImageView imageView = findViewById(R.id.view_cover);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // View.setOutlineProvider exists only from API 21, so older devices get a cover with
            // no rounded 6dp outline.
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(6f)));
        }
        imageView.getLayoutParams().height = view_cover_height;
        int margin = ScreenUtils.getInstance().dp2px(12f);
        // The content block is 12dp taller than the cover, which leaves room for the margin around
        // it.
        findViewById(R.id.view_content).getLayoutParams().height = view_cover_height + margin;

        // This spacer matches the system status bar, which pushes the header content below it.
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());

        View view = findViewById(R.id.view_root);
        // The root height is the cover plus 52dp plus the status bar. At 3x with a 72px status bar
        // this is 417 + 156 + 72 = 645px.
        view.getLayoutParams().height = view_cover_height + ScreenUtils.getInstance().dp2px(52f) + ScreenUtils.getInstance().getStatusBarHeight(getContext());

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is written only by bindBook. A tap before any bind, or after binding
                // null, does nothing.
                if (v.getTag() != null && v.getTag() instanceof BookInfo) {
                    BookInfo bookInfo = (BookInfo) v.getTag();
                    openBookDetail(bookInfo);
                }
            }
        });

    }

    public void bindBook(BookInfo bookInfo) {
        FlexboxLayout flexboxLayout = findViewById(R.id.book_category);
        // Old category tags are removed first so that repeated binds do not pile them up. A null
        // book still clears the tags and the root tag, but it leaves the cover and texts from the
        // last bind.
        flexboxLayout.removeAllViews();
        findViewById(R.id.view_root).setTag(bookInfo);
        if (bookInfo != null) {
            ImageView imageView = findViewById(R.id.view_cover);
            BookConfig novelCover = AppUtils.getInstance().getAppConfig().getNovel_cover();
            if (novelCover != null) {
                ((TextView) findViewById(R.id.view_copyright)).setText(AppUtils.getInstance().fromHtml(novelCover.getDesc()));
                // When unify_image is "1", every book shows the config's shared image and its
                // description. Otherwise the description just set is blanked and the book's own
                // cover loads.
                if ("1".equals(novelCover.getUnify_image())) {
                    ImageLoader.getInstance().displayImageSkipMemoryCache(imageView, novelCover.getImage());
                } else {
                    ((TextView) findViewById(R.id.view_copyright)).setText("");
                    ImageLoader.getInstance().displayImageSkipMemoryCache(imageView, bookInfo.getCover());
                }
            } else {
                ((TextView) findViewById(R.id.view_copyright)).setText(AppUtils.getInstance().fromHtml(AdDataStore.getInstance().getStrings().getBook_copyright()));
                imageView.setImageResource(R.drawable.default_sez_cagc_pudqwx_usiv_book);
            }

            ((TextView) findViewById(R.id.view_title)).setText(bookInfo.getTitle());
            ((TextView) findViewById(R.id.view_describe)).setText(bookInfo.getIntro());

            List<CartoonCategoryInfo> categoryInfos = bookInfo.getCategory();
            if (categoryInfos != null && categoryInfos.size() > 0) {
                for (int i = 0; i < categoryInfos.size(); i++) {
                    CartoonCategoryInfo category = categoryInfos.get(i);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ShapeTextView textView = new ShapeTextView(flexboxLayout.getContext());
                    // The fill is transparent in both the normal and selected states, so only the
                    // 1dp outline shows. The 20dp radius rounds the tag ends around its 12dp text.
                    textView.setBackGroundColor(Color.parseColor("#00000000"));
                    textView.setBackGroundSelectedColor(Color.parseColor("#00000000"));
                    textView.setStroke(ScreenUtils.getInstance().dp2px(1f));
                    textView.setRadius(ScreenUtils.getInstance().dp2px(20f));
                    // TextUtils.isEmpty also covers null, so a category with no colour gets
                    // #4A90E2 for both the outline and the text.
                    textView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(category.getColor()) ? "#4A90E2" : category.getColor()));
                    textView.setTextColor(Color.parseColor(TextUtils.isEmpty(category.getColor()) ? "#4A90E2" : category.getColor()));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setIncludeFontPadding(false);
                    params.setMargins(0, 0, 0, 0);
                    textView.setPadding(ScreenUtils.getInstance().dp2px(8f), ScreenUtils.getInstance().dp2px(1f),
                            ScreenUtils.getInstance().dp2px(8f), ScreenUtils.getInstance().dp2px(1f));
                    textView.setText(category.getTitle());
                    params.gravity = Gravity.CLIP_VERTICAL;
                    flexboxLayout.addView(textView, params);
                }
            }
        }
    }

    /**
     * Users who are not VIP get the VIP dialog scheduled with no delay and never reach the details
     * screen. VIP users open it only when the id is non-empty.
     */
    private void openBookDetail(BookInfo data) {
        if (data == null) {
            return;
        }
        if (!UserManager.getInstance().isVip()) {
            LoginNavigator.getInstance().scheduleVipDialog(0L);
        } else {
            if (!TextUtils.isEmpty(data.getId())) {
                Intent intent = new Intent(getContext(), BookDetailsActivity.class);
                intent.putExtra("id", data.getId());
                // NEW_TASK lets the start succeed when the view's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }
}

/*
 * Builds a detail header for one cartoon. The constructor inflates the layout and sizes the cover,
 * content area, status-bar spacer and root from screen metrics. bind fills the cover, title, intro
 * and category chips from a CartoonInfo, and stores that info as the root view's tag. The root's
 * click listener reads the tag back and goes through launchDetail to openDetails. openDetails
 * checks VIP status first, so a tap opens details only for a bound, non-null item with a non-empty
 * id and a VIP user.
 */
package com.solbeno.red.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.appinfo.LoginNavigator;
import app.account.UserManager;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.google.android.flexbox.FlexboxLayout;
import com.solbeno.red.cartoons.activity.CartoonDetailsActivity;
import com.solbeno.red.cartoons.entity.CartoonCategoryInfo;
import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.widget.ShapeTextView;

import java.util.List;

public class CartoonHeaderView extends LinearLayout {
    public CartoonHeaderView(Context context) {
        this(context, null);
    }

    public CartoonHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartoonHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, com.monarch.mushroom.urgently.R.layout.view_cartoon_header_layout, this);
        int coverWidth = ScreenUtils.getInstance().dp2px(102.0F);
        // Keeps the cover at a 102:139 aspect ratio using integer math; e.g. if 102dp converts to
        // 306px, the height is 306 * 139 / 102 = 417px.
        int coverHeight = coverWidth * 139 / 102;
        ImageView imageView = findViewById(com.monarch.mushroom.urgently.R.id.view_cover);
        // View outline providers exist only from API 21, so older devices keep square cover
        // corners; on newer ones the provider rounds them by 6dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(6.0F)));
        }
        imageView.getLayoutParams().height = coverHeight;
        int padding = ScreenUtils.getInstance().dp2px(12.0F);
        // The content area is 12dp taller than the cover, leaving room below it.
        int headerHeight = padding + coverHeight;
        findViewById(com.monarch.mushroom.urgently.R.id.view_content).getLayoutParams().height = headerHeight;

        // Sizes the spacer to the real status bar height so the header content starts below it.
        findViewById(com.monarch.mushroom.urgently.R.id.status_bar).getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        View viewRoot = findViewById(com.monarch.mushroom.urgently.R.id.view_root);
        // Root height adds the cover, a fixed 52dp and the status bar, e.g. 417 + 156 + 72 = 645px
        // at 3x density with a 72px status bar.
        viewRoot.getLayoutParams().height = coverHeight + ScreenUtils.getInstance().dp2px(52.0F) + ScreenUtils.getInstance().getStatusBarHeight(getContext());


        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is whatever bind last stored; before any bind or after bind(null) it is
                // null and the click does nothing.
                if (v.getTag() != null && v.getTag() instanceof CartoonInfo) {
                    CartoonInfo info = (CartoonInfo) v.getTag();
                    launchDetail(CartoonHeaderView.this, info);
                }
            }
        });
    }

    /**
     * Clears old chips first so rebinding never stacks tags from a previous item; with a null info
     * only the root tag is cleared, and the cover, title and intro keep their old content.
     */
    public void bind(CartoonInfo info) {
        FlexboxLayout flexboxLayout = findViewById(com.monarch.mushroom.urgently.R.id.book_category);
        flexboxLayout.removeAllViews();

        View viewRoot = findViewById(com.monarch.mushroom.urgently.R.id.view_root);
        viewRoot.setTag(info);

        if (info != null) {
            ImageView imageView = findViewById(com.monarch.mushroom.urgently.R.id.view_cover);
            // Loads the cover while skipping the memory cache.
            ImageLoader.getInstance().displayImageSkipMemoryCache(imageView, info.getCover());
            ((TextView) findViewById(com.monarch.mushroom.urgently.R.id.view_title)).setText(info.getTitle());

            ((TextView) findViewById(com.monarch.mushroom.urgently.R.id.view_describe)).setText(info.getIntro());


            List<CartoonCategoryInfo> categoryInfos = info.getCategory();
            // A null or empty category list leaves the chip row empty.
            if (categoryInfos != null && categoryInfos.size() > 0) {
                for (int i = 0; i < categoryInfos.size(); i++) {
                    CartoonCategoryInfo categoryInfo = categoryInfos.get(i);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ShapeTextView tagView = new ShapeTextView(flexboxLayout.getContext());
                    tagView.setBackGroundColor(Color.parseColor("#00000000"));//设置背景色
                    tagView.setBackGroundSelectedColor(Color.parseColor("#00000000"));//设置背景选择色
                    tagView.setStroke(ScreenUtils.getInstance().dp2px(1.0F));
                    tagView.setRadius(ScreenUtils.getInstance().dp2px(20.0F));//设置四个角的弧度
                    // Uses the category's own color for the outline and text when set, else the
                    // fallback constant; a non-empty value that Color.parseColor cannot read makes
                    // it throw.
                    tagView.setStrokeColor(Color.parseColor(TextUtils.isEmpty(categoryInfo.getColor()) ? "#4A90E2" : categoryInfo.getColor()));
                    tagView.setTextColor(Color.parseColor(TextUtils.isEmpty(categoryInfo.getColor()) ? "#4A90E2" : categoryInfo.getColor()));
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    tagView.setIncludeFontPadding(false);
                    layoutParams.setMargins(0, 0, 0, 0);
                    tagView.setPadding(ScreenUtils.getInstance().dp2px(8.0F), ScreenUtils.getInstance().dp2px(1.0F), ScreenUtils.getInstance().dp2px(8.0F), ScreenUtils.getInstance().dp2px(1.0F));
                    tagView.setText(categoryInfo.getTitle());
                    layoutParams.gravity = Gravity.CLIP_VERTICAL;
                    flexboxLayout.addView(tagView, layoutParams);
                }
            }
        }
    }

    /**
     * Static entry point used by the root click listener; it needs a non-null header view.
     */
    public static void launchDetail(CartoonHeaderView headerView, CartoonInfo info) {
        headerView.openDetails(info);
    }

    private void openDetails(CartoonInfo item) {
        if (item == null) {
            return;
        }

        // Non-VIP users get the VIP dialog scheduled with 0L and never reach the details screen.
        if (!UserManager.getInstance().isVip()) {
            LoginNavigator.getInstance().scheduleVipDialog(0L);
            return;
        }
        // An empty id does nothing; otherwise the details activity receives the id and cover as
        // extras "id" and "cover".
        if (!TextUtils.isEmpty(item.getId())) {
            Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("cover", item.getCover());
            getContext().startActivity(intent);
        }
    }
}

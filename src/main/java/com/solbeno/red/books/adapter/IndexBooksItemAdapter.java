package com.solbeno.red.books.adapter;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.manager.AdDataStore;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.books.entity.BookInfo;
import com.solbeno.red.cartoons.entity.CartoonCategoryInfo;
import com.solbeno.red.main.entity.BookConfig;

import java.util.List;

public class IndexBooksItemAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {
    public IndexBooksItemAdapter(@Nullable List<BookInfo> data) {
        super(R.layout.item_books_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BookInfo item) {
        if (item != null) {
            helper.itemView.setTag(item);

            ImageView item_book_icon = helper.getView(R.id.item_book_icon);
            // Three covers share the screen width minus 40 dp, and the height keeps a 112:150
            // ratio using integer math. For example, a 1080 px screen at 3x density gives (1080 -
            // 120) / 3 = 320 px wide and 150 * 320 / 112 = 428 px high.
            int width = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dp2px(40.0F)) / 3;
            int height = 150 * width / 112;

            ViewGroup.LayoutParams layoutParams = item_book_icon.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            item_book_icon.setLayoutParams(layoutParams);

            // setOutlineProvider exists only from API 21, so older devices get square corners. The
            // radius is 5 dp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                item_book_icon.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(5.0F)));
            }

            TextView item_copyright = helper.getView(R.id.item_copyright);
            BookConfig bookConfig = AppUtils.getInstance().getAppConfig().getNovel_cover();
            if (bookConfig != null) {
                item_copyright.setText(AppUtils.getInstance().fromHtml(bookConfig.getDesc()));
                // When unify_image is "1", every book shows the single config image with the
                // config text. Any other value clears that text and loads the book's own cover.
                if ("1".equals(bookConfig.getUnify_image())) {
                    ImageLoader.getInstance().displayImageSkipMemoryCache(item_book_icon, bookConfig.getImage());
                } else {
                    item_copyright.setText("");
                    ImageLoader.getInstance().displayImageSkipMemoryCache(item_book_icon, item.getCover());
                }
            } else {
                item_copyright.setText(AppUtils.getInstance().fromHtml(AdDataStore.getInstance().getStrings().getBook_copyright()));
                item_book_icon.setImageResource(R.drawable.default_sez_cagc_pudqwx_usiv_book);
            }

            helper.setText(R.id.item_book_title, item.getTitle());

            TextView item_book_tag = helper.getView(R.id.item_book_tag);
            bindCategories(item_book_tag, item.getCategory());
        }
    }

    /**
     * Joins every category title, each followed by a space. For example, titles "A" and "B" become
     * "A B ". A null or empty list leaves the view blank, because the text is cleared first.
     */
    private void bindCategories(TextView tv, List<CartoonCategoryInfo> category) {
        if (tv != null) {
            tv.setText("");
            if (category != null && category.size() > 0) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < category.size(); i++) {
                    text.append(category.get(i).getTitle()).append(" ");
                }
                tv.setText(text.toString());
            }
        }
    }
}

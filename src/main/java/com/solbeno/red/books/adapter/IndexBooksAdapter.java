/*
 * Binds the book index list, where each BookCategory row takes one of three layouts chosen by
 * BookCategory.getItemType: a section of books, an ad placeholder, or an express ad. convert
 * clears the row tag and sends the row to a bind method for its type. Book sections hand all
 * drawing to IndexBooksView. Express-ad rows read the stream ad config from AdConfigManager on
 * every bind and load an ad only when that config has an ad code.
 */
package com.solbeno.red.books.adapter;

import android.text.TextUtils;

import ad.manager.AdConfigManager;
import app.config2.ScreenUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.books.entity.BookCategory;
import com.solbeno.red.books.view.IndexBooksView;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.mode.view.ExpressAdView;

import java.util.List;

public class IndexBooksAdapter extends BaseMultiItemQuickAdapter<BookCategory, BaseViewHolder> {

    public IndexBooksAdapter(List<BookCategory> data) {
        super(data);
        // These keys are the three constants that BookCategory.getItemType can return, so each row
        // type has a layout here.
        addItemType(BookCategory.DATA_ITEM_DEFAULT, R.layout.item_recyler_books);
        addItemType(BookCategory.DATA_ITEM_AD, R.layout.item_recyler_book_ad);
        addItemType(BookCategory.DATA_ITEM_NATIVE, R.layout.item_adv_express);
    }

    @Override
    public void convert(BaseViewHolder helper, BookCategory item) {
        if (item != null) {
            // Clears any tag left by an earlier bind, because this adapter stores nothing on its
            // rows.
            helper.itemView.setTag(null);
            switch (item.getItemType()) {
                case BookCategory.DATA_ITEM_DEFAULT:
                    bindBooks(helper, item);
                    break;
                case BookCategory.DATA_ITEM_AD:
                    bindAdPlaceholder(helper, item);
                    break;
                case BookCategory.DATA_ITEM_NATIVE:
                    bindAd(helper, item);
                    break;
            }
        }
    }

    private void bindBooks(BaseViewHolder helper, BookCategory item) {
        if (item != null) {
            IndexBooksView index_books = helper.getView(R.id.index_books);
            index_books.bindCategory(item);
        }
    }

    private void bindAdPlaceholder(BaseViewHolder helper, BookCategory item) {
    }

    private void bindAd(BaseViewHolder helper, BookCategory item) {
        if (item != null) {
            ExpressAdView express_ad = helper.getView(R.id.express_ad);

            PostConfig postConfig = AdConfigManager.getInstance().getStreamConfig();
            // With no config or an empty ad code, the view is left as it was and no load is
            // started.
            if (postConfig != null && !TextUtils.isEmpty(postConfig.getAd_code())) {
                // Width is in dp: screen width minus 32. For example, a 360 dp wide screen gives
                // an ad width of 328.
                express_ad.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 32.0F);
                express_ad.setAdType(postConfig.getAd_type());
                express_ad.setAdSource(postConfig.getAd_source());
                express_ad.setAdPost(postConfig.getAd_code());
                // Type, source and code are all set before loadAd, so the load uses the current
                // config.
                express_ad.loadAd();
            }
        }
    }
}

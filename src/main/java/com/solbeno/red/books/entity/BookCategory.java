/*
 * Holds one section of the book index: a title, a data type, a more flag, its list of books and an
 * optional feed ad object. getItemType chooses which layout IndexBooksAdapter uses for it. A
 * non-empty item_category of "3" or "4" overrides the itemType field, and every other case falls
 * back to that field.
 */
package com.solbeno.red.books.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

public class BookCategory implements MultiItemEntity {
    /**
     * The row-type constants returned by getItemType. They are the keys IndexBooksAdapter
     * registers layouts for.
     */
    public static final int DATA_ITEM_DEFAULT = 0;
    public static final int DATA_ITEM_NATIVE = 4;
    public static final int DATA_ITEM_AD = 3;

    public int itemType = DATA_ITEM_DEFAULT;
    public String item_category;
    public String data_title;
    public String data_type;
    public String is_more;
    public List<BookInfo> novels;
    public KsFeedAd ksFeedAd;

    public String getData_title() {
        return data_title;
    }

    public String getData_type() {
        return data_type;
    }

    public String getIs_more() {
        return is_more;
    }

    @Override
    public int getItemType() {
        // Traced: item_category "3" gives DATA_ITEM_AD and "4" gives DATA_ITEM_NATIVE, whatever
        // itemType holds. A null, empty or other value, such as "0", returns itemType, which is
        // DATA_ITEM_DEFAULT unless setItemType changed it.
        int type = itemType;
        if (TextUtils.isEmpty(item_category)) {
            type = itemType;
        } else if ("3".equals(item_category)) {
            type = DATA_ITEM_AD;
        } else if ("4".equals(item_category)) {
            type = DATA_ITEM_NATIVE;
        }
        return type;
    }

    public String getItem_category() {
        return item_category;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public List<BookInfo> getNovels() {
        return novels;
    }

    public void setData_title(String data_title) {
        this.data_title = data_title;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    public void setNovels(List<BookInfo> novels) {
        this.novels = novels;
    }
}

/*
 * Represents one section of an index list: a title, a data type, a more-flag, a list of
 * CartoonInfo books and an optional KsFeedAd. As a MultiItemEntity it maps item_category to one of
 * five view-type codes. getIs_more writes back a default of "1" when the flag is empty.
 */
package com.solbeno.red.cartoons.entity;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

import java.util.List;

/*首页item列表*/
public class IndexDatatItem implements MultiItemEntity {
    /**
     * These are the five codes getItemType can return. An empty category and "1" both map to
     * DATA_ITEM_BOOK.
     */
    public static final int DATA_ITEM_UNKNOWN = 0;
    public static final int DATA_ITEM_BOOK = 1;
    public static final int DATA_ITEM_BOOK_HOR = 2;
    public static final int DATA_ITEM_AD = 3;
    public static final int DATA_ITEM_NATIVE = 4;
    public String data_title;
    public String data_type;
    /**
     * Starts as "1". If it is set to null or "", getIs_more stores "1" again before returning, so
     * that getter never returns an empty value.
     */
    public String is_more = "1";

    public String item_category;
    public List<CartoonInfo> books;
    public KsFeedAd ksFeedAd;
    public int itemType;

    public List<CartoonInfo> getBooks() {
        return books;
    }

    public String getData_title() {
        return data_title;
    }

    public String getData_type() {
        return data_type;
    }

    public String getIs_more() {
        if (TextUtils.isEmpty(is_more)) {
            is_more = "1";
        }
        return is_more;
    }

    @Override
    public int getItemType() {
        // The mapping uses exact matches. Null, "" or "1" give DATA_ITEM_BOOK, "2" gives
        // DATA_ITEM_BOOK_HOR, "3" gives DATA_ITEM_AD and "4" gives DATA_ITEM_NATIVE. For example,
        // "5" returns DATA_ITEM_UNKNOWN. The result does not depend on whether ksFeedAd or books
        // is set.
        if (TextUtils.isEmpty(item_category)) {
            return DATA_ITEM_BOOK;
        } else if ("1".equals(item_category)) {
            return DATA_ITEM_BOOK;
        } else if ("2".equals(item_category)) {
            return DATA_ITEM_BOOK_HOR;
        } else if ("3".equals(item_category)) {
            return DATA_ITEM_AD;
        } else if ("4".equals(item_category)) {
            return DATA_ITEM_NATIVE;
        }
        return DATA_ITEM_UNKNOWN;
    }

    public String getItem_category() {
        return item_category;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setData_title(String data_title) {
        this.data_title = data_title;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }


    public void setBooks(List<CartoonInfo> books) {
        this.books = books;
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
}

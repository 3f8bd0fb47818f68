/*
 * Draws the rows of a chapter list. The row whose id equals currentId gets the current background
 * and text color. Other rows are dimmed when is_read is "1". The id can be given to the
 * constructor or changed later through setCurrentId, and convert reads it again on every bind.
 * Changing it does not by itself rebind rows that are already shown.
 */
package com.solbeno.red.books.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config2.AppUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.entity.CartoonChapterInfo;

import java.util.List;

public class BookChaptersAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {
    public BookChaptersAdapter(@Nullable List<CartoonChapterInfo> data) {
        this(data, null);
    }

    public String currentId = "";

    public BookChaptersAdapter(@Nullable List<CartoonChapterInfo> data, String currentId) {
        super(R.layout.item_recyler_book_chapter_item, data);
        // A null argument is stored as an empty string, so the equals calls in convert start from
        // a non-null id. setCurrentId stores its argument without this guard.
        this.currentId = currentId != null ? currentId : "";
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonChapterInfo item) {
        if (item != null) {
            // Keeps the chapter on the row view, so code that holds only the view can get the item
            // back.
            helper.itemView.setTag(item);

            TextView item_chapter_name = helper.getView(R.id.item_chapter_name);
            item_chapter_name.setBackgroundResource(currentId.equals(item.getId()) ? R.drawable.bg_book_chapter_current_item : R.drawable.bg_book_chapter_normal_item);
            // The current chapter takes priority over read state. If it is not current, is_read
            // "1" picks the lighter grey and any other value, null included, picks the darker
            // grey.
            item_chapter_name.setTextColor(currentId.equals(item.getId()) ? Color.parseColor("#FA6657") : ("1".equals(item.getIs_read()) ? Color.parseColor("#CCCCCC") : Color.parseColor("#666666")));

            // The marker is hidden only when free is exactly "1". A null or any other value leaves
            // it visible.
            helper.getView(R.id.item_chapter_super).setVisibility("1".equals(item.getFree()) ? View.GONE : View.VISIBLE);
            // The chapter name is passed through fromHtml, so markup in it is rendered rather than
            // shown as text.
            helper.setText(R.id.item_chapter_name, AppUtils.getInstance().fromHtml(item.getChapter_name()));
        }
    }

    public String getCurrentId() {
        // A null or empty id is replaced by "0" and that value is written back to the field. Later
        // convert calls then compare items against "0".
        if (TextUtils.isEmpty(currentId)) {
            currentId = "0";
        }
        return currentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }
}

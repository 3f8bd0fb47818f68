/*
 * Binds chapter entries to the rows of a chapter dialog. Each row shows a title, a status view, a
 * rounded cover and the chapter's added time in the duration view. The title is colored orange for
 * the selected chapter, and read chapters are dimmed. Selection state is one field compared with
 * each chapter id during convert. Null or empty ids become "", and getSelectedId reports that
 * empty state as "0".
 */
package com.solbeno.red.cartoons.adapter;

import android.graphics.Color;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.entity.CartoonChapterInfo;

import java.util.List;

public class CartoonChaptersDialogAdapter extends BaseQuickAdapter<CartoonChapterInfo, BaseViewHolder> {

  public String selectedId;

  public CartoonChaptersDialogAdapter(@Nullable List<CartoonChapterInfo> data) {
    this(data, null);
  }

  public CartoonChaptersDialogAdapter(@Nullable List<CartoonChapterInfo> data,String selectedId) {
    super(R.layout.item_cartoon_dialog_chapters, data);
    this.selectedId=TextUtils.isEmpty(selectedId)?"":selectedId;
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, CartoonChapterInfo chapterInfo) {
    // A null entry leaves the recycled row's old contents in place.
    if(chapterInfo!=null){
      baseViewHolder.itemView.setTag(chapterInfo);
      TextView titleView=baseViewHolder.getView(R.id.item_name);
      // Example: with selectedId "12", chapter "12" turns orange whatever its read flag is, and
      // chapter "13" with is_read "1" turns light grey.
      titleView.setTextColor(selectedId.equals(chapterInfo.getId())?Color.parseColor("#FF7800"):Color.parseColor("1".equals(chapterInfo.getIs_read())?"#CCCCCC":"#333333"));
      // The status view is hidden only when free equals "1"; any other value, including null,
      // shows it.
      baseViewHolder.getView(R.id.item_status).setVisibility("1".equals(chapterInfo.getFree())?View.GONE:View.VISIBLE);
      titleView.setText(chapterInfo.getChapter_name());
      ImageView coverView=baseViewHolder.getView(R.id.item_cover);
      // Rounded clipping relies on an API 21 method, so earlier releases skip it.
      if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
        coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(3.0F)));
      }

      ((TextView)baseViewHolder.getView(R.id.item_duration)).setText(chapterInfo.getAddtime());
      ImageLoader.getInstance().displayImageSkipMemoryCache(coverView,chapterInfo.getChaptercover());
    }
  }

  public String getSelectedId() {
    // Calling this with nothing selected also writes "0" back, so convert then treats any chapter
    // whose id is "0" as selected.
    if(TextUtils.isEmpty(selectedId)){
      selectedId="0";
    }
    return selectedId;
  }

  public void setSelectedId(String selectedId) {
    this.selectedId = TextUtils.isEmpty(selectedId)?"":selectedId;
  }
}

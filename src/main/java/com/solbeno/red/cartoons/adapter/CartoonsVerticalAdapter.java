/*
 * Lays out cartoon cards three to a row, each with a cover, a title and a tag line. Cover size
 * comes from the screen width: 40 dp is taken off, the rest is split into thirds, and the height
 * is scaled by 150/112. The tag line is rebuilt from the cartoon's category list on every bind.
 */
package com.solbeno.red.cartoons.adapter;

import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.entity.CartoonCategoryInfo;
import com.solbeno.red.cartoons.entity.CartoonInfo;

import java.util.List;

public class CartoonsVerticalAdapter extends BaseQuickAdapter<CartoonInfo, BaseViewHolder> {

  public CartoonsVerticalAdapter(@Nullable List<CartoonInfo> data) {
    super(R.layout.item_cartoons_item, data);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, CartoonInfo cartoonInfo) {
    if(cartoonInfo!=null){
      // The cartoon is stored on the row view so view-based handlers can get it back.
      baseViewHolder.itemView.setTag(cartoonInfo);
      ImageView coverView=baseViewHolder.getView(R.id.item_book_icon);

      // three covers per row, sized with a 112:150 aspect ratio
      int imgWidth=(ScreenUtils.getInstance().getScreenWidth()-ScreenUtils.getInstance().dp2px(40.0F))/3;
      // Integer math, for example: a 1080 px screen at density 3 gives (1080 - 120) / 3 = 320 wide
      // and 320 * 150 / 112 = 428 high, because the fraction is dropped.
      int imgHeight=imgWidth*150/112;
      ViewGroup.LayoutParams layoutParams=coverView.getLayoutParams();
      layoutParams.width=imgWidth;
      layoutParams.height=imgHeight;
      // Writing the params back makes the view pick up the computed size.
      coverView.setLayoutParams(layoutParams);
      if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
        coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(5.0F)));
      }
      ImageLoader.getInstance().displayImageSkipMemoryCache(coverView,cartoonInfo.getCover());
      baseViewHolder
          .setText(R.id.item_book_title, cartoonInfo.getTitle());
      setCategoryText(baseViewHolder.getView(R.id.item_book_tag),cartoonInfo.getCategory());
    }
  }

  /**
   * The text is cleared first so that a recycled row never shows the previous cartoon's tags. A
   * null or empty list leaves the text empty.
   */
  private void setCategoryText(TextView textView,List<CartoonCategoryInfo> category){
    if(textView!=null){
      textView.setText("");
      if (category!=null && category.size()>0){
        StringBuilder categoryText=new StringBuilder();
        for (int i=0;i<category.size();i++){
          // Each title is followed by a space, so the tags "Action" and "Comedy" give "Action
          // Comedy " with a trailing space.
          categoryText.append(category.get(i).getTitle()).append(" ");
        }
        textView.setText(categoryText.toString());
      }
    }
  }
}

/*
 * Shows a chapter as a vertical run of full-width page images mixed with ad slots. The constructor
 * maps each item type to its layout, and convert sends image items to bindImage and ad items to
 * bindAdItem. Unknown types get a layout but no binding. Image rows take their height from the
 * item's stated width and height. Ad rows configure an ExpressAdView from the item's own ad config
 * and start loading it.
 */
package com.solbeno.red.cartoons.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.entity.CartoonChapterImage;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.mode.view.ExpressAdView;

import java.util.List;

public class ChapterImageAdapter extends BaseMultiItemQuickAdapter<CartoonChapterImage, BaseViewHolder> {

  public ChapterImageAdapter(@Nullable List<CartoonChapterImage> data) {
    super(data);
    // Registering a layout for the unknown type lets unexpected values still inflate a view
    // instead of having no layout.
    addItemType(CartoonChapterImage.DATA_ITEM_UNKNOWN, R.layout.item_recyler_view_unkonwn);
    addItemType(CartoonChapterImage.DATA_ITEM_IMAGE,
        R.layout.item_recyler_cartoon_chapter_image);
    addItemType(CartoonChapterImage.DATA_ITEM_AD,
      R.layout.item_recyler_space_ad);
  }

  private void bindImage(BaseViewHolder baseViewHolder, CartoonChapterImage itemData) {
    if(itemData!=null){
      baseViewHolder.itemView.setTag(itemData);
      ImageView imageView=baseViewHolder.getView(R.id.item_book_chapter_image);
      // When either dimension is missing, the layout's own height is kept unchanged.
      if(!TextUtils.isEmpty(itemData.getHeight()) && !TextUtils.isEmpty(itemData.getWidth())){
        // scale the height so the image fills the screen width
        int imgHeight=ScreenUtils.getInstance().getScreenWidth()* AppUtils.getInstance().parseInt(itemData.getHeight())/AppUtils.getInstance().parseInt(itemData.getWidth());
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        layoutParams.height=imgHeight;
      }
      ImageLoader.getInstance().displayImageSkipMemoryCache(imageView,itemData.getImg_path());
    }
  }

  private void bindAdItem(BaseViewHolder baseViewHolder,CartoonChapterImage chapterImage){
    // Without an ad config on the item, the ad view is left as it was.
    if(chapterImage!=null && chapterImage.getAd_config()!=null){
      PostConfig adPost=chapterImage.getAd_config();
      ExpressAdView adView= baseViewHolder.getView(R.id.item_recycler_space_ad);
      adView.setAdSource(adPost.getAd_source());
      adView.setAdType(adPost.getAd_type());
      adView.setAdPost(adPost.getAd_code());
      // The ad width is the full screen width in dp, with no margin taken off.
      adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp());
      // loadAd is called last, after source, type, code and width are set.
      adView.loadAd();
    }
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, CartoonChapterImage itemData) {
    if(itemData!=null){
      // Any type other than image or ad, including unknown, falls through without binding.
      switch (itemData.getItemType()){
        case CartoonChapterImage.DATA_ITEM_IMAGE:
          bindImage(baseViewHolder,itemData);
          break;
        case CartoonChapterImage.DATA_ITEM_AD:
          bindAdItem(baseViewHolder,itemData);
            break;
      }
    }
  }


}

/*
 * Builds the index screen's mixed list of cartoon groups and ad rows. The constructor registers a
 * layout for each item type, and convert dispatches on the item's type. The two book types give
 * the item to a custom group view that binds itself. Native rows load a stream ad whose settings
 * come from AdConfigManager rather than from the item. The ad-type rows go to bindPlaceholder,
 * which sets nothing.
 */
package com.solbeno.red.cartoons.adapter;

import android.text.TextUtils;

import ad.manager.AdConfigManager;
import app.config2.ScreenUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.entity.IndexDatatItem;
import com.solbeno.red.cartoons.view.IndexCartoonHorView;
import com.solbeno.red.cartoons.view.IndexCartoonView;
import com.solbeno.red.mode.data.PostConfig;
import com.solbeno.red.mode.view.ExpressAdView;

import java.util.List;

public class IndexCartoonAdapter extends BaseMultiItemQuickAdapter<IndexDatatItem, BaseViewHolder> {

  public IndexCartoonAdapter(List<IndexDatatItem> data) {
    super(data);
    // Unknown types are registered too, so they inflate a layout and are then left unbound by
    // convert.
    addItemType(IndexDatatItem.DATA_ITEM_UNKNOWN, R.layout.item_recyler_view_unkonwn);
    addItemType(IndexDatatItem.DATA_ITEM_BOOK, R.layout.item_recyler_cartoon_item);
    addItemType(IndexDatatItem.DATA_ITEM_BOOK_HOR, R.layout.item_recyler_cartoon_hor_item);
    addItemType(IndexDatatItem.DATA_ITEM_AD, R.layout.item_recyler_ad);
    addItemType(IndexDatatItem.DATA_ITEM_NATIVE, R.layout.item_adv_express);
  }

  @Override
  public void convert(BaseViewHolder helper, IndexDatatItem item) {
    if(item!=null){
      // DATA_ITEM_UNKNOWN has no case, so its row is inflated but gets no data.
      switch (item.getItemType()){
        case IndexDatatItem.DATA_ITEM_BOOK:
          bindCartoonGroup(helper,item);
          break;
        case IndexDatatItem.DATA_ITEM_BOOK_HOR:
          bindHorCartoonGroup(helper,item);
          break;
        case IndexDatatItem.DATA_ITEM_AD:
          bindPlaceholder(helper,item);
          break;
        case IndexDatatItem.DATA_ITEM_NATIVE:
          bindExpressAd(helper,item);
          break;
      }
    }
  }

  private void bindExpressAd(BaseViewHolder baseViewHolder, IndexDatatItem item) {
    if(item!=null){
      ExpressAdView adView= baseViewHolder.getView(R.id.express_ad);
      // Every native row reads the same stream config, so all of them use the same ad code.
      PostConfig adPost= AdConfigManager.getInstance().getStreamConfig();
      // No ad is requested when the config is missing or its code is null or empty, and the view
      // keeps its earlier state.
      if(adPost!=null && !TextUtils.isEmpty(adPost.getAd_code())){
        // The width is the screen's dp width minus 32 dp, so a 360 dp screen asks for a 328 dp ad.
        adView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp()-32.0F);
        adView.setAdType(adPost.getAd_type());
        adView.setAdSource(adPost.getAd_source());
        adView.setAdPost(adPost.getAd_code());
        adView.loadAd();
      }
    }
  }

  private void bindCartoonGroup(BaseViewHolder baseViewHolder,IndexDatatItem item){
    // Both group layouts use the id item_cartoon_group, and the view type decides whether it is
    // cast to the vertical or the horizontal view class.
    IndexCartoonView indexCartoonView= baseViewHolder.getView(R.id.item_cartoon_group);
    indexCartoonView.bind(item);
  }

  private void bindHorCartoonGroup(BaseViewHolder baseViewHolder,IndexDatatItem item){
    // The cast matches R.layout.item_recyler_cartoon_hor_item, which was registered for
    // DATA_ITEM_BOOK_HOR.
    IndexCartoonHorView indexCartoonView= baseViewHolder.getView(R.id.item_cartoon_group);
    indexCartoonView.bind(item);
  }

  private void bindPlaceholder(BaseViewHolder baseViewHolder,IndexDatatItem item){

  }

  }

/*
 * Fills chat rows with the sender's URL-decoded nickname, the time, the message content turned
 * from HTML into styled text, and an avatar clipped to 4 dp rounded corners.
 */
package com.solbeno.red.cartoons.adapter;

import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.entity.LiveChatInfo;

import java.util.List;

public class CartoonChatAdapter extends BaseQuickAdapter<LiveChatInfo, BaseViewHolder> {

  public CartoonChatAdapter(@Nullable List<LiveChatInfo> data) {
    super(R.layout.item_recyler_chat_item, data);
  }

  @Override
  public void convert(BaseViewHolder baseViewHolder, LiveChatInfo chatInfo) {
    // A null message is not bound, so a recycled row keeps its earlier text and avatar.
    if(chatInfo!=null){
      // The chained setText calls all act on the same holder. Only the name is URL-decoded, and
      // only the content goes through fromHtml.
      baseViewHolder
          .setText(R.id.item_chat_nickname, AppUtils.getInstance().urlDecode(chatInfo.getName()))
          .setText(R.id.item_chat_time, chatInfo.getTime())
          .setText(R.id.item_chat_content, AppUtils.getInstance().fromHtml(chatInfo.getContent()));
      ImageView avatarView=baseViewHolder.getView(R.id.item_chat_avatar);
      // Outline clipping needs API 21, so below it the avatar stays square.
      if (Build.VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
        avatarView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(4.0F)));
      }
      ImageLoader.getInstance().displayImageSkipMemoryCache(avatarView,chatInfo.getAvatar());
    }
  }
}

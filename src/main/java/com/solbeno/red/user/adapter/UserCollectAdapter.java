/*
 * Binds saved cartoon entries to grid cells of a computed fixed height, each with a badge that
 * depends on VIP state, a rounded outline, a title and a cover image.
 */
package com.solbeno.red.user.adapter;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.account.UserManager;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.entity.CartoonInfo;

import java.util.List;

public class UserCollectAdapter extends BaseQuickAdapter<CartoonInfo, BaseViewHolder> {
    /**
     * Screen width minus 56dp, split in three, then scaled by 150/112 in integer math; with width
     * 1080 and 56dp at 168px, 912/3 is 304 and 304*150/112 is 407.
     */
    public final int itemHeight = (ScreenUtils.getInstance().getScreenWidth() - ScreenUtils.getInstance().dp2px(56.0F)) / 3 * 150 / 112;

    public UserCollectAdapter(@Nullable List<CartoonInfo> data) {
        super(R.layout.item_recyler_cartoon_collect_items, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CartoonInfo item) {
        // Null entries return early, leaving the recycled views as they were.
        if (null == item) return;
        helper.itemView.setTag(item);
        final ImageView itemBookStatus = helper.getView(R.id.item_book_status);
        // The badge reflects the user's VIP state at bind time, so it changes only when items are
        // rebound.
        itemBookStatus.setImageResource(UserManager.getInstance().isVip() ? R.drawable.book_wozzzy_odqcoz_aqcx_mgnz_super : R.drawable.book_xtmzyr_nuylmr_eflw_bdbqw_private);
        final View layGroup = helper.getView(R.id.item_book_group);

        layGroup.getLayoutParams().height = itemHeight;
        // Outline providers need API 21, so older devices skip the rounding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            layGroup.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(3.0F)));

        helper.setText(R.id.item_book_title, item.getTitle());
        final ImageView bookAvatar = helper.getView(R.id.item_book_cover);
        ImageLoader.getInstance().displayImageSkipMemoryCache(bookAvatar, item.getCover());
    }
}

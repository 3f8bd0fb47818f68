/*
 * Renders one home-page section as a titled horizontal strip of cartoons. bind sets the title and
 * shows the "more" label only when the item's is_more is "1". It also wires the more area to the
 * full list screen and installs a fresh horizontal layout manager and adapter over the item's
 * books. Tapping a cartoon goes through launchDetail to openDetails, which checks the item, VIP
 * status and id before starting the details activity.
 */
package com.solbeno.red.cartoons.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.appinfo.LoginNavigator;
import app.account.UserManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbeno.red.cartoons.activity.CartoonDetailsActivity;
import com.solbeno.red.cartoons.activity.CartoonsActivity;
import com.solbeno.red.cartoons.adapter.CartoonsVerticalAdapter;
import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.cartoons.entity.IndexDatatItem;
import com.solbeno.red.model.AppLinerLayoutManager;

public class IndexCartoonHorView extends LinearLayout {
    public IndexCartoonHorView(Context context) {
        this(context, null);
    }

    public IndexCartoonHorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexCartoonHorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, com.monarch.mushroom.urgently.R.layout.view_books_hor_view, this);

    }

    /**
     * A null item leaves the view as it was; each non-null bind replaces the layout manager,
     * adapter and click listeners, so no part of the old list survives a rebind.
     */
    public void bind(IndexDatatItem item) {
        if (item != null) {
            ((TextView) findViewById(com.monarch.mushroom.urgently.R.id.view_item_title)).setText(item.getData_title());
            findViewById(com.monarch.mushroom.urgently.R.id.view_tv_more).setVisibility("1".equals(item.getIs_more()) ? View.VISIBLE : View.GONE);


            ((TextView) findViewById(com.monarch.mushroom.urgently.R.id.view_item_title)).setText(item.getData_title());
            View moreView = findViewById(com.monarch.mushroom.urgently.R.id.view_item_more);
            // Stores the section on the more view so the listener reads the currently bound item
            // rather than a captured one.
            moreView.setTag(item);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && v.getTag() instanceof IndexDatatItem) {
                        IndexDatatItem item = (IndexDatatItem) v.getTag();
                        // Only sections marked "1" open the list screen, which is given the
                        // section's type and title; NEW_TASK lets startActivity run from a context
                        // that is not an activity.
                        if ("1".equals(item.getIs_more())) {
                            Intent intent = new Intent(getContext(), CartoonsActivity.class);
                            intent.putExtra("type", item.getData_type());
                            intent.putExtra("title", item.getData_title());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }

                    }
                }
            });

            RecyclerView recyclerView = findViewById(com.monarch.mushroom.urgently.R.id.view_recycler_view);
            recyclerView.setLayoutManager(new AppLinerLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            CartoonsVerticalAdapter adapter = new CartoonsVerticalAdapter(item.getBooks());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clicks whose item view carries no CartoonInfo tag are ignored.
                    if (view.getTag() != null && view.getTag() instanceof CartoonInfo) {
                        CartoonInfo info = (CartoonInfo) view.getTag();
                        launchDetail(IndexCartoonHorView.this, info);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Static entry point used by the adapter's item click listener.
     */
    public static void launchDetail(IndexCartoonHorView view, CartoonInfo info) {
        view.openDetails(info);
    }

    private void openDetails(CartoonInfo item) {
        if (item == null) {
            return;
        }

        // Non-VIP users get the VIP dialog scheduled with 0L instead of the details screen.
        if (!UserManager.getInstance().isVip()) {
            LoginNavigator.getInstance().scheduleVipDialog(0L);
            return;
        }
        // Needs a non-empty id; the details activity receives "id" and "cover" extras.
        if (!TextUtils.isEmpty(item.getId())) {
            Intent intent = new Intent(getContext(), CartoonDetailsActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("cover", item.getCover());
            getContext().startActivity(intent);
        }
    }
}

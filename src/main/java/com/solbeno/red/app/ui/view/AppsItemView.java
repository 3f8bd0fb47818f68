/*
 * A single list row that can show either an App or an AppRecommend, with one bind method for each.
 * Each bind stores the item as the row's tag and sets a click listener that reads the item back
 * from the tag. Category "1" items open AppsActivity for that id. Other items require VIP and then
 * open AppDetailsActivity with the item as JSON. Before filling in data, each bind clears the
 * cover, title and description, so a reused row never shows the previous item's content.
 */
package com.solbeno.red.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.appinfo.AppVersionManager;
import app.account.UserManager;
import app.appinfo.LoginNavigator;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;
import ad.manager.AdDataStore;

import com.google.gson.Gson;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.app.entity.App;
import com.solbeno.red.app.entity.AppRecommend;
import com.solbeno.red.app.ui.activity.AppDetailsActivity;
import com.solbeno.red.app.ui.activity.AppsActivity;

public class AppsItemView extends LinearLayout {

    public AppsItemView(Context context) {
        this(context, null);
    }

    public AppsItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates the row layout into this LinearLayout itself, so the bind methods can find
        // every child by id.
        inflate(context, R.layout.view_apps_layout, this);
    }

    /**
     * isLastChild hides the divider line under the last row. isItemLabel shows the like layout.
     */
    public void bindApp(App app, boolean isLastChild, boolean isItemLabel) {
        View rootView = findViewById(R.id.view_root_group);
        // The click listener reads the item from the tag, not from a captured variable, so a
        // rebound row always acts on its current item.
        rootView.setTag(app);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != v.getTag() && v.getTag() instanceof App) {
                    App appInfo = (App) v.getTag();
                    // Category "1" is a group of apps. Its id and title become the "id" and
                    // "title" extras that AppsActivity requires, and an empty id makes that screen
                    // close.
                    if ("1".equals(appInfo.getItem_category())) {
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start work even when the row's context
                        // is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", appInfo.getId());
                        intent.putExtra("title", appInfo.getTitle());
                        getContext().startActivity(intent);
                    } else {
                        // Only VIP users reach the details screen. Others get the VIP dialog
                        // scheduled with no delay, and nothing opens.
                        if (!UserManager.getInstance().isVip()) {
                            LoginNavigator.getInstance().scheduleVipDialog(0L);
                            return;
                        }
                        // The details screen parses this JSON back into an App from its "json"
                        // extra, so the two sides must agree on the field names.
                        String json = new Gson().toJson(appInfo);
                        Intent intent = new Intent(getContext(), AppDetailsActivity.class);
                        intent.putExtra("json", json);
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        ImageView imageView = findViewById(R.id.view_cover);
        TextView view_title = findViewById(R.id.view_title);
        TextView view_describe = findViewById(R.id.view_describe);

        ((TextView) findViewById(R.id.view_tv_date)).setText(app.getDate());
        ((TextView) findViewById(R.id.view_tv_size)).setText(app.getSize());
        ((TextView) findViewById(R.id.view_tv_people)).setText(String.format(AdDataStore.getInstance().getStrings().getText_make(), app.getNumber()));

        // Resource 0 clears the cover. An item with an empty icon or no icon still ends with a
        // placeholder further down.
        imageView.setImageResource(0);
        view_title.setText("");
        view_describe.setText("");
        findViewById(R.id.view_line).setVisibility(isLastChild ? View.GONE : View.VISIBLE);

        findViewById(R.id.like_layout).setVisibility(isItemLabel ? View.VISIBLE : View.GONE);

        // Rounds the cover corners with a 12dp radius. The outline API needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(12.0F)));
        }

        if(null == app) {
            return;
        }

        // Category "2" shows this app's own name and launcher icon but keeps the item's own
        // description.
        if ("2".equals(app.getItem_category())) {
            view_title.setText(AppVersionManager.getInstance().getAppName());
            view_describe.setText(AppUtils.getInstance().fromHtml(app.getDesc()));
            imageView.setImageResource(R.drawable.ic_launcher);
        } else {
            // Empty icon URLs get the bundled placeholder cover. Other icons load while skipping
            // the memory cache.
            if (TextUtils.isEmpty(app.getIcon())) {
                imageView.setImageResource(R.drawable.recommend_guf_omhxl_ijwzgj_aotbp_cover);
            } else {
                ImageLoader.getInstance().displayImageSkipMemoryCache(imageView, app.getIcon());
            }
            view_title.setText(AppUtils.getInstance().fromHtml(app.getTitle()));
            view_describe.setText(AppUtils.getInstance().fromHtml(app.getDesc()));
        }
    }

    /**
     * Works like bindApp but reads AppRecommend's name and describe fields, and shows no date,
     * size or count fields.
     */
    public void bindRecommend(AppRecommend recommend, boolean isLastChild, boolean isItemLabel) {
        View rootView = findViewById(R.id.view_root_group);
        rootView.setTag(recommend);
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != v.getTag() && v.getTag() instanceof AppRecommend) {
                    AppRecommend appInfo = (AppRecommend) v.getTag();
                    // Uses the recommendation's name as the title extra for the category screen.
                    if ("1".equals(appInfo.getItem_category())) {
                        Intent intent = new Intent(getContext(), AppsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", appInfo.getId());
                        intent.putExtra("title", appInfo.getName());
                        getContext().startActivity(intent);
                    } else {
                        if (!UserManager.getInstance().isVip()) {
                            LoginNavigator.getInstance().scheduleVipDialog(0L);
                            return;
                        }
                        // Gson writes AppRecommend's own field names, and the details screen
                        // parses the JSON as App, whose title also takes name.
                        String json = new Gson().toJson(appInfo);
                        Intent intent = new Intent(getContext(), AppDetailsActivity.class);
                        intent.putExtra("json", json);
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        ImageView imageView = findViewById(R.id.view_cover);
        TextView view_title = findViewById(R.id.view_title);
        TextView view_describe = findViewById(R.id.view_describe);

        imageView.setImageResource(0);
        view_title.setText("");
        view_describe.setText("");
        findViewById(R.id.view_line).setVisibility(isLastChild ? View.GONE : View.VISIBLE);

        findViewById(R.id.like_layout).setVisibility(isItemLabel ? View.VISIBLE : View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(12.0F)));
        }

        // A null recommendation leaves the row cleared, with the divider and label already set.
        if(null == recommend) {
            return;
        }

        if ("2".equals(recommend.getItem_category())) {
            view_title.setText(AppVersionManager.getInstance().getAppName());
            view_describe.setText(AppUtils.getInstance().fromHtml(recommend.getDescribe()));
            imageView.setImageResource(R.drawable.ic_launcher);
        } else {
            if (TextUtils.isEmpty(recommend.getIcon())) {
                imageView.setImageResource(R.drawable.recommend_guf_omhxl_ijwzgj_aotbp_cover);
            } else {
                ImageLoader.getInstance().displayImageSkipMemoryCache(imageView, recommend.getIcon());
            }
            view_title.setText(AppUtils.getInstance().fromHtml(recommend.getName()));
            view_describe.setText(AppUtils.getInstance().fromHtml(recommend.getDescribe()));
        }
    }
}

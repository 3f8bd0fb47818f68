/*
 * One bottom tab: an inflated layout with a text view and an icon view, whose icon comes either
 * from a pair of image URLs or from a local drawable. setTab picks the source from a MainTab.
 * setTabSelected later changes the look: with both URLs stored it reloads the icon from the
 * matching URL, otherwise it only toggles the selected state of the views. The two public URL
 * fields are the state shared between these paths.
 */
package com.solbeno.red.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.config2.ImageLoader;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.main.entity.MainTab;

public class MainTabItem extends LinearLayout {

    /**
     * Both must be non-empty for setTabSelected to take the URL path; setTextAndNetIcons writes
     * both, and setNetNormalIcon writes normalIcon.
     */
    public String normalIcon, selectIcon;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so every findViewById below looks up children of this
        // item.
        inflate(context, R.layout.o_view_main_tab_item_layout, this);
    }

    public void setTextAndTargetIcon(String text, String id) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        setTargetIdIcon(id);
    }

    public void setTextAndNetIcons(String text, String normal, String select) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        normalIcon = normal;
        selectIcon = select;
        setNetNormalIcon(normal);
    }

    public void setTextAndLocalIcon(String text, @DrawableRes int id) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
        setLocalIcon(id);
    }

    public void setLocalIcon(@DrawableRes int id) {
        ((ImageView) findViewById(R.id.view_tab_icon)).setImageResource(id);
    }

    public void setNetNormalIcon(String url) {
        normalIcon = url;
        ImageLoader.getInstance().loadImageOrGif(findViewById(R.id.view_tab_icon), url);
    }

    public void setTabText(String text) {
        ((TextView) findViewById(R.id.view_tab_text)).setText(text);
    }

    /**
     * Net icons are used only when both URLs are present; a tab with just one URL falls back to
     * the target-id drawable.
     */
    public void setTab(MainTab tab) {
        if (!TextUtils.isEmpty(tab.getNormal_icon()) && !TextUtils.isEmpty(tab.getSelect_icon())) {
            setTextAndNetIcons(tab.getText(), tab.getNormal_icon(), tab.getSelect_icon());
        } else {
            setTextAndTargetIcon(tab.getText(), tab.getTarget_id());
        }
    }


    /**
     * @param selected 是否被选中
     */
    public void setTabSelected(boolean selected) {
        findViewById(R.id.view_tab_text).setSelected(selected);
        if (!TextUtils.isEmpty(normalIcon) && !TextUtils.isEmpty(selectIcon)) {
            String url = selected ? selectIcon : normalIcon;
            ImageLoader.getInstance().loadImageOrGif(findViewById(R.id.view_tab_icon), url);
        } else {
            // Local icons are not reloaded; only the ImageView's selected state changes, and the
            // drawable set earlier can react to it.
            findViewById(R.id.view_tab_icon).setSelected(selected);
        }
    }

    public void setTargetIdIcon(String targetId) {
        ImageView imageView = findViewById(R.id.view_tab_icon);
        switch (targetId) {
            case "1":
                imageView.setImageResource(R.drawable.tab_index_selector);
                break;
            case "2":
                imageView.setImageResource(R.drawable.tab_book_selector);
                break;
            case "3":
                imageView.setImageResource(R.drawable.tab_cratoon_selector);
                break;
            case "4":
                imageView.setImageResource(R.drawable.tab_mine_selector);
                break;
            // Any target id other than "1" to "4" gets the same drawable as "1".
            default:
                imageView.setImageResource(R.drawable.tab_index_selector);
                break;
        }

    }
}

/*
 * Horizontal bar that builds one equally weighted MainTabItem per MainTab and reports taps to a
 * single listener. setTabs rebuilds the children and the item list and marks one index as
 * selected. setCurrentPosition moves the visual selection. A tap only notifies the listener and
 * updates currentPosition, so the caller must move the highlight itself through
 * setCurrentPosition.
 */
package com.solbeno.red.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.solbeno.red.main.entity.MainTab;

import java.util.ArrayList;
import java.util.List;

public class MainTabView extends LinearLayout {

    private List<MainTabItem> tabItems;
    /**
     * Index of the selected tab, passed as the previous position in tap callbacks.
     */
    private int currentPosition;

    public interface TabSelectedListener {
        void onTabSelected(int previous, int current, String targetId);
    }

    private TabSelectedListener tabSelectedListener;

    public MainTabView(Context context) {
        this(context, null);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setTabs(List<MainTab> tabs, int selectedIndex) {
        // Children are cleared before the empty check, so a null or empty list leaves the bar
        // blank.
        removeAllViews();
        if (tabs == null || tabs.size() <= 0) {
            return;
        }
        if (tabItems == null) {
            tabItems = new ArrayList<>();
        }
        tabItems.clear();
        for (int i = 0; i < tabs.size(); i++) {
            //底部tab栏数量加载
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Weight 1 on every item splits the width equally.
            layoutParams.weight = 1;
            MainTab tab = tabs.get(i);
            MainTabItem tabItem = new MainTabItem(getContext());
            tabItems.add(tabItem);
            tabItem.setTag(tab);
            tabItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainTab selectTab = (MainTab) view.getTag();
                    if (tabSelectedListener != null) {
                        // The current index passed here comes from MainTab.getIndex(), not from
                        // the item's position in the list.
                        tabSelectedListener.onTabSelected(currentPosition,
                                selectTab.getIndex(), selectTab.getTarget_id());
                    }
                    currentPosition = selectTab.getIndex();
                }
            });
            addView(tabItem, layoutParams);
            tabItem.setTab(tab);//底部tab内容设置
            // A selectedIndex outside the list selects nothing and leaves currentPosition
            // unchanged.
            if (i == selectedIndex) {
                tabItem.setTabSelected(true);
                currentPosition = i;
            }
        }
    }

    public void setCurrentPosition(int currentPosition) {
        if (tabItems != null && tabItems.size() > currentPosition) {
            // The old index is bounds-checked on its own, so a position left over from a longer
            // earlier list is skipped instead of being read.
            if (tabItems.size() > this.currentPosition) {
                tabItems.get(this.currentPosition).setTabSelected(false);
            }
            tabItems.get(currentPosition).setTabSelected(true);
            this.currentPosition = currentPosition;
        }
    }

    public void setTabSelectedListener(TabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }
}

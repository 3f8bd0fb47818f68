/*
 * Builds the home screen: a collapsing header with the user's avatar, nickname, VIP badge and
 * recommended apps, and a ViewPager of AppsFragment pages, one per tab in the app config, linked
 * to a TabLayout. initViews wires the app bar, sizes the status bar area and builds the tabs.
 * loadData fills in the user details, and onStatusChanged refreshes only the VIP badge. The
 * fragment listens to app bar offsets to switch the status bar icon style, and it stops listening
 * in onDestroyView.
 */
package app.ui.index;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.base.BasePresenter;
import app.base.FragmentAdapter;
import app.config2.AppUtils;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.config2.StatusBarManager;
import app.account.UserManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.app.ui.view.AppsRecomendView;
import com.solbeno.red.main.entity.MainTab;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment<BasePresenter> implements AppBarLayout.OnOffsetChangedListener {

    public AppBarLayout appBarLayout;
    public ViewPager viewPager;
    /**
     * True while the app bar was last seen fully expanded, so the status bar style switches once
     * per collapse and not on every scroll step.
     */
    public boolean appBarExpanded = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (getActivity() != null) {
            // An offset of 0 means fully expanded, so light status bar content is set. The first
            // non-zero offset after that turns the style dark once. For example, offsets 0, -5 and
            // -10 give setStatusBarDark(false) at 0, setStatusBarDark(true) at -5 and no call at
            // -10. If the first offset seen is non-zero, nothing changes.
            if (verticalOffset == 0) {
                appBarExpanded = true;
                StatusBarManager.getInstance().setStatusBarDark(false, getActivity());
            } else {
                if (appBarExpanded) {
                    StatusBarManager.getInstance().setStatusBarDark(true, getActivity());
                }
                appBarExpanded = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener added in initViews so the app bar keeps no reference to this fragment
        // after its view is gone.
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onStatusChanged() {
        super.onStatusChanged();
        findView(R.id.ic_user_status).setVisibility(UserManager.getInstance().isVip() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadData() {
        findView(R.id.ic_user_status).setVisibility(UserManager.getInstance().isVip() ? View.VISIBLE : View.GONE);
        ImageView avatarView = findView(R.id.ic_avatar);
        ImageLoader.getInstance().displayAvatar(avatarView, UserManager.getInstance().getAvatar());
        ((TextView) findView(R.id.tv_nickname)).setText(UserManager.getInstance().getNickname());
        AppsRecomendView recommendView = findView(R.id.recommend_apps);
        recommendView.setupLoader();
    }

    @Override
    public void initViews() {
        appBarLayout = findView(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        View statusBar = findView(R.id.status_bar);
        // The spacer takes the status bar height, and the collapsing toolbar keeps at least that
        // height, so the collapsed header still covers the status bar area.
        statusBar.getLayoutParams().height = ScreenUtils.getInstance().getStatusBarHeight(getContext());
        CollapsingToolbarLayout collapseToolbar = findView(R.id.collapse_toolbar);
        collapseToolbar.setMinimumHeight(ScreenUtils.getInstance().getStatusBarHeight(getContext()));

        TabLayout tabLayout = findView(R.id.tab_layout);
        viewPager = findView(R.id.view_pager);
        List<MainTab> appsTab = AppUtils.getInstance().getAppConfig().getApps_tab();
        List<Fragment> tabFragments = new ArrayList<>();
        // Each configured tab becomes an AppsFragment keyed by its target_id, in the same order.
        // With a null or empty tab list, the pager gets no adapter and no tabs are built.
        if (appsTab != null && appsTab.size() > 0) {
            for (int i = 0; i < appsTab.size(); i++) {
                tabFragments.add(new AppsFragment(appsTab.get(i).getTarget_id()));
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                // Selected tabs get bold 16dp text and a selected indicator, and unselected tabs
                // get normal 14dp text, matching setupTabs. Sizes go through dp2px because they
                // are set in px units.
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView != null && customView.findViewById(R.id.tab_text) != null) {
                        TextView tabText = customView.findViewById(R.id.tab_text);
                        tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dp2px(16));
                        tabText.setSelected(true);
                        customView.findViewById(R.id.tab_indicator).setSelected(true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View customView = tab.getCustomView();
                    if (customView != null && customView.findViewById(R.id.tab_text) != null) {
                        TextView tabText = customView.findViewById(R.id.tab_text);
                        tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dp2px(14));
                        tabText.setSelected(false);
                        customView.findViewById(R.id.tab_indicator).setSelected(false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), tabFragments);
            viewPager.setAdapter(fragmentAdapter);
            // The offscreen limit equals the tab count, so every page stays alive while the user
            // switches tabs.
            viewPager.setOffscreenPageLimit(tabFragments.size());
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // setupTabs must run after setupWithViewPager, which creates one tab per adapter page.
            // getTabAt(i) relies on those tabs, and the counts match because both come from
            // appsTab.
            tabLayout.setupWithViewPager(viewPager);
            setupTabs(tabLayout, appsTab, 0);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Inflates a custom view for every tab, with a 32dp minimum width and a 32 by 8 dp indicator.
     * The tab at currentTab gets the selected style and the rest get the unselected style, the
     * same styles the selection listener applies.
     */
    private void setupTabs(TabLayout tabLayout, List<MainTab> tabInfos, int currentTab) {
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < tabInfos.size(); i++) {
            View customView = inflater.inflate(R.layout.tab_home_item, null);
            customView.findViewById(R.id.tab_root_view).setMinimumWidth(ScreenUtils.getInstance().dp2px(32));
            TextView tabText = customView.findViewById(R.id.tab_text);
            tabText.setText(tabInfos.get(i).getText());
            View tabIndicator = customView.findViewById(R.id.tab_indicator);
            tabIndicator.getLayoutParams().width = ScreenUtils.getInstance().dp2px(32);
            tabIndicator.getLayoutParams().height = ScreenUtils.getInstance().dp2px(8);
            if (i == currentTab) {
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dp2px(16));
                tabText.setSelected(true);
                tabIndicator.setSelected(true);
            } else {
                tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dp2px(14));
                tabText.setSelected(false);
                tabIndicator.setSelected(false);
            }
            tabLayout.getTabAt(i).setCustomView(customView);
        }
    }
}

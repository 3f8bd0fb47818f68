/*
 * Runs the main screen: a ViewPager of fragments kept in step with a bottom MainTabView, both
 * wired only once AppUtils hands back the tab fragments. onCreate registers a receiver for package
 * add and change broadcasts, builds the views through initView, then initData handles the launch
 * intent and refreshes user info. Tab taps move the pager and pager changes move the tab
 * highlight, through the shared mTabView and mViewPager fields. handleIntent reads those same
 * fields for "navigation" intents, both at launch and from onNewIntent. Back presses finish the
 * activity only when AppUtils reports a repeat click.
 */
package com.solbeno.red.main.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.FragmentAdapter;
import app.api.DeviceInfoProvider;
import app.ui.index.IndexFragment;
import app.appinfo.Analytics;
import app.appinfo.LoginNavigator;
import ad.manager.AdConfigManager;
import ad.manager.AdDataStore;
import ad.manager.AdManager;
import ad.manager.AdReporter;
import app.books.index.IndexBooksFragment;
import app.index.view.IndexCartoonFragment;
import app.account.callback.ApiCallback;
import app.account.UserManager;
import app.profile.ui.UserFragment;
import app.config2.AppUtils;
import app.config2.StatusBarManager;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseTopActivity;
import com.solbeno.red.main.entity.MainTab;
import com.solbeno.red.main.entity.TabTarget;
import com.solbeno.red.main.view.MainTabView;
import com.solbeno.red.reward.service.MammonReceiver;
import com.solbeno.red.user.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BaseTopActivity {
    /**
     * fragment集合
     */
    public List<Fragment> mFragments;
    /**
     * Stays null until onTabsReady gets a non-empty fragment list, which is why every use of it
     * checks for null first.
     */
    public ViewPager mViewPager;
    /**
     * 下方主导航多tab
     */
    public MainTabView mTabView;
    public int mSelectedTab = 1;
    public MammonReceiver mReceiver;

    /**
     * Acts only when the "intent" extra equals "navigation". A non-empty target_id wins over
     * show_dialog, so show_dialog is read only when target_id is empty.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String intentType = intent.getStringExtra("intent");
            //判断是否是导航跳转过来的页面操作
            if (!TextUtils.isEmpty(intentType) && intentType.equals("navigation")) {
                //跳转到指定的tab
                if (!TextUtils.isEmpty(intent.getStringExtra("target_id"))) {
                    // Stays 0 for a target_id outside "1" to "4" and when the fragment class is
                    // not among the tabs, so both cases land on the first page.
                    int position = 0;
                    if ("1".equals(intent.getStringExtra("target_id"))) {
                        position = this.getFragmentPosition(IndexFragment.class.getCanonicalName());
                    } else if ("2".equals(intent.getStringExtra("target_id"))) {
                        position = this.getFragmentPosition(IndexBooksFragment.class.getCanonicalName());
                    } else if ("3".equals(intent.getStringExtra("target_id"))) {
                        position = this.getFragmentPosition(IndexCartoonFragment.class.getCanonicalName());
                    } else if ("4".equals(intent.getStringExtra("target_id"))) {
                        position = this.getFragmentPosition(UserFragment.class.getCanonicalName());
                    }
                    // If the tabs have not been set up, the navigation request is dropped without
                    // any effect.
                    if (this.mViewPager != null) {
                        this.mViewPager.setCurrentItem(position, true);
                    }
                } else if (!TextUtils.isEmpty(intent.getStringExtra("show_dialog"))) {
                    showVipOpenDialog();
                }
            }
        }

    }

    /**
     * 初始化view
     */
    private void initView() {
        // The pager, adapter and tab view are wired only inside the callback, and only when it
        // delivers at least one fragment; otherwise mFragments, mTabView and mViewPager stay
        // unset.
        List<TabTarget> tabTargetList = AppUtils.getInstance().getMainTabs();
        AppUtils.getInstance().setupTabs(tabTargetList, new AppUtils.TabsCallback() {
            @Override
            public void onTabsReady(List<Fragment> fragments, List<MainTab> mainList) {
                if (fragments != null && fragments.size() > 0) {
                    mFragments = fragments;
                    mTabView = findViewById(R.id.main_tab_layout);
                    mTabView.setTabSelectedListener(new MainTabView.TabSelectedListener() {
                        @Override
                        public void onTabSelected(int previousIndex, int pageIndex, String targetId) {
                            // Target id "1" gets setStatusBarDark(false) and every other tab gets
                            // true.
                            if ("1".equals(targetId)) {
                                StatusBarManager.getInstance().setStatusBarDark(false, MainActivity.this);
                            } else {
                                StatusBarManager.getInstance().setStatusBarDark(true, MainActivity.this);
                            }
                            if (mViewPager != null) {
                                try {
                                    // Tab taps jump without animation, while handleIntent scrolls
                                    // smoothly.
                                    mViewPager.setCurrentItem(pageIndex, false);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    });
                    // The tab view and the pager both start from getTabPosition, at this line and
                    // at the setCurrentItem call after the listener, so they begin on the same
                    // page.
                    mTabView.setTabs(mainList, AppUtils.getInstance().getTabPosition());
                    List<String> titles = new ArrayList<>();
                    for (MainTab mainTab : mainList) {
                        titles.add(mainTab.getText());
                    }
                    FragmentAdapter mainPagerAdapter = new FragmentAdapter(
                            getSupportFragmentManager(), fragments,
                            titles);
                    mViewPager = findViewById(R.id.main_view_pager);
                    mViewPager.setAdapter(mainPagerAdapter);
                    // Setting the limit to the fragment count keeps every page alive instead of
                    // destroying distant ones on swipe.
                    mViewPager.setOffscreenPageLimit(mFragments.size());
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (mTabView != null) {
                                mTabView.setCurrentPosition(position);
                            }
                            // Every page selection, whether from a swipe or from a tab tap,
                            // reports user type "2".
                            AdReporter.getInstance().reportUserType("2");
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    mViewPager.setCurrentItem(AppUtils.getInstance().getTabPosition());
                }
            }
        });
        //设置数据统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // Sets up analytics with the channel from DeviceInfoProvider, the phone device type and a
        // null push secret.
        UMConfigure.init(getApplicationContext(), "YOUR_UMENG_APP_KEY",
                DeviceInfoProvider.getInstance().getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
    }

    /**
     * 获取指定fragment的位置
     *
     * @param clazz fragment类名
     * @return 指定fragment的位置
     */
    private int getFragmentPosition(String clazz) {
        // Returns the first fragment whose concrete class has the given canonical name. Returns 0
        // when the list is null, empty or has no match. For example, with [IndexFragment,
        // UserFragment] and UserFragment's name, i reaches 1 and 1 is returned.
        int position = 0;
        if (mFragments != null && mFragments.size() > 0) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i).getClass().getCanonicalName().equals(clazz)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * 处理启动Intent并获取用户信息
     */
    private void initData() {
        // Runs after initView, so mFragments and mViewPager are already set if the tab callback
        // ran synchronously.
        this.handleIntent(this.getIntent());
        this.loadUserInfo();
    }

    /**
     * 获取用户信息，失败时5秒后重试，成功后展示插屏弹窗
     */
    private void loadUserInfo() {
        // On failure it reposts itself after 5000 ms on the activity handler, with no cap, for as
        // long as the activity is not finishing. The insert dialog appears only when success data
        // is a UserInfo.
        UserManager.getInstance().refreshUserInfo(new ApiCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (!isFinishing()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.loadUserInfo();
                        }
                    }, 1000 * 5);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (!isFinishing() && data instanceof UserInfo) {
                    showInsertDialog();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the activity closes only through finish() here, and only when
        // isRepeatClick returns true for the back_text string.
        if (AppUtils.getInstance().isRepeatClick(AdDataStore.getInstance().getStrings().getBack_text())) {
            this.finish();
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        //注册应用安装监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        mReceiver = new MammonReceiver();
        this.registerReceiver(mReceiver, intentFilter);
        // Reports ad event "0" before the views are built.
        UserManager.getInstance().reportAd("0", null);
        //初始化界面
        this.initView();
        //处理相关数据
        this.initData();
        // The main ad load and bindActivity run after the views and data are initialised.
        AdManager.getInstance().loadAd(AdConfigManager.getInstance().getMainAdId(), null);
        AdConfigManager.getInstance().bindActivity(MainActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded in case onCreate did not reach the point where the receiver was
        // created.
        if (this.mReceiver != null) {
            this.unregisterReceiver(this.mReceiver);
        }
        Analytics.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event (repeat count 0) goes to onBackPressed and is consumed;
        // held-key repeats and other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent() still returns the launch intent while the new
        // one is handled here.
        this.handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the delayed VIP check on every resume, including the first one after onCreate.
        LoginNavigator.getInstance().checkDelayedVip();
    }
}

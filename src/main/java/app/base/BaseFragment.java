/*
 * Base fragment that puts a subclass layout inside a shared shell frame, which also holds a
 * loading/retry view and, in some layouts, a floating activity window. onCreateView builds the
 * shell. onViewCreated registers with the Analytics singleton as an Observer, wires retry to
 * refresh, then calls initViews and then loadData. onDestroy unregisters and detaches the
 * presenter. The show/hide helpers switch visibility between contentView and loadingView. The
 * floating window is rebuilt from primary or secondary configs, which subclasses override,
 * whenever a DataObservable sends action "a".
 */
package app.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.appinfo.Analytics;
import app.appinfo.UriRouter;
import app.config2.AppUtils;
import app.config2.ScreenUtils;
import app.dialog.LoadingDialog;
import app.ui.decoration.DataObservable;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.main.entity.ConfigActivity;
import com.solbeno.red.widget.ActiveWindowView;
import com.solbeno.red.widget.LoadingView;

import java.util.Observable;
import java.util.Observer;

import ad.manager.AdDataStore;

/**
 * @Description: fragment 基类
 */
public abstract class BaseFragment<X extends BasePresenter>
        extends Fragment implements Observer {
    public X presenter;
    /**
     * 记录当前 fragment 的可见状态
     */
    public boolean userVisible;
    public LoadingDialog progressDialog;
    public View contentView;
    public LoadingView loadingView;
    public ActiveWindowView rlUserWindowArea;

    public int stateFlag = 0, pendingFlag = 0, sourceType, sourceId;
    public String sourceKey;
    public String title;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts are inflated without a parent; the subclass layout uses the activity's
        // inflater, so the fragment must be attached to an activity here.
        View view = inflater.inflate(R.layout.base_fragment, null);
        contentView = getActivity().getLayoutInflater().inflate(getLayoutId(), null);
        // The subclass layout fills the base_content frame inside the shell.
        if (null != contentView) {
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.setLayoutParams(lp);
            FrameLayout rootView = view.findViewById(R.id.base_content);
            rootView.addView(contentView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addObserver in onViewCreated; otherwise the singleton would keep notifying
        // this fragment after it is destroyed.
        Analytics.getInstance().deleteObserver(this);
        if (loadingView != null) {
            loadingView.clearStatus();
            loadingView = null;
        }
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }


    /**
     * initial view
     *
     * @param view
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.getInstance().addObserver(this);
        // The shell layout must contain base_loading, or the next line throws a
        // NullPointerException.
        loadingView = findView(R.id.base_loading);
        loadingView.clearStatus();
        loadingView.setOnRefreshListener(new LoadingView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // initViews runs before loadData so that views exist before any loaded data reaches them.
        initViews();
        loadData();
    }

    public void refresh(){}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // userVisible mirrors the hint read back from the framework, and isUserVisible reports it.
        if (getUserVisibleHint()) {
            userVisible = true;
            onUserVisible();
        } else {
            userVisible = false;
            onUserInvisible();
        }
    }

    /**
     * 当fragment可见时，调用
     */
    public void onUserVisible() {

    }

    /**
     * 当fragment不可见时，调用
     */
    public void onUserInvisible() {

    }

    /**
     * get fragment layout file
     *
     * @return
     */
    public abstract int getLayoutId();


    /**
     * 初始化页面
     */
    public abstract void initViews();

    /**
     * load data
     */
    public abstract void loadData();

    /**
     * 显示页面
     */
    public void showContentView() {
        // The loading view's status is cleared before hiding, so it does not show stale retry
        // content next time.
        if (null != loadingView) {
            loadingView.clearStatus();
            loadingView.setVisibility(View.GONE);
        }
        if (null != contentView) {
            contentView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * show error view
     */
    public void showLoadError() {
        // Uses the shared error drawable with the load-error text from AdDataStore.
        showErrorState(R.drawable.status_xqcgrs_ctaouo_kxzz_ndag_error, AdDataStore.getInstance().getStrings().getLoad_error());
    }

    public void showErrorState(int resId, String msg) {
        // INVISIBLE rather than GONE keeps the content's layout space while the retry status
        // shows.
        if (null != contentView)
            contentView.setVisibility(View.INVISIBLE);
        if (null != loadingView) {
            loadingView.showRetryStatus(msg, resId);
        }
    }

    /**
     * show error message
     */
    public void showErrorMessage(String msg) {
        showErrorState(R.drawable.status_xqcgrs_ctaouo_kxzz_ndag_error, msg);
    }

    public void hideLoading() {
        hideLoadingView(false);
    }

    /**
     * Puts loadingView into its loading state; with hideContentView true, the content is also made
     * invisible behind it.
     */
    public void hideLoadingView(boolean hideContentView) {
        if (hideContentView && null != contentView)
            contentView.setVisibility(View.INVISIBLE);
        if (null != loadingView)
            loadingView.showLoading();
    }


    /**
     * show progress dialog
     *
     * @param msg
     */
    public void showProgressDialog(String msg) {
        // Nothing is shown when the activity is gone or finishing; otherwise one dialog is reused
        // and only its message changes.
        if (null == getActivity() || getActivity().isFinishing()) return;
        if (null == progressDialog) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void refreshActiveWindow(){
        // The primary config wins when it is shown and isHongbaoHidden is false; the secondary is
        // the fallback; otherwise the window is disabled, hidden and its tag cleared so a tap
        // opens nothing.
        if (isSmallWindowShown(getPrimaryConfig()) && !isHongbaoHidden()) {
            bindActiveWindow(getPrimaryConfig());
        } else if (isSmallWindowShown(getSecondaryConfig())) {
            bindActiveWindow(getSecondaryConfig());
        } else {
            if (rlUserWindowArea != null) {
                rlUserWindowArea.setEnable(false);
                rlUserWindowArea.setTag(null);
                rlUserWindowArea.stopFrameAnimation();
                rlUserWindowArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The view is looked up lazily from hongbao_view. With a config width, w is that width
     * doubled, or dp2px(view_small_width) when that is set, and h keeps the aspect ratio: width
     * 60, height 80 gives w 120 and h 80*120/60 = 160.
     */
    private void bindActiveWindow(ConfigActivity config) {
        if (rlUserWindowArea == null && findView(R.id.hongbao_view) != null) {
            rlUserWindowArea = findView(R.id.hongbao_view);
        }
        if (rlUserWindowArea != null && config != null) {
            rlUserWindowArea.setVisibility(View.VISIBLE);
            rlUserWindowArea.setEnable(true);
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)rlUserWindowArea.getLayoutParams();
            if (!TextUtils.isEmpty(config.getWidth())) {
                int w = AppUtils.getInstance().parseInt(config.getWidth()) * 2;
                if (!TextUtils.isEmpty(config.getView_small_width())) {
                    w = ScreenUtils.getInstance().dp2px(AppUtils.getInstance().parseInt(config.getView_small_width()));
                }
                int h = AppUtils.getInstance().parseInt(config.getHeight()) * w / AppUtils.getInstance().parseInt(config.getWidth());
                lp.width = w;
                lp.height = h;
                rlUserWindowArea.setLayoutParams(lp);
            } else {
                // Without a config width, a fixed size of 64 by 80 dp is used.
                lp.width = ScreenUtils.getInstance().dp2px( 64);
                lp.height = ScreenUtils.getInstance().dp2px( 80);
            }
            if (!TextUtils.isEmpty(config.getSmall_img())) {
                rlUserWindowArea.setIcon(config.getSmall_img());
            } else {
                rlUserWindowArea.setIcon(getDefaultIcon());
            }
            // Margins of 16 dp on the right and bottom; the layout params are applied again here
            // so they cover the default-size path too.
            lp.setMargins(0,0,ScreenUtils.getInstance().dp2px(16),ScreenUtils.getInstance().dp2px( 16));
            rlUserWindowArea.setLayoutParams(lp);
            // The jump URL is kept in the tag, and the tap listener reads it at tap time, so
            // clearing the tag turns off navigation.
            rlUserWindowArea.setTag(config.getJump_url());
            rlUserWindowArea.setOnClickEventListener(new ActiveWindowView.TouchListener() {
                @Override
                public void onSingleTapConfirmed(View v, MotionEvent e) {
                    if (rlUserWindowArea.getTag()!=null)
                        UriRouter.openUri((String)rlUserWindowArea.getTag());
                }
            });
        }
    }

    /**
     * These hooks return null by default, so the floating window stays hidden unless a subclass
     * overrides them.
     */
    public ConfigActivity getPrimaryConfig() {
        return null;
    }

    public ConfigActivity getSecondaryConfig() {
        return null;
    }

    public int getDefaultIcon() {
        return 0;
    }

    private boolean isSmallWindowShown(ConfigActivity config) {
        // A config counts as shown only when small_show is exactly "1" and a jump URL is present.
        return config != null && "1".equals(config.getSmall_show()) && !TextUtils.isEmpty(config.getJump_url());
    }

    public boolean isHongbaoHidden() {
        return false;
    }

    /**
     * dismiss progress dislog
     */
    public void dismissProgressDialog() {
        // The dialog is dismissed only while it is showing and the activity is not finishing; the
        // reference is always cleared, so the next showProgressDialog builds a new dialog.
        if (null != progressDialog && progressDialog.isShowing()
                && !getActivity().isFinishing())
            progressDialog.dismiss();
        progressDialog = null;
    }


    public <T extends View> T findView(@IdRes int id) {
        return findViewOrNull(id);
    }

    public <T extends View> T findViewOrNull(int id) {
        // Returns null before the view exists or after it is destroyed; the cast is unchecked, so
        // a wrong target type fails where the result is assigned.
        if (null == getView()) return null;
        return (T) getView().findViewById(id);
    }


    /**
     * check activity state
     *
     * @return
     */
    public boolean isActivityInvalid() {
        return getActivity() == null || getActivity().isFinishing();
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only String actions from a DataObservable are handled: "a" refreshes the floating window
        // and then calls onStatusChanged, "b" calls onRetry, and anything else is ignored.
        if (o instanceof DataObservable && (null != arg) && (arg instanceof String)) {
            // the observed data changed
            final String action = (String) arg;
            if ("a".equals(action)) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        refreshActiveWindow();
                        onStatusChanged();
                    }
                });
            } else if ("b".equals(action)) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        onRetry();
                    }
                });
            }
        }
    }

    public int parseColor(String color) {
        return Color.parseColor(color);
    }

    public void onStatusChanged() {

    }

    public void onRetry() {

    }

    public void runOnUi(Runnable run) {
        // Requires an attached fragment, since getActivity is used directly.
        getActivity().runOnUiThread(run);
    }

    /**
     * Alpha 1 clears the dim flag, and any other value, such as 0.5, dims what lies behind the
     * window; the changed attributes are then written back.
     */
    public void setWindowAlpha(float alpha) {
        Activity activity = getActivity();
        if (activity == null) return;
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        if (alpha == 1F) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(layoutParams);
    }
}

/*
 * Status overlay with three modes that share one message text, one icon and one progress bar.
 * Loading shows the spinner and hides the icon. Plain status shows an icon and is not clickable.
 * Retry shows an icon and is clickable. Each show method makes the view visible and sets all three
 * children, and clearStatus hides everything. Only retry mode registers the view as its own click
 * listener, and a click then calls the RefreshListener given to setOnRefreshListener. Default
 * texts come from AdDataStore strings.
 */
package com.solbeno.red.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.manager.AdDataStore;

import com.monarch.mushroom.urgently.R;

public class LoadingView extends RelativeLayout implements View.OnClickListener{

    public TextView messageView;
    public ImageView statusIcon;
    public ProgressBar progressBar;
    /**
     * Kept across show calls. Only reset or a new setOnRefreshListener call replaces it.
     */
    public RefreshListener refreshListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * After reset, a retry click does nothing until a new listener is set.
     */
    public void reset() {
        clearStatus();
        refreshListener = null;
    }


    @SuppressLint("WrongViewCast")
    private void initView(Context context) {
        inflate(context, R.layout.view_data_status_layout, this);
        messageView = this.findViewById(R.id.view_tv_status);
        statusIcon = this.findViewById(R.id.view_ic_status);
        progressBar = this.findViewById(R.id.view_pg_bar);
        // The progress bar starts hidden. The message and icon keep the layout's initial state
        // until a show method runs.
        progressBar.setVisibility(GONE);
    }

    public void clearStatus() {
        setVisibility(GONE);
        // Clearing the click listener ends any retry mode, so a later plain click does not
        // refresh.
        setOnClickListener(null);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout for the next status.
            statusIcon.setVisibility(View.INVISIBLE);
        }

        if (messageView != null) {
            messageView.setText("");
        }
    }

    //展示没有更多了
    public void showEmpty() {
        showStatus(AdDataStore.getInstance().getStrings().getData_empty(), R.drawable.status_hylj_noij_pkm_ook_empty);
    }

    public void showStatusRes(int resId, int iconResId) {
        showStatus(getContext().getResources().getString(resId), iconResId);
    }

    public void showStatusText(String msg) {
        showStatus(msg, R.drawable.status_hylj_noij_pkm_ook_empty);
    }

    public void showStatus(String msg, int iconResId) {
        setVisibility(VISIBLE);
        // Clears any click listener left by retry mode, so a plain status cannot trigger a
        // refresh.
        setOnClickListener(null);
        if (messageView != null) {
            messageView.setText(msg);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(iconResId);
        }
    }


    //显示重试
    public void showVipError() {
        showRetryStatus(AdDataStore.getInstance().getStrings().getVip_error(), R.drawable.status_xqcgrs_ctaouo_kxzz_ndag_error);
    }

    public void showVipErrorRes(int resId, int iconResId) {
        showRetryStatus(getContext().getResources().getString(resId), iconResId);
    }

    public void showVipErrorText(String msg) {
        showRetryStatus(msg, R.drawable.status_xqcgrs_ctaouo_kxzz_ndag_error);
    }

    public void showRetryStatus(String msg, int iconResId) {
        setVisibility(VISIBLE);
        if (messageView != null) {
            messageView.setText(msg);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(iconResId);
        }
        // Registered last, after the children are set. setOnClickListener also makes the view
        // clickable, so a tap anywhere on it calls onClick.
        setOnClickListener(this);
    }

    public void showLoading() {
        showLoadingWithText(null);
    }

    public void showLoadingWithText(String text) {
        setVisibility(VISIBLE);
        setOnClickListener(null);
        if (messageView != null) {
            // Null or empty text falls back to the shared loading string. showLoading() passes
            // null to get exactly that.
            messageView.setText(TextUtils.isEmpty(text) ? AdDataStore.getInstance().getStrings().getText_loading() : text);
        }

        if (statusIcon != null) {
            statusIcon.setVisibility(View.INVISIBLE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener set is consumed silently.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Adds nothing to RefreshListener, so an implementation of either one can be passed to
     * setOnRefreshListener.
     */
    public interface OnRefreshListener extends RefreshListener {
    }

    public void showLoading(String text) {
        showLoadingWithText(text);
    }

    public void hideLoading() {
        clearStatus();
    }

    /**
     * showError and showErrorHint both switch to retry mode with the default error icon.
     */
    public void showError(String msg) {
        showVipErrorText(msg);
    }

    public void showErrorHint(String msg) {
        showVipErrorText(msg);
    }
}

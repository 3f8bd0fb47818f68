/*
 * Shows one of three states: a spinner with a message while loading, or an icon with a message for
 * empty data or an error. Each state method toggles the spinner and icon and rewrites the one
 * message text, so the last call decides what is shown. A tap anywhere on the root forwards to the
 * RefreshListener, if one is set.
 */
package com.solbeno.red.mode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import ad.manager.AdDataStore;

import com.monarch.mushroom.urgently.R;

public class LoadingView extends LinearLayout {
    public RefreshListener refreshListener;
    public ProgressBar progressBar;
    public ImageView statusIcon;
    public TextView messageText;

    public interface RefreshListener {
        void onRefresh();
    }
    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_loading_view, this);
        progressBar = findViewById(R.id.pb_loading);
        statusIcon = findViewById(R.id.iv_loading);
        messageText = findViewById(R.id.tv_content);
        // The layout must contain lv_root; this line and setHeight both use it without a null
        // check.
        findViewById(R.id.lv_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }


    /**
     * Hides the spinner and icon but leaves the message text as it was.
     */
    public void hideIndicators() {
        if(statusIcon != null) {
            statusIcon.setVisibility(GONE);
        }
        if(progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if(statusIcon != null) {
            statusIcon.setVisibility(GONE);
        }
    }

    /**
     * Empty and error states differ only in their default icon; both hide the spinner and show the
     * given icon.
     */
    public void showEmpty(String message) {
        showEmptyWithIcon(message, R.drawable.status_hylj_noij_pkm_ook_empty);
    }
    /**
     * 带图标的空数据
     */
    public void showEmptyWithIcon(String message, @DrawableRes int iconResId) {
        if(progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if(messageText != null) {
            messageText.setText(message);
        }
        if(statusIcon != null) {
            statusIcon.setVisibility(VISIBLE);
            statusIcon.setImageResource(iconResId);
        }
    }
    public void showError(String message) {
        showErrorWithIcon(message ,R.drawable.status_xqcgrs_ctaouo_kxzz_ndag_error);
    }
    /**
     * 带图标的错误状态
     */
    public void showErrorWithIcon(String message, @DrawableRes int iconResId) {
        if(progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if(messageText != null) {
            messageText.setText(message);
        }
        if(statusIcon != null) {
            statusIcon.setVisibility(VISIBLE);
            statusIcon.setImageResource(iconResId);
        }
    }
    /**
     * The loading text comes from the strings held by AdDataStore, so it follows whatever those
     * strings currently hold.
     */
    public void showLoading() {
        showLoadingMessage(AdDataStore.getInstance().getStrings().getLoad_ing());
    }

    public void showLoadingMessage(String message) {
        if(statusIcon != null) {
            statusIcon.setVisibility(GONE);
        }
        if(progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        if(messageText != null) {
            messageText.setText(message);
        }
    }

    public void setHeight(int height) {
        View rootView = findViewById(R.id.lv_root);
        // Changes only the layout params; the new height is picked up on the next layout pass.
        rootView.getLayoutParams().height = height;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * Colors the message only; the icon and spinner keep their own colors.
     */
    public void setTextColor(int color) {
        if(messageText != null) {
            messageText.setTextColor(color);
        }
    }
}

/*
 * Sets the layout, fills the title bar and loads getUrl into a WebView with JavaScript and DOM
 * storage turned on. Title bar clicks and the system back key both go through onBackPressed, which
 * steps back through web history before leaving the page. onDestroy destroys the WebView.
 * Subclasses change the page by overriding getUrl, which onCreate calls last, after all setup is
 * done.
 */
package com.solbeno.red.html.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.monarch.mushroom.urgently.R;
import com.solbeno.red.base.BaseTopActivity;
import com.solbeno.red.widget.TitleView;

/**
 * 网页页面：加载 extra "url" 的网页，标题取 extra "title"（可不传）。
 * 返回时先在网页历史中后退，没有历史再关闭页面。
 */
public class HtmlActivity extends BaseTopActivity {

    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);

        String title = getIntent().getStringExtra("title");

        TitleView titleView = findViewById(R.id.title_view);
        // With no title extra, the TitleView keeps whatever text it already had, because setTitle
        // is never called with null.
        if (!TextUtils.isEmpty(title)) {
            titleView.setTitle(title);
        }
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                onBackPressed();
            }
        });

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        // The null check covers calls made after onDestroy has cleared the field.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}

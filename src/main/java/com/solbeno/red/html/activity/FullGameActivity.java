/*
 * Shows game_url from the app config in HtmlActivity's WebView page, with the title bar hidden.
 */
package com.solbeno.red.html.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.config2.AppUtils;

import com.monarch.mushroom.urgently.R;

/**
 * 游戏模式页面：配置了 game_url 时启动页打开它代替主页面，全屏网页加载 game_url。
 */
public class FullGameActivity extends HtmlActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, which sets the layout that contains title_view.
        findViewById(R.id.title_view).setVisibility(View.GONE);
    }

    @Override
    public String getUrl() {
        return AppUtils.getInstance().getAppConfig().getGame_url();
    }
}

/*
 * Binds App entries to list rows whose root view must be an AppsItemView, and tells each row
 * whether it is the last one.
 */
package com.solbeno.red.app.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.app.entity.App;
import com.solbeno.red.app.ui.view.AppsItemView;

import java.util.List;

/**
 * 应用列表适配器，每行是一个 AppsItemView。
 */
public class AppsAdapter extends BaseQuickAdapter<App, BaseViewHolder> {

    public AppsAdapter(@Nullable List<App> data) {
        super(R.layout.item_apps_layout, data);
    }

    @Override
    public void convert(BaseViewHolder helper, App item) {
        AppsItemView itemView = (AppsItemView) helper.itemView;
        // indexOf compares with equals, which App does not override, so the match is by identity
        // and the lookup is linear per row. For example, the third item of three gives index 2 ==
        // size − 1, so that row is marked last.
        itemView.bindApp(item, getData().indexOf(item) == getData().size() - 1, false);
    }
}

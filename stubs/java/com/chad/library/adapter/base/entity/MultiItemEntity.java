// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.*), written from the app's calls:
// an entity that tells BaseMultiItemQuickAdapter which of its item layouts it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}

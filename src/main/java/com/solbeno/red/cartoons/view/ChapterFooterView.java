/*
 * Shows previous and next chapter buttons and forwards their clicks to a ChapterNavigation
 * callback, set through setCallback or the public field. The previous button's label comes from
 * AdDataStore strings at construction. setNextChapterTitle relabels the next button from a chapter
 * title. Clicks made before a callback is set are ignored.
 */
package com.solbeno.red.cartoons.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cartoon.list.ChapterNavigation;
import ad.manager.AdDataStore;

import com.solbeno.red.cartoons.activity.CartoonImageActivity;

public class ChapterFooterView extends RelativeLayout {

    public ChapterNavigation callback;

    public ChapterFooterView(Context context) {
        this(context, null);
    }

    public ChapterFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, com.monarch.mushroom.urgently.R.layout.view_chapter_changed_layout, this);


        // One listener serves both buttons and tells them apart by view id; any other id falls
        // through the switch untouched.
        View.OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case com.monarch.mushroom.urgently.R.id.btn_chapter_last:
                        if (callback != null) {
                            callback.lastChapter();
                        }
                        break;
                    case com.monarch.mushroom.urgently.R.id.btn_chapter_next:
                        if (callback != null) {
                            callback.nextChapter();
                        }
                        break;
                }
            }

        };
        ((TextView) findViewById(com.monarch.mushroom.urgently.R.id.btn_chapter_last)).setText(AdDataStore.getInstance().getStrings().getBook_back_chapter());
        findViewById(com.monarch.mushroom.urgently.R.id.btn_chapter_last).setOnClickListener(clickListener);
        findViewById(com.monarch.mushroom.urgently.R.id.btn_chapter_next).setOnClickListener(clickListener);
    }

    public void setNextChapterTitle(String title) {

        TextView textView = findViewById(com.monarch.mushroom.urgently.R.id.btn_chapter_next);
//        设置下一章按钮需要显示的标题
        if (!TextUtils.isEmpty(title)) {
            // The all-chapters marker text is shown as it is instead of being formatted.
            if (CartoonImageActivity.UN_ALL_CHAPTER.equals(title)) {
                textView.setText(title);
                return;
            }
            // Splits on runs of whitespace and uses the second token when there is one, e.g.
            // "Chapter 12" gives "12", while a single word like "Prologue" is used whole. Leading
            // whitespace yields an empty first token, so " 12" also gives "12".
            String[] strings = title.split("\\s+");
            if (strings.length > 1) {
                textView.setText(String.format(AdDataStore.getInstance().getStrings().getCartoon_next_chapter(), strings[1]));
            } else {
                textView.setText(String.format(AdDataStore.getInstance().getStrings().getCartoon_next_chapter(), strings[0]));
            }

        } else {
            // A null or empty title formats the next-chapter string with an empty argument.
            textView.setText(String.format(AdDataStore.getInstance().getStrings().getCartoon_next_chapter(), TextUtils.isEmpty(title) ? "" : title));
        }
    }

    public void setCallback(ChapterNavigation navigation) {
        this.callback = navigation;
    }
}

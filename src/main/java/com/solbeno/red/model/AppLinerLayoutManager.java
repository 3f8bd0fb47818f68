/*
 * Linear layout manager that swallows IndexOutOfBoundsException during horizontal scrolling and
 * replaces smooth scrolling with a scroller that puts the target item's center on the list's
 * center. The scroller takes its context from the view given to setRecyclerView when that is set,
 * and otherwise from the RecyclerView passed to smoothScrollToPosition.
 */
package com.solbeno.red.model;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * desc: 1. 横向滚动时捕获 IndexOutOfBoundsException
 * 2. 居中滚动
 */

public class AppLinerLayoutManager extends LinearLayoutManager {


    /**
     * Used only as the context source for smooth scrolls. When it is null, the RecyclerView
     * argument of smoothScrollToPosition is used instead.
     */
    public RecyclerView recyclerView;

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the predictive pre-layout pass for this manager.
        return false;
    }


    public AppLinerLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    public AppLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Reached only after the exception, so the caller sees a scroll that consumed no pixels.
        return 0;
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        RecyclerView.SmoothScroller smoothScroller = null;
        if (this.recyclerView != null) {
            smoothScroller = new CenterSmoothScroller(this.recyclerView.getContext());
        } else if (recyclerView != null) {
            smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        }

        // If neither view gives a context, no scroller is built and the call does nothing.
        if (smoothScroller != null) {
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

    }

    public void setRecyclerView(RecyclerView view) {
        recyclerView = view;
    }


    //使条目居中
    public class CenterSmoothScroller extends LinearSmoothScroller {


        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance from the view's center to the box's center. For example, a box
            // of 0..1000 and a view of 100..300 give 500 - 200 = 300. snapPreference is ignored,
            // so the snap preference below does not change this result.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        // 吸附到起始位置
        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return AppLinerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        /**
         * The value is milliseconds per pixel, so a 1000 pixel scroll takes about 200 ms.
         */
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            //值越小滚动的越快
            return 0.2f;
        }
    }


}

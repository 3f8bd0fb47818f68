package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds spacing to the left and right of each item; top and bottom stay zero.
 */
public class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    /**
     * @param spacing define the margin beside list items in pixels
     */
    public HorizontalSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;

        outRect.top = 0;
        outRect.bottom = 0;
    }
}

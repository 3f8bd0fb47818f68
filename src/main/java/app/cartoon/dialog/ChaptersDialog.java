/*
 * Bottom-sheet dialog that lists a cartoon's chapters in a RecyclerView, with a footer row that
 * shows the cover and a more-chapters button. Callers fill it through setChapters and setCover and
 * learn of choices through ChapterSelectListener. Every tap on a chapter or on the footer closes
 * the sheet before the listener is told.
 */
package app.cartoon.dialog;

import ad.manager.AdDataStore;
import app.config2.ImageLoader;
import app.config2.ScreenUtils;
import app.ui.decoration.RoundOutlineProvider;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.monarch.mushroom.urgently.R;
import com.solbeno.red.cartoons.adapter.CartoonChaptersDialogAdapter;
import com.solbeno.red.cartoons.entity.CartoonChapterInfo;
import com.solbeno.red.model.AppLinerLayoutManager;

import java.util.List;

public class ChaptersDialog extends BottomSheetDialog {
    /**
     * Public and final: built once in the constructor and never replaced.
     */
    public final CartoonChaptersDialogAdapter chapterAdapter;
    public final View footerView;
    public ChapterSelectListener chapterListener;

    public ChaptersDialog(@NonNull Context context) {
        super(context, R.style.ButtomAnimationStyle);
        setContentView(R.layout.dialog_chapters);
        // The sheet is sized to three quarters of the screen height, dividing first: a 1920 px
        // screen gives 1920 / 4 * 3 = 1440, and 1921 px also gives 1440.
        findViewById(R.id.root_layout).getLayoutParams().height = ScreenUtils.getInstance().getScreenHeight() / 4 * 3;
        RecyclerView chaptersView = findViewById(R.id.dialog_chapters);
        chaptersView.setLayoutManager(new AppLinerLayoutManager(getContext(), AppLinerLayoutManager.VERTICAL, false));
        //列表
        chapterAdapter = new CartoonChaptersDialogAdapter(null, null);
        //列表点击
        chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int index) {
                // Dismissal comes first, so the sheet closes even when the row carries no chapter
                // tag or no listener is set.
                dismiss();
                if (chapterListener != null && view.getTag() != null && view.getTag() instanceof CartoonChapterInfo) {
                    // The chapter is read from the clicked view's tag rather than looked up in the
                    // adapter by index, and the index is passed on unchanged.
                    CartoonChapterInfo chapterInfo = (CartoonChapterInfo) view.getTag();
                    chapterListener.onChapterClick(chapterInfo, index);
                }
            }
        });
        footerView = View.inflate(chaptersView.getContext(), R.layout.view_footer_more_chapter, null);
        chapterAdapter.addFooterView(footerView);
        chaptersView.setAdapter(chapterAdapter);
        TextView moreChapters = footerView.findViewById(R.id.btn_more_chapters);
        moreChapters.setText(AdDataStore.getInstance().getStrings().getUnlocker_more_chapter());
        // One listener serves the footer root, its button text and the footer view itself, so a
        // tap anywhere on the footer closes the sheet and calls onMoreClick.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (chapterListener != null) chapterListener.onMoreClick();
            }
        };
        footerView.findViewById(R.id.root_more).setOnClickListener(onClickListener);
        moreChapters.setOnClickListener(onClickListener);
        footerView.setOnClickListener(onClickListener);
    }



    public void setCover(String cover) {
        if (footerView != null) {
            ImageView coverView = footerView.findViewById(R.id.dialog_cover);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Rounded 3 dp corners apply only on API 21 and later, where outline providers
                // exist.
                coverView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dp2px(3)));
            }
            ImageLoader.getInstance().displayImageSkipMemoryCache(coverView, cover);
        }
    }

    public void setChapters(List<CartoonChapterInfo> chapterInfoList, String chapterId) {
        if (chapterAdapter != null) {
            // The selected id is set before the new data, so the rebind triggered by setNewData
            // already marks the current chapter.
            chapterAdapter.setSelectedId(chapterId);
            chapterAdapter.setNewData(chapterInfoList);
        }
    }

    public void setChapterListener(ChapterSelectListener chapterListener) {
        this.chapterListener = chapterListener;
    }

    public interface ChapterSelectListener {
        void onChapterClick(CartoonChapterInfo chapterInfo, int position);
        void onMoreClick();
    }
}

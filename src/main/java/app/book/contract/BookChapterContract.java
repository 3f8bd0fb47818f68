package app.book.contract;

import app.base.BaseContract;

import com.solbeno.red.books.entity.BookChapterData;

/**
 * 书籍章节相关的契约接口
 */
public interface BookChapterContract {

    /**
     * 章节更新视图契约
     *
     * @param <T> 参数类型
     */
    interface ChapterView<T> extends BaseContract.ViewLifecycle<T> {
        /**
         * 请求章节内容
         *
         * @param bookId    书籍ID
         * @param chapterId 章节ID
         */
        void loadChapter(String bookId, String chapterId);
    }

    /**
     * 章节列表视图契约
     */
    interface ChapterListView extends BaseContract.ErrorView {
        /**
         * 显示加载状态
         *
         * @param tag 加载标签
         */
        void showLoading(String tag);

        /**
         * 显示书籍章节并更新界面
         *
         * @param chapterData 章节数据
         */
        void showBookChapter(BookChapterData chapterData);

        void showErrorView(int errorType, String imageUrl, String actionText, String buttonText);
    }
}

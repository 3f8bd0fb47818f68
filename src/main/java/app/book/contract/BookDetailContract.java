package app.book.contract;

import app.base.BaseContract;

import com.solbeno.red.books.entity.BookChapterData;
import com.solbeno.red.cartoons.entity.CartoonDetailsData;

/**
 * 书籍详情页相关的契约接口
 */
public interface BookDetailContract {

    /**
     * 书籍详情视图契约
     *
     * @param <T> 参数类型
     */
    interface BookDetailView<T> extends BaseContract.ViewLifecycle<T> {
        /**
         * 收藏书籍
         *
         * @param bookId 书籍ID
         */
        void collectBook(String bookId);

        /**
         * 重新请求书籍详情（刷新）
         *
         * @param bookId 书籍ID
         */
        void refreshBookDetails(String bookId);

        /**
         * 请求章节内容
         *
         * @param bookId    书籍ID
         * @param chapterId 章节ID
         * @param position  章节位置
         */
        void loadChapter(String bookId, String chapterId, int position);

        /**
         * 请求书籍详情
         *
         * @param bookId 书籍ID
         */
        void loadBookDetails(String bookId);
    }

    /**
     * 书籍详情额外功能契约
     */
    interface BookDetailExtraView extends BaseContract.ErrorView {
        /**
         * 显示加载状态
         *
         * @param tag 加载标签
         */
        void showLoading(String tag);

        /**
         * 显示书籍详情
         *
         * @param detailsData 书籍详情数据
         */
        void showBookDetails(CartoonDetailsData detailsData);

        /**
         * 显示书籍章节
         *
         * @param chapterData 章节数据
         * @param bookId      书籍ID
         * @param position    章节位置
         */
        void showBookChapter(BookChapterData chapterData, String bookId, int position);

        /**
         * 显示收藏成功
         */
        void collectBookSuccess();

        /**
         * 刷新书籍详情
         *
         * @param detailsData 书籍详情数据
         */
        void showBookDetailsRefresh(CartoonDetailsData detailsData);

        void showErrorView(int errorType, String imageUrl, String actionText, String buttonText);
    }
}

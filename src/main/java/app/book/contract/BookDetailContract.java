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
         * 显示带参数的加载状态
         *
         * @param tag 加载标签
         */
        void showLoading2(String tag);

        /**
         * 显示消息
         *
         * @param message 消息内容
         */
        void showMessage(String message);

        /**
         * 显示书籍信息
         *
         * @param bookName      书籍名称
         * @param coverUrl      封面图片URL
         * @param currentChapter 当前章节
         */
        void showBookInfo(String bookName, String coverUrl, int currentChapter);

        /**
         * 显示书籍名称
         *
         * @param bookName 书籍名称
         */
        void showBookName(String bookName);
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

package app.book.contract;

import app.base.BaseContract;

import com.solbeno.red.books.entity.BookData;
import com.solbeno.red.books.entity.BookInfo;

import java.util.List;

/**
 * 书籍列表相关的契约接口
 */
public interface BookListContract {

    /**
     * 书籍列表视图契约
     *
     * @param <T> 参数类型
     */
    interface BookListView<T> extends BaseContract.ViewLifecycle<T> {
        /**
         * 刷新书籍列表
         */
        void refreshBooks();

        /**
         * 加载书籍列表
         *
         * @param keyword    搜索关键词
         * @param pageNumber 页码
         * @param isRefresh  是否刷新
         */
        void loadBooks(String keyword, int pageNumber, boolean isRefresh);
    }

    /**
     * 书籍列表显示视图契约
     */
    interface BookListDisplayView extends BaseContract.ErrorView {
        /**
         * 显示加载状态
         */
        void showLoading();

        /**
         * 显示书籍列表
         *
         * @param bookData 书籍数据
         */
        void showBooks(BookData bookData);

        /**
         * 显示书籍列表
         *
         * @param books 书籍列表
         */
        void showBooks(List<BookInfo> books);
    }
}

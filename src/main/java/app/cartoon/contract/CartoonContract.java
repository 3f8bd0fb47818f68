/*
 * Declares the cartoon detail contract in two parts. CartoonDetailView, built on ViewLifecycle,
 * lists the requests keyed by book id: load, refresh, collect, like, and chapter loading with a
 * chapter id and index. CartoonDetailCallback, built on ErrorView, lists the matching success,
 * loading and error displays.
 */
package app.cartoon.contract;

import app.base.BaseContract;

import com.solbeno.red.cartoons.entity.CartoonDetailsData;
import com.solbeno.red.cartoons.entity.ChapterData;

/**
 * 大模块：漫画 -> 漫画详情和漫画章节
 * 小模块：漫画 -> 漫画详情
 * 功能：当前文件用于抽离漫画详情相关的Presenter和View
 */
public interface CartoonContract {

    interface CartoonDetailView<T> extends BaseContract.ViewLifecycle<T> {
        void loadBookDetails(String bookId);//加载漫画详情
        void loadChapter(String bookId, String chapterId, int index);//加载漫画章节
        void collectBook(String bookId);//收藏(追漫)
        void refreshBookDetails(String bookId);//刷新漫画详情
        void likeBook(String bookId);//点赞
    }

    interface CartoonDetailCallback extends BaseContract.ErrorView {
        void collectBookSuccess();//收藏成功
        void likeSuccess();//点赞成功
        void showLoading(String msg);//展示-加载中
        //展示-漫画详情:
        void showBookDetails(CartoonDetailsData bookDetailsData);
        void showBookDetailsRefresh(CartoonDetailsData bookDetailsData);
        //展示-漫画章节:
        void showBookChapter(ChapterData chapterData, String bookId, int freeCount);

        void showErrorView(int pageType, String imgId, String message);//展示-漫画详情页错误提示:
        /**
         * Same as the three-argument error display, with an added error title.
         */
        void showErrorView(int pageType, String imgId, String message, String errorTitle);
    }
}

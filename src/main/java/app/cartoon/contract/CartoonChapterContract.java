/*
 * Pairs the chapter screen's view callbacks (loading, chapter data and a four-argument error page)
 * with a presenter that receives its view through ViewLifecycle and loads one chapter by URL and
 * chapter id.
 */
package app.cartoon.contract;

import app.base.BaseContract;

import com.solbeno.red.cartoons.entity.ChapterData;

/**
 * 大模块：漫画 -> 漫画详情和漫画章节
 * 小模块：漫画 -> 漫画章节
 * 功能：当前文件用于抽离漫画章节相关的Presenter和View
 */
public interface CartoonChapterContract {

    //直接父ViewCallback是漫画的ErrorView：
    interface ChapterView extends BaseContract.ErrorView {
        void showLoading(String msg);//展示-加载中
        //展示-漫画章节数据:
        void showBookChapter(ChapterData chapterData);
        //展示-漫画章节列表错误刷新页面:
        void showErrorView(int pageType, String imgId, String message, String errorTitle);
    }

    //直接父View是ViewLifecycle<T>：
    interface ChapterPresenter<T> extends BaseContract.ViewLifecycle<T> {
        void loadChapter(String url, String chapterId);//加载漫画章节的数据
    }
}

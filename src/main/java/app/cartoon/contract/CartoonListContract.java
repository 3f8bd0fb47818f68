/*
 * Pairs the cartoon list view callbacks with the presenter requests. The callbacks show loading, a
 * list of CartoonInfo, the home-page IndexCartoonData and an error page. The presenter requests a
 * typed page, the home page or a named scene, and it receives its view through ViewLifecycle.
 */
package app.cartoon.contract;

import app.base.BaseContract;

import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.cartoons.entity.IndexCartoonData;

import java.util.List;

/**
 * 大模块：漫画 -> 漫画列表
 * 小模块：漫画 -> 漫画列表
 * 功能：当前文件用于抽离漫画列表相关的Presenter和View
 */
public interface CartoonListContract {

    //直接父ViewCallback是漫画的ErrorView：
    interface CartoonListView extends BaseContract.ErrorView {
        void showLoading();//展示-加载中
        void showCartoons(List<CartoonInfo> cartoonInfoList);//展示-漫画列表数据
        //展示-漫画列表错误刷新页面:
        @Override //重写父类ErrorView中的方法
        void showErrorView(int pageType, String message);
        void showCartoon(IndexCartoonData indexCartoonData);//展示-漫画首页数据
    }

    //直接父View是ViewLifecycle<T>：
    interface CartoonListPresenter<T> extends BaseContract.ViewLifecycle<T> {
        //加载漫画列表的数据:
        void loadCartoonPage(String bookTypeId, int page, boolean isFirstIndex);
        void loadIndex();//加载漫画首页的数据
        void loadScene(String scene);//按场景加载漫画列表
    }
}

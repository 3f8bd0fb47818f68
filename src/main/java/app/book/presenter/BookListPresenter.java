/*
 * Loads either a paged book list or a categorized book page from the server and hands the outcome
 * to the attached view, observed on the Android main thread. Both requests share the loading flag:
 * each entry point returns at once while it is set, and the error and result handlers clear it,
 * including on the path through handleBookData. For the categorized page, a valid ad configuration
 * sends the data through handleBookData, which may splice placeholder ad entries into the category
 * list before display. The network, ad-showing and lock flags from BasePresenter are forwarded
 * with both requests.
 */
package app.book.presenter;

import ad.manager.AdConfigManager;
import ad.manager.AdDataStore;
import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.base.BasePresenter;
import app.book.contract.BookListContract;
import app.config2.AppUtils;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.solbeno.red.books.entity.BookCategory;
import com.solbeno.red.books.entity.BookData;
import com.solbeno.red.books.entity.BookInfo;
import com.solbeno.red.mode.data.PostConfig;

import rx.Subscriber;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class BookListPresenter extends BasePresenter<BookListContract.BookListDisplayView> implements BookListContract.BookListView<BookListContract.BookListDisplayView> {

    @Override
    public void loadBooks(String dataType, int pageIndex, boolean isHeader) {
        // A call made while a request is in flight is dropped, not queued, so the caller must
        // trigger it again after the view reports a result or an error.
        if (loading) return;
        loading = true;
        if (view != null) view.showLoading();
        Map<String, String> requestMap = getCommonParams();
        requestMap.put("data_type", dataType);
        requestMap.put("page", pageIndex + "");
        // Header requests fetch 6 items in scene 0, and all other pages fetch 18 in scene 1. For
        // example, loadBooks(type, 2, false) sends page=2, page_size=18, data_scene=1.
        requestMap.put("page_size", isHeader ? "6" : "18");
        requestMap.put("data_scene", isHeader ? "0" : "1");
        // The request is registered through addSubscription, and its callbacks move to the main
        // thread so the view methods below run on the UI thread.
        addSubscription(ApiClient.newInstance()
                .fetchWithFlags(ApiEndpoints.getInstance().getNovelTypeListUrl(), new TypeToken<ResultInfo<ResultList<BookInfo>>>() {
                        }.getType(), requestMap,
                        BasePresenter.isNetworkAvailable, BasePresenter.isShowingAd, BasePresenter.isLocked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<BookInfo>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Clearing the flag before notifying lets the view start a retry from
                        // inside showErrorView, which the guard at the top would otherwise
                        // swallow.
                        loading = false;
                        if (view != null) {
                            view.showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<BookInfo>> resultInfo) {
                        // The flag is cleared first, whether or not a view is attached, so a
                        // detached view never leaves the presenter stuck in loading.
                        loading = false;
                        if (view != null) {
                            if (resultInfo == null) {
                                view.showErrorView(-2, "服务器返回数据格式不正确");
                            } else {
                                // Code 1 with a non-empty list shows the books, and code 1 with an
                                // empty or absent list gives -2 with the format message. Code 1
                                // with no data, or any other code, passes the server's code and
                                // message through, so code 0 gives showErrorView(0, message).
                                if (1 == resultInfo.getCode()) {
                                    if (resultInfo.getData() != null) {
                                        if (resultInfo.getData().getList() != null && resultInfo.getData().getList().size() > 0) {
                                            //数据不为空，正常展示 - 普通视图
                                            view.showBooks(resultInfo.getData().getList());
                                        } else {
                                            view.showErrorView(-2, "服务器返回数据格式不正确");
                                        }
                                    } else {
                                        view.showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                                    }
                                } else {
                                    view.showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    public void refreshBooks() {
        if (loading) return;
        loading = true;
        if (view != null) view.showLoading();
        Map<String, String> requestMap = getCommonParams();
        addSubscription(ApiClient.newInstance()
                .fetchWithFlags(ApiEndpoints.getInstance().getNovelViewUrl(), new TypeToken<ResultInfo<BookData>>() {
                                }.getType(), requestMap, BasePresenter.isNetworkAvailable, BasePresenter.isShowingAd, BasePresenter.isLocked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<BookData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (view != null) {
                            view.showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<BookData> resultInfo) {
                        // Unlike in loadBooks, loading is cleared inside each branch rather than
                        // up front, because the ad-insertion branch leaves it set until
                        // handleBookData finishes.
                        if (view != null) {
                            if (resultInfo == null) {
                                loading = false;
                                // A null result here is reported as -1 with the network-check
                                // message, whereas loadBooks reports it as -2.
                                view.showErrorView(-1, "请求失败,请检查网络状态");
                            } else {
                                if (1 == resultInfo.getCode()) {
                                    if (resultInfo.getData() != null) {
                                        //数据不为空，正常展示 - 普通视图
                                        List<BookCategory> bookCategoryList = resultInfo.getData().getList();
                                        if (bookCategoryList != null && bookCategoryList.size() > 0) {
                                            // Only a non-empty category list with a valid ad
                                            // configuration goes through ad insertion; otherwise
                                            // the data is shown as received.
                                            boolean isValidConfig = isAdConfigValid(resultInfo.getData().getAd_item_config());
                                            if (isValidConfig) {
                                                handleBookData(resultInfo.getData());
                                            } else {
                                                loading = false;
                                                view.showBooks(resultInfo.getData());
                                            }
                                        } else {
                                            //数据为空，展示空视图
                                            loading = false;
                                            // Empty or missing data shows the data_empty text from
                                            // AdDataStore under page type -2.
                                            view.showErrorView(-2, AdDataStore.getInstance().getStrings().getData_empty());
                                        }
                                    } else {
                                        //数据为空，展示空视图
                                        loading = false;
                                        view.showErrorView(-2, AdDataStore.getInstance().getStrings().getData_empty());
                                    }
                                } else {
                                    loading = false;
                                    view.showErrorView(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            }
                        } else {
                            // With no view attached, the result is discarded and only the flag is
                            // reset.
                            loading = false;
                        }
                    }
                }));
    }

    //按广告配置在书籍列表的指定位置插入广告项后展示
    private void handleBookData(BookData bookData) {
        // The configuration is checked again here, so a call with an invalid one simply shows the
        // data.
        PostConfig postConfig = bookData.getAd_item_config();
        boolean isValidConfig = isAdConfigValid(bookData.getAd_item_config());
        if (isValidConfig) {
            // Ad source, type and code on the response's config are overwritten from the stream
            // config held by AdConfigManager, while show_index still comes from the response.
            PostConfig configData = AdConfigManager.getInstance().getStreamConfig();
            postConfig.setAd_source(configData.getAd_source());
            postConfig.setAd_type(configData.getAd_type());
            postConfig.setAd_code(configData.getAd_code());
            // show_index is a comma-separated list of positions, so "3,8" becomes ["3", "8"].
            String[] indexes = postConfig.getShow_index().split(",");
            // Only source "8" inserts placeholder entries; any other source shows the list
            // unchanged.
            if ("8".equals(postConfig.getAd_source())) {
                loading = false;
                if (view != null) {
                    List<BookCategory> list = bookData.getList();
                    // Indexes apply in order to the list as it grows. With 10 categories and
                    // "3,8", the first entry goes in at 3 (size 11) and the second at 8 (size 12).
                    // An index not below the current size appends one entry and ends the loop, so
                    // any later indexes are ignored.
                    for (int i = 0, j = indexes.length; i < j && indexes.length > i; i++) {
                        int index = AppUtils.getInstance().parseInt(indexes[i]);//需要展示行间广告的位置
                        BookCategory category = new BookCategory();
                        // An otherwise empty BookCategory with item category "4" serves as the ad
                        // placeholder.
                        category.setItem_category("4");
                        if (list != null && list.size() > index) {
                            list.add(index, category);
                        } else {
                            list.add(category);
                            break;
                        }
                    }
                    view.showBooks(bookData);
                    return;
                }
            } else {
                loading = false;
                if (view != null) view.showBooks(bookData);
            }
        } else {
            loading = false;
            if (view != null) view.showBooks(bookData);
        }
    }

}

/*
 * Loads app lists and recommendations from the server and passes the outcome to the attached view.
 * Each load method starts from the shared common parameters and issues a typed request through the
 * API client. It subscribes on the Android main thread so the callbacks can touch the view. A
 * shared attached flag is set before each request and cleared in onError or onNext, so while any
 * request from this presenter is in flight, every other load call returns at once. All three
 * response handlers apply the same checks on code, data and list.
 */
package app.list.presenter;

import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.base.BasePresenter;
import app.list.contract.AppListContract;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.solbeno.red.app.entity.App;
import com.solbeno.red.app.entity.AppRecommend;

import rx.Subscriber;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

// Application list presenter implementation
public class AppListPresenterImpl extends BasePresenter<AppListContract.View>
        implements AppListContract.Presenter<AppListContract.View> {

    /**
     * Never asks the view to show a loading indicator; it passes false through to the full method.
     */
    @Override
    public void loadAppList(String type, int page) {
        loadAppListWithLoading(type, page, false);
    }

    @Override
    public void loadAppListWithLoading(String type, int page, boolean showLoading) {
        // Busy guard shared by all three load methods: a call made while any request is
        // outstanding is dropped, not queued, so the caller must call again after the view gets a
        // result or an error.
        if (attached) return;
        attached = true;

        // The view may be null, and every view call here is guarded the same way; the flag is
        // forwarded as is, and no callback below calls showLoading again.
        if (view != null) {
            view.showLoading(showLoading);
        }

        // The common parameters plus paging; page is sent as its decimal string, so type "a" and
        // page 2 add type=a, page=2 and page_size=6 to the common entries.
        Map<String, String> params = getCommonParams();
        params.put("type", type);
        params.put("page", page + "");
        params.put("page_size", "6");

        // The anonymous TypeToken subclass keeps the full generic type ResultInfo<ResultList<App>>
        // at runtime so the response can be deserialized into it; the three presenter flags go to
        // the client unchanged.
        addSubscription(ApiClient.newInstance()
                .fetchWithFlags(
                        ApiEndpoints.getInstance().getSoftListUrl(),
                        new TypeToken<ResultInfo<ResultList<App>>>() {
                        }.getType(),
                        params, isNetworkAvailable, isShowingAd, isLocked
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<App>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The busy flag is cleared before the view check, so loading works again
                        // even with no view; transport or parse failures reach the view as code 0
                        // with the exception message.
                        attached = false;
                        if (view != null) {
                            view.showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<App>> result) {
                        // Mapping: code 1 with a non-empty list shows the apps; code 1 whose data
                        // has a null or empty list gives -2; code 1 with null data forwards code 1
                        // and the server message as an error; any other code is forwarded with its
                        // message; a null result gives -2.
                        attached = false;
                        if (view != null) {
                            if (result != null) {
                                if (1 == result.getCode()) {
                                    if (result.getData() != null) {
                                        // An empty list counts as a malformed response rather than
                                        // an empty page, so asking for a page past the last one
                                        // reaches the view as error -2.
                                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                            view.showApps(result.getData().getList());
                                        } else {
                                            view.showErrorView(-2, "服务器返回数据格式不正确");
                                        }
                                    } else {
                                        view.showErrorView(result.getCode(), result.getMessage());
                                    }
                                } else {
                                    view.showErrorView(result.getCode(), result.getMessage());
                                }
                            } else {
                                view.showErrorView(-2, "服务器返回数据格式不正确");
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches recommendations with only the common parameters and never asks for a loading
     * indicator; failures are also printed as a stack trace.
     */
    @Override
    public void loadRecommendApps() {
        if (attached) return;
        attached = true;

        if (view != null) {
            view.showLoading(false);
        }

        Map<String, String> params = getCommonParams();

        addSubscription(ApiClient.newInstance()
                .fetchWithFlags(
                        ApiEndpoints.getInstance().getRecommendUrl(),
                        new TypeToken<ResultInfo<ResultList<AppRecommend>>>() {
                        }.getType(),
                        params, isNetworkAvailable, isShowingAd, isLocked
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<AppRecommend>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        attached = false;
                        if (view != null) {
                            view.showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<AppRecommend>> result) {
                        // Same mapping as the app list handler, but a successful non-empty list
                        // goes to showRecommends.
                        attached = false;
                        if (view != null) {
                            if (result != null) {
                                if (1 == result.getCode()) {
                                    if (result.getData() != null) {
                                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                            view.showRecommends(result.getData().getList());
                                        } else {
                                            view.showErrorView(-2, "服务器返回数据格式不正确");
                                        }
                                    } else {
                                        view.showErrorView(result.getCode(), result.getMessage());
                                    }
                                } else {
                                    view.showErrorView(result.getCode(), result.getMessage());
                                }
                            } else {
                                view.showErrorView(-2, "服务器返回数据格式不正确");
                            }
                        }
                    }
                }));
    }

    @Override
    public void onTypeSelected(String type) {
    }

    /**
     * Requests the recommend-list endpoint with the id as its only extra parameter and no paging,
     * parses the reply as a list of App, and delivers it through showApps, the same callback the
     * app list uses.
     */
    @Override
    public void loadAppDetail(String id) {
        if (attached) return;
        attached = true;

        if (view != null) {
            view.showLoading(false);
        }

        Map<String, String> params = getCommonParams();
        params.put("id", id);

        addSubscription(ApiClient.newInstance()
                .fetchWithFlags(
                        ApiEndpoints.getInstance().getRecommendListUrl(),
                        new TypeToken<ResultInfo<ResultList<App>>>() {
                        }.getType(),
                        params, isNetworkAvailable, isShowingAd, isLocked
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<App>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        attached = false;
                        if (view != null) {
                            view.showErrorView(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<App>> result) {
                        // Same mapping as the app list handler, including -2 for an empty list.
                        attached = false;
                        if (view != null) {
                            if (result != null) {
                                if (1 == result.getCode()) {
                                    if (result.getData() != null) {
                                        if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                                            view.showApps(result.getData().getList());
                                        } else {
                                            view.showErrorView(-2, "服务器返回数据格式不正确");
                                        }
                                    } else {
                                        view.showErrorView(result.getCode(), result.getMessage());
                                    }
                                } else {
                                    view.showErrorView(result.getCode(), result.getMessage());
                                }
                            } else {
                                view.showErrorView(-2, "服务器返回数据格式不正确");
                            }
                        }
                    }
                }));
    }


}

/*
 * Loads cartoon listings from three server endpoints and hands the results to the attached list
 * view: the index feed, a scene-filtered feed at the like endpoint, and paged category lists. Each
 * load method returns early when no view is attached or isRequesting() reports a request in
 * flight. Otherwise it sets attached, shows loading, runs the request on the io scheduler and
 * delivers callbacks on the Android main thread. A non-empty list with an ad code goes through the
 * apply methods, which overlay the stream ad config and may splice placeholder items in before
 * display. Every other outcome shows the list directly or an error, and clears attached.
 */
package app.cartoon.list;

import android.text.TextUtils;

import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.base.BasePresenter;
import app.cartoon.contract.CartoonListContract;
import app.config2.AppUtils;

import ad.manager.AdConfigManager;
import ad.manager.AdDataStore;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.solbeno.red.cartoons.entity.CartoonData;
import com.solbeno.red.cartoons.entity.CartoonInfo;
import com.solbeno.red.cartoons.entity.IndexCartoonData;
import com.solbeno.red.cartoons.entity.IndexDatatItem;
import com.solbeno.red.mode.data.PostConfig;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class CartoonPresenter extends BasePresenter<CartoonListContract.CartoonListView> implements CartoonListContract.CartoonListPresenter<CartoonListContract.CartoonListView> {

    /**
     * Shows a CartoonData list, first inserting ad placeholder items when the ad config passes
     * isAdConfigValid and the stream ad source is "8". The item's own config object is mutated:
     * its source, type and code are replaced with the stream config's values, so the source test
     * below sees the stream config's source, not the one the server sent.
     */
    private void applyCartoonData(CartoonData item) {
        PostConfig adItemConfig = item.getAd_item_config();

        if (isAdConfigValid(item.getAd_item_config())) {
            PostConfig streamConfig = AdConfigManager.getInstance().getStreamConfig();
            adItemConfig.setAd_source(streamConfig.getAd_source());
            adItemConfig.setAd_type(streamConfig.getAd_type());
            adItemConfig.setAd_code(streamConfig.getAd_code());
            String showIndex = adItemConfig.getShow_index();
            // show_index is a comma-separated list of positions; for example "2,9" gives two
            // entries, parsed one at a time in the loop.
            String[] split = showIndex.split(",");
            if ("8".equals(adItemConfig.getAd_source())) {
                attached = false;
                if (view!=null){
                    int length = split.length;
                    // Positions are applied in order to the list as it grows, so each later
                    // position counts placeholders already inserted. With five items and
                    // show_index "2,9", a placeholder goes in at 2 and the size becomes 6. Then 9
                    // is not below 6, so one is appended at the end and the loop stops.
                    for (int i = 0; i < length; i++) {
                        if (split.length <= i) {
                            break;
                        }
                        List<CartoonInfo> listData = item.getList();
                        int index = AppUtils.getInstance().parseInt(split[i]);
                        // Each placeholder is a blank CartoonInfo whose only set field is
                        // item_category "4".
                        CartoonInfo gameInfo = new CartoonInfo();
                        gameInfo.setItem_category("4");
                        // An out-of-range position appends once and ends the loop, so at most one
                        // placeholder lands past the end even when several positions exceed the
                        // size.
                        if (listData == null || listData.size() <= index) {
                            listData.add(gameInfo);
                            break;
                        }
                        listData.add(index, gameInfo);
                    }
                    // The view is refreshed once, after every position has been handled.
                    view.showCartoons(item.getList());
                }
            } else {
                // Any other ad source leaves the list unchanged.
                attached = false;
                if (null != view) view.showCartoons(item.getList());
            }

        } else {
            attached = false;
            if (null != view) view.showCartoons(item.getList());
        }
    }
    /**
     * Performs the same placeholder insertion as applyCartoonData on the index feed's
     * IndexDatatItem list. The view then receives the whole IndexCartoonData through showCartoon
     * rather than just the list.
     */
    private void applyIndexCartoonData(IndexCartoonData item) {
        PostConfig adItemConfig = item.getAd_item_config();

        if (isAdConfigValid(item.getAd_item_config())) {
            PostConfig streamConfig = AdConfigManager.getInstance().getStreamConfig();
            adItemConfig.setAd_source(streamConfig.getAd_source());
            adItemConfig.setAd_type(streamConfig.getAd_type());
            adItemConfig.setAd_code(streamConfig.getAd_code());
            String showIndex = adItemConfig.getShow_index();
            String[] split = showIndex.split(",");
            if ("8".equals(adItemConfig.getAd_source())) {
                attached = false;
                if (view!=null){
                    int length = split.length;
                    for (int i = 0; i < length; i++) {
                        if (split.length <= i) {
                            break;
                        }
                        List<IndexDatatItem> listData = item.getList();
                        int index = AppUtils.getInstance().parseInt(split[i]);
                        IndexDatatItem gameInfo = new IndexDatatItem();
                        gameInfo.setItem_category("4");
                        if (listData == null || listData.size() <= index) {
                            listData.add(gameInfo);
                            break;
                        }
                        listData.add(index, gameInfo);
                    }
                    view.showCartoon(item);
                }
            }else {
                attached = false;
                if (null != view) view.showCartoon(item);
            }


        }else {
            attached = false;
            if (null != view) view.showCartoon(item);
        }
    }

    @Override
    public void loadIndex() {
        // With no attached view, or a request already in flight per isRequesting(), the call is
        // dropped rather than queued.
        if (view == null) return;
        if (isRequesting()) return;
        // attached is set before the request starts, and each callback path below sets it back to
        // false.
        attached = true;
        view.showLoading();
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonIndexUrl());
        // The index feed always asks for six items.
        params.put("page_size", "6");
        // The three flags come from the base presenter and pass to the client unchanged. The
        // request runs on the io scheduler and all callbacks run on the Android main thread, where
        // the view is touched.
        addSubscription(ApiClient.newInstance()
                .fetchWithFlags(ApiEndpoints.getInstance().getCartoonIndexUrl(),
                        new TypeToken<ResultInfo<IndexCartoonData>>() {
                        }.getType(), params,
                        isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<IndexCartoonData>>() {
                    @Override
                    public void onCompleted() {
                        attached = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure maps to code -1 with a fixed message.
                        e.printStackTrace();
                        attached = false;
                        if (null != view)
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onNext(ResultInfo<IndexCartoonData> item) {
                        // A null response gives -1, and a code other than 1 forwards the server's
                        // code and message. A missing or empty list gives -2 with the configured
                        // empty-data text. Only a non-empty list reaches display.
                        if (null != view) {
                            if (item != null) {
                                if (1 == item.getCode()) {
                                    if (item.getData() != null) {
                                        List<IndexDatatItem> list = item.getData().getList();
                                        if (list != null && list.size() > 0) {
                                            // A missing ad config or an empty ad code skips ad
                                            // handling. Otherwise applyIndexCartoonData decides,
                                            // and it clears attached on each of its own branches.
                                            if (item.getData().getAd_item_config() == null || TextUtils.isEmpty(item.getData().getAd_item_config().getAd_code())) {
                                                attached = false;
                                                view.showCartoon(item.getData());
                                            } else {
                                                applyIndexCartoonData(item.getData());
                                            }
                                        } else {
                                            attached = false;
                                            view.showErrorView(-2, AdDataStore.getInstance().getStrings().getData_empty());
                                        }
                                    } else {
                                        attached = false;
                                        view.showErrorView(-2, AdDataStore.getInstance().getStrings().getData_empty());
                                    }
                                } else {
                                    attached = false;
                                    view.showErrorView(item.getCode(), item.getMessage());
                                }
                            } else {
                                attached = false;
                                view.showErrorView(-1, "请求失败,请检查网络状态");
                            }
                        } else {
                            // If the view detached mid-request, nothing is shown, but attached is
                            // still cleared.
                            attached = false;
                        }
                    }
                }));
    }

    /**
     * Fetches the like endpoint filtered by the given scene, with no paging parameters. It follows
     * the same guard, error and ad flow as loadIndex, but shows only the list.
     */
    @Override
    public void loadScene(String scene) {
        if (view == null) return;
        if (isRequesting()) return;
        attached = true;
        view.showLoading();
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonLikeUrl());
        params.put("scene", scene);
        addSubscription(ApiClient.newInstance()
                .fetchWithFlags(ApiEndpoints.getInstance().getCartoonLikeUrl(),
                        new TypeToken<ResultInfo<CartoonData>>() {
                        }.getType(), params,
                        isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonData>>() {
                    @Override
                    public void onCompleted() {
                        attached = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        attached = false;
                        if (null != view)
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonData> item) {
                        if (null != view) {
                            if (item != null) {
                                if (1 == item.getCode()) {
                                    if (item.getData() != null) {
                                        List<CartoonInfo> list = item.getData().getList();
                                        if (list != null && list.size() > 0) {
                                            if (item.getData().getAd_item_config() == null || TextUtils.isEmpty(item.getData().getAd_item_config().getAd_code())) {
                                                attached = false;
                                                // Passes just the list to the view, unlike
                                                // loadIndex, which passes the whole data object.
                                                view.showCartoons(list);
                                            } else {
                                                applyCartoonData(item.getData());
                                            }
                                        } else {
                                            attached = false;
                                            view.showErrorView(-2, AdDataStore.getInstance().getStrings().getData_empty());
                                        }
                                    } else {
                                        attached = false;
                                        view.showErrorView(-2, AdDataStore.getInstance().getStrings().getData_empty());
                                    }
                                } else {
                                    attached = false;
                                    view.showErrorView(item.getCode(), item.getMessage());
                                }
                            } else {
                                attached = false;
                                view.showErrorView(-1, "请求失败,请检查网络状态");
                            }
                        } else {
                            attached = false;
                        }
                    }
                }));
    }

    /**
     * Loads one page of a category list; scene is sent as data_type. page is sent as a decimal
     * string, and isFirstIndex picks both the page size and data_scene.
     */
    @Override
    public void loadCartoonPage(String scene, int page, boolean isFirstIndex) {

        if (view == null) return;
        if (isRequesting()) return;
        attached = true;
        view.showLoading();
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonListUrl());
        params.put("data_type", scene);
        params.put("page", page +"");
        params.put("page_size", "6");
        params.put("page_size", !isFirstIndex ? "18" : "6");//加载第一页为6条,不是第一页就是18条
        params.put("data_scene", isFirstIndex ? "0" : "1");//0,加载第一页,1,非第一页
        addSubscription(ApiClient.newInstance()
                .fetchWithFlags(ApiEndpoints.getInstance().getCartoonListUrl(),
                        new TypeToken<ResultInfo<CartoonData>>() {
                        }.getType(), params,
                        isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonData>>() {
                    @Override
                    public void onCompleted() {
                        attached = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        attached = false;
                        if (null != view)
                            view.showErrorView(-1, "请求失败,请检查网络状态");
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonData> item) {
                        if (null != view) {
                            if (item != null) {
                                if (1 == item.getCode()) {
                                    if (item.getData() != null) {
                                        List<CartoonInfo> list = item.getData().getList();
                                        if (list != null && list.size() > 0) {
                                            // The same ad gate as the other loaders, routing to
                                            // applyCartoonData.
                                            if (item.getData().getAd_item_config() == null || TextUtils.isEmpty(item.getData().getAd_item_config().getAd_code())) {
                                                attached = false;
                                                view.showCartoons(list);
                                            } else {
                                                applyCartoonData(item.getData());
                                            }
                                        } else {
                                            attached = false;
                                            view.showErrorView(-2, AdDataStore.getInstance().getStrings().getData_empty());
                                        }
                                    } else {
                                        attached = false;
                                        view.showErrorView(-2, AdDataStore.getInstance().getStrings().getData_empty());
                                    }
                                } else {
                                    attached = false;
                                    view.showErrorView(item.getCode(), item.getMessage());
                                }
                            } else {
                                attached = false;
                                view.showErrorView(-1, "请求失败,请检查网络状态");
                            }
                        } else {
                            attached = false;
                        }
                    }
                }));
    }

}

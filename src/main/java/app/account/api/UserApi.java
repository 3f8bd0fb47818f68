/*
 * Sends each account, ad-record and unlock request to the server and turns the reply into
 * ApiCallback calls on the Android main thread. Each request builds a parameter map from getParams
 * for its endpoint, or from getCommonParams, then adds its own fields. It registers the resulting
 * RxJava subscription through addSubscription, along with the inherited isNetworkAvailable,
 * isShowingAd and isLocked values. A reply is a success only when ResultInfo.getCode() equals 1.
 * Other codes pass the server's code and message to onFailure, while transport errors and null
 * replies use code -1. Three replies also update shared state: reward tasks go to
 * RewardTaskManager, app config to AppConfigManager and ConfigManager, and user info to
 * UserManager.
 */
package app.account.api;

import android.text.TextUtils;

import app.api.ApiClient;
import app.api.ApiEndpoints;
import app.api.DeviceInfoProvider;
import app.appinfo.AppConfigManager;
import app.appinfo.AppVersionManager;
import app.base.BasePresenter;
import app.account.UserManager;
import app.config2.AppUtils;
import app.config2.ConfigManager;
import app.contract.ActionContract;
import app.account.callback.ApiCallback;
import app.reward.RewardTaskManager;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.https.url.result.ResultList;
import com.solbeno.red.Book;
import com.solbeno.red.books.entity.DeblockingProgress;
import com.solbeno.red.cartoons.entity.CartoonLockerStatus;
import com.solbeno.red.main.entity.AppConfig;
import com.solbeno.red.reward.data.RewardTask;
import com.solbeno.red.user.entity.ApiResult;
import com.solbeno.red.user.entity.UserInfo;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The endpoint each method calls is set by the ApiEndpoints getter it uses. For example,
 * requestUserInfo uses getConfigUrl and requestSoftList uses getUserInfoUrl.
 */
public class UserApi extends BasePresenter<ActionContract.ActionBaseView>
        implements ActionContract.ActionView<ActionContract.ActionBaseView> {

    /**
     * 获取奖励任务
     * @param num - 领取数量
     * @param callback - 回调
     */
    @Override
    public void requestCollect(String num, final ApiCallback callback) {
        // Starts from getCommonParams rather than an endpoint-specific getParams, and adds only
        // num.
        Map<String, String> params = getCommonParams();
        params.put("num", num);
        // fetchWithFlags is the variant with no getDeviceInfo argument; requestUserInfo uses it
        // too.
        addSubscription(ApiClient.newInstance().fetchWithFlags(
                ApiEndpoints.getInstance().getGuideAdUrl(),
                new TypeToken<ResultInfo<ResultList<RewardTask>>>() {}.getType(),
                params, isNetworkAvailable, isShowingAd, isLocked)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<ResultList<RewardTask>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            // Unlike the other requests, the exception's own message is passed on,
                            // and that message can be null.
                            callback.onFailure(-1, throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ResultList<RewardTask>> resultInfo) {
                        // The RewardTaskManager update below runs whether or not a callback was
                        // given, because each callback check sits inside its branch.
                        if (resultInfo != null) {
                            if (1 == resultInfo.getCode()) {
                                // 保存任务数据到RewardTaskManager
                                if (resultInfo.getData() != null && resultInfo.getData().getList() != null
                                        && resultInfo.getData().getList().size() > 0) {
                                    // Only the first task is kept. An empty or missing list on a
                                    // code-1 reply sets the stored task to null, so the previous
                                    // task does not survive it.
                                    RewardTaskManager.getInstance().setRewardTask(
                                            resultInfo.getData().getList().get(0));
                                } else {
                                    RewardTaskManager.getInstance().setRewardTask(null);
                                }
                                
                                if (callback != null) {
                                    // The callback receives the whole ResultList, not just the
                                    // stored first task.
                                    callback.onSuccess(resultInfo.getData());
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure(-1, "服务器返回数据格式不正确");
                            }
                        }
                    }
                })
        );

    }

    /**
     * 上报章节广告记录
     * @param bookId - 书籍ID
     * @param chapterId - 章节ID
     * @param type - 类型
     * @param callback - 回调
     */
    @Override
    public void requestAddRecord(String bookId, String chapterId, final String type, final ApiCallback callback) {
        // The same endpoint URL goes to both getParams and fetchWithUrl, and ad_type is fixed at
        // "4".
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getChapterAdvUrl());
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("type", type);
        params.put("ad_type","4");
        addSubscription(ApiClient.newInstance().fetchWithUrl(ApiEndpoints.getInstance().getChapterAdvUrl(),
                new TypeToken<ResultInfo<ApiResult>>() {}.getType(), params, getDeviceInfo(),
                isNetworkAvailable, isShowingAd, isLocked)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ApiResult> resultInfo) {
                        // With a null callback the reply is dropped, since this handler has no
                        // other effect.
                        if (callback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                    // onSuccess carries the type that was sent rather than the
                                    // ApiResult, so callers can tell which record kind succeeded.
                                    callback.onSuccess(type);
                                } else {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                callback.onFailure(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }

    /**
     * 上报广告
     * @param type - 类型
     * @param callback - 回调
     */
    @Override
    public void requestDetail(final String type, final ApiCallback callback) {
        // Handles replies the same way as requestAddRecord but sends no book or chapter IDs;
        // requestRecommend calls this with type "1".
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getItemAdvUrl());
        params.put("ad_type","4");
        params.put("type", type);
        addSubscription(ApiClient.newInstance().fetchWithUrl(ApiEndpoints.getInstance().getItemAdvUrl(),
                new TypeToken<ResultInfo<ApiResult>>() {
        }.getType(), params, getDeviceInfo(), isNetworkAvailable, isShowingAd, isLocked)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<ApiResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<ApiResult> resultInfo) {
                        if (callback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                        callback.onSuccess(type);
                                } else {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                callback.onFailure(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }

    /**
     * 获取应用配置
     * @param callback - 回调
     */
    @Override
    public void requestUserInfo(final ApiCallback callback) {
        // imeil carries UserManager's resolved device ID, which may be the Android ID fallback
        // that is not cached.
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getConfigUrl());
        params.put("channel", DeviceInfoProvider.getInstance().getChannel());
        params.put("imeil", UserManager.getInstance().getDeviceId());
        params.put("app_version", AppVersionManager.getInstance().getVersion());
        // This request alone adds subscribeOn(Schedulers.io()); the others set only observeOn
        // here.
        addSubscription(ApiClient.newInstance().fetchWithFlags(
                ApiEndpoints.getInstance().getConfigUrl(),
                new TypeToken<ResultInfo<AppConfig>>() {}.getType(),
                params, isNetworkAvailable, isShowingAd, isLocked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<AppConfig>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(-1, "请求失败,请检查网络状态");
                        }
                    }
                    @Override
                    public void onNext(ResultInfo<AppConfig> resultInfo) {
                        // The config is applied only when a callback was supplied, because the
                        // null-callback check wraps all the handling.
                        if (callback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                    // Code 1 with no data or no main_content is reported with the
                                    // server's own code, so callers can receive onFailure with
                                    // code 1.
                                    if (resultInfo.getData() != null && resultInfo.getData().getMain_content() != null) {
                                        // 保存配置到AppConfigManager
                                        AppConfigManager.getInstance().applyConfig(resultInfo.getData());
                                        // 保存配置到ConfigManager
                                        ConfigManager.getInstance().saveConfig(Book.getInstance().getContext(), resultInfo.getData());
                                        // Both managers are updated before onSuccess, so the
                                        // callback already sees the new config.
                                        callback.onSuccess(resultInfo.getData());
                                    } else {
                                        callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                    }
                                } else {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                callback.onFailure(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }
    
    /**
     * 用户登录
     * @param callback - 回调
     */
    @Override
    public void requestGuestLogin(final ApiCallback callback) {
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getGuestLoginUrl());
        // The same device ID is sent under two keys, equipment and device_id.
        params.put("equipment", UserManager.getInstance().getDeviceId());
        params.put("device_id", UserManager.getInstance().getDeviceId());
        addSubscription(ApiClient.newInstance().fetchWithUrl(
                ApiEndpoints.getInstance().getGuestLoginUrl(), new TypeToken<ResultInfo<UserInfo>>() {
        }.getType(), params, getDeviceInfo(), isNetworkAvailable, isShowingAd, isLocked)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(-1, "失败：请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> resultInfo) {
                        if (callback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                    // Code 1 with null data becomes failure -1; loginAndSync in
                                    // UserManager also checks the payload type before storing it.
                                    if (resultInfo.getData() != null) {
                                        callback.onSuccess(resultInfo.getData());
                                    }else {
                                        callback.onFailure(-1, "服务器返回数据格式不正确");
                                    }
                                } else {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                callback.onFailure(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }

    /**
     * 查询漫画解锁状态
     * @param id - 源ID
     * @param type - 类型
     * @param callback - 回调
     */
    @Override
    public void requestFollow(String id,String type, final ApiCallback callback) {
        // Unlike requestLike, a code-1 reply with null data still reaches onSuccess, as null.
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getCartoonFollowUrl());
        params.put("id", id);
        params.put("type", type);
        addSubscription(ApiClient.newInstance().fetchWithUrl(ApiEndpoints.getInstance().getCartoonFollowUrl(),
                new TypeToken<ResultInfo<CartoonLockerStatus>>() {
        }.getType(), params, getDeviceInfo(), isNetworkAvailable, isShowingAd, isLocked)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonLockerStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonLockerStatus> resultInfo) {
                        if (callback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                        callback.onSuccess(resultInfo.getData());
                                } else {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                callback.onFailure(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }
    
    /**
     * 检查版本
     * @param version - 版本
     * @param callback - 回调
     */
    @Override
    public void requestCartoonDetail(int version, final ApiCallback callback) {
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getVersionCompareUrl());
        // The int version is converted with AppUtils.intToString before being sent as app_version.
        params.put("app_version", AppUtils.getInstance().intToString(version));
        addSubscription(ApiClient.newInstance().fetchWithUrl(ApiEndpoints.getInstance().getVersionCompareUrl(),
                new TypeToken<ResultInfo<JsonObject>>() {
        }.getType(), params, getDeviceInfo(), isNetworkAvailable, isShowingAd, isLocked)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<JsonObject>>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(-1, "请求失败,请检查网络状态");
                        }
                    }
                    @Override
                    public void onNext(ResultInfo<JsonObject> resultInfo) {
                        if (callback != null) {
                            if (resultInfo != null) {
                                // Code 1 without data falls through to onFailure with the server's
                                // code, so onFailure can receive code 1.
                                if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                                    callback.onSuccess(resultInfo.getData());
                                } else {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                callback.onFailure(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }

    /**
     * 以类型"1"上报广告
     *
     * @param callback - 回调
     */
    @Override
    public void requestRecommend( final ApiCallback callback) {
        // Fixed type "1"; reportDefaultAd in UserManager does the same through reportAd.
        requestDetail("1", callback);
    }

    /**
     * 获取解锁进度
     * @param callback - 回调
     */
    @Override
    public void requestConfig(final ApiCallback callback) {
        // Adds only ad_type "4" to the parameters from getParams for the add-record endpoint.
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getAddRecordUrl());
        params.put("ad_type", "4");
        addSubscription(ApiClient.newInstance().fetchWithUrl(
                ApiEndpoints.getInstance().getAddRecordUrl(),
                new TypeToken<ResultInfo<DeblockingProgress>>() {
        }.getType(), params, getDeviceInfo(), isNetworkAvailable, isShowingAd, isLocked)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<DeblockingProgress>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<DeblockingProgress> resultInfo) {
                        if (callback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                        // Null data on a code-1 reply is passed to onSuccess as
                                        // is.
                                        callback.onSuccess(resultInfo.getData());
                                } else {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                callback.onFailure(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }

    /**
     * 查询解锁状态
     * @param id - 源ID
     * @param type - 类型
     * @param callback - 回调
     */
    @Override
    public void requestLike(String id, String type, final ApiCallback callback) {
        // Uses the add-video-num endpoint but parses the same CartoonLockerStatus type as
        // requestFollow.
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getAddVideoNumUrl());
        params.put("id", id);
        params.put("type", type);
        addSubscription(ApiClient.newInstance().fetchWithUrl(ApiEndpoints.getInstance().getAddVideoNumUrl(),
                new TypeToken<ResultInfo<CartoonLockerStatus>>() {
        }.getType(), params, getDeviceInfo(), isNetworkAvailable, isShowingAd, isLocked)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<CartoonLockerStatus>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(-1, "请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<CartoonLockerStatus> resultInfo) {
                        if (callback != null) {
                            if (resultInfo != null) {
                                // Stricter than requestFollow, because null data counts as a
                                // failure here.
                                if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                                        callback.onSuccess(resultInfo.getData());
                                } else {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                callback.onFailure(-1, "请求失败,请检查网络状态");
                            }
                        }
                    }
                }));
    }

    /**
     * 获取用户信息
     *
     * @param callback - 回调
     */
    @Override
    public void requestSoftList(final ApiCallback callback) {
        // Nothing is added beyond what getParams returns for the user-info endpoint.
        Map<String, String> params = getParams(ApiEndpoints.getInstance().getUserInfoUrl());
        addSubscription(ApiClient.newInstance().fetchWithUrl(ApiEndpoints.getInstance().getUserInfoUrl(),
                new TypeToken<ResultInfo<UserInfo>>() {
                }.getType(), params, getDeviceInfo(), isNetworkAvailable, isShowingAd, isLocked)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(-1, "失败：请求失败,请检查网络状态");
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> resultInfo) {
                        // The UserManager update below runs even when callback is null, because
                        // the null checks sit inside each branch.
                        if (resultInfo != null) {
                            // A reply is valid only with code 1, non-null data and a non-empty
                            // userid. For example, code 1 with an empty userid goes to
                            // onFailure(1, message) and leaves UserManager unchanged.
                            if (1 == resultInfo.getCode()
                                    && resultInfo.getData() != null
                                    && !TextUtils.isEmpty(resultInfo.getData().getUserid())) {
                                // 更新UserManager的用户信息
                                UserManager.getInstance().updateFromUserInfo(resultInfo.getData());
                                
                                if (callback != null) {
                                    callback.onSuccess(resultInfo.getData());
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            }
                        } else {
                            if (callback != null) {
                                // A null reply here reports a data-format message, while most
                                // other requests report a network message.
                                callback.onFailure(-1, "服务器返回数据格式不正确");
                            }
                        }
                    }
                }));
    }
}

/*
 * Holds the current user's identity, device identifiers and VIP and config values in one
 * process-wide instance, and forwards each account or ad request to a UserApi. The user ID,
 * nickname, avatar and OAID are written to PrefsHelper on every set. The user ID, nickname and
 * avatar are reloaded from it when the in-memory value is empty. VIP status, VIP info and config
 * are kept in memory only. The guest login and the user-info refresh both pass the returned
 * UserInfo to updateFromUserInfo before the caller's callback runs. The device ID is resolved on
 * first use from the OAID, a hardware ID or the Android ID, depending on the platform version.
 */
package app.account;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.config2.AppUtils;
import app.config2.PrefsHelper;
import app.contract.ActionContract;
import app.account.api.UserApi;
import app.account.callback.ApiCallback;

import com.solbeno.red.Book;
import com.solbeno.red.user.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户管理类
 * 单例模式，管理用户信息、设备信息、登录状态等
 * 提供统一的用户数据访问接口
 */
public class UserManager implements ActionContract.ActionBaseView {
    
    public static final String TAG = "a";
    
    // 单例实例
    public static volatile UserManager instance;
    
    // API实例
    public UserApi api;
    
    // 设备信息
    public String deviceId;
    /**
     * Cached OAID; getOaid fills it from preferences when it is empty and filters out
     * placeholder-looking values only when returning it.
     */
    public String oaid;
    
    // 用户信息
    public String userId;
    /**
     * Together with userId, these mirror the preference keys userid, nickname and avatar.
     */
    public String nickname;
    public String avatar;
    
    // 应用状态
    public String config;
    /**
     * Only the value "1" makes isVip true; like vip and config, it is set only from non-empty
     * UserInfo values or its setter.
     */
    public String vipStatus;
    public String vip;
    
    /**
     * 构造函数，创建API实例并绑定视图
     */
    public UserManager() {
        // A RuntimeException while building or attaching the API is printed and swallowed, which
        // can leave api null until getApi builds another.
        try {
            api = new UserApi();
            api.attachView(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地存储加载用户信息
     */
    private void loadFromPrefs() {
        // Overwrites all three identity fields at once, so a getter that finds its own field empty
        // also replaces the other two with their stored values.
        userId = PrefsHelper.getInstance().getString("userid");
        nickname = PrefsHelper.getInstance().getString("nickname");
        avatar = PrefsHelper.getInstance().getString("avatar");
    }

    /**
     * 获取UserManager单例实例（线程安全）
     */
    public static UserManager getInstance() {
        // Locks on every call, not only the first, so threads racing on first use cannot create
        // two managers.
        synchronized (UserManager.class) {
            if (instance == null) {
                instance = new UserManager();
            }
            return instance;
        }
    }

    /**
     * 获取API实例
     */
    private UserApi getApi() {
        // Fallback for when the constructor left api null; unlike the constructor, this path does
        // not call attachView.
        if (api == null) {
            api = new UserApi();
        }
        return api;
    }

    /**
     * 检查用户是否VIP
     * @return 是否VIP
     */
    public boolean isVip() {
        // Constant-first equals makes a null status read as not VIP: "1" gives true, while null,
        // "0" or "" give false.
        return "1".equals(getVipStatus());
    }


    // ==================== API调用方法 ====================
    
    /**
     * 用户登录和信息同步
     * @param callback 回调
     */
    public void loginAndSync(ApiCallback callback) {
        // Success is reported only for a UserInfo payload, and it is stored through
        // updateFromUserInfo first, so getters already return the new identity when the caller's
        // onSuccess runs. Any other payload becomes failure code -1.
        getApi().requestGuestLogin(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data != null && data instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) data;
                    updateFromUserInfo(userInfo);
                    if (callback != null) {
                        callback.onSuccess(userInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(-1, "登录失败");
                    }
                }
            }
            
            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
    
    /**
     * 获取应用配置
     * @param callback 回调
     */
    public void getAppConfig(ApiCallback callback) {
        // Delegates to requestUserInfo, which posts to the config endpoint and, on success,
        // applies the AppConfig to AppConfigManager and ConfigManager before calling back.
        getApi().requestUserInfo(callback);
    }
    
    /**
     * 刷新用户信息
     * @param callback 回调
     */
    public void refreshUserInfo(ApiCallback callback) {
        // requestSoftList reads the user-info endpoint and stores the reply through
        // updateFromUserInfo when it carries a non-empty userid.
        getApi().requestSoftList(callback);
    }
    
    /**
     * 获取奖励任务
     * @param num 数量
     * @param callback 回调
     */
    public void getRewardTasks(String num, ApiCallback callback) {
        // The first returned task is kept in RewardTaskManager, and an empty list resets it to
        // null.
        getApi().requestCollect(num, callback);
    }
    
    /**
     * 上报章节广告记录
     * @param bookId 书籍ID
     * @param chapterId 章节ID
     * @param type 类型
     * @param callback 回调
     */
    public void unlockChapterByAd(String bookId, String chapterId, String type, ApiCallback callback) {
        // On success the callback receives the type string that was sent, not any server data.
        getApi().requestAddRecord(bookId, chapterId, type, callback);
    }
    
    /**
     * 查询解锁状态
     * @param id 源ID
     * @param type 类型
     * @param callback 回调
     */
    public void queryLockerStatus(String id, String type, ApiCallback callback) {
        // Fails when the server reports code 1 with no data, whereas queryCartoonLockerStatus
        // passes null data to onSuccess.
        getApi().requestLike(id, type, callback);
    }
    
    /**
     * 查询漫画解锁状态
     * @param id 源ID
     * @param type 类型
     * @param callback 回调
     */
    public void queryCartoonLockerStatus(String id, String type, ApiCallback callback) {
        getApi().requestFollow(id, type, callback);
    }
    
    /**
     * 以类型"1"上报广告
     * @param callback 回调
     */
    public void reportDefaultAd(ApiCallback callback) {
        reportAd("1", callback);
    }
    
    /**
     * 上报广告
     * @param type 类型
     * @param callback 回调
     */
    public void reportAd(String type, ApiCallback callback) {
        // requestDetail sends ad_type "4" with this type and hands the same type back to
        // onSuccess.
        getApi().requestDetail(type, callback);
    }
    
    /**
     * 检查版本
     * @param version 版本
     * @param callback 回调
     */
    public void checkVersion(int version, ApiCallback callback) {
        // The reply's raw JsonObject reaches onSuccess only when code is 1 and data is present.
        getApi().requestCartoonDetail(version, callback);
    }
    
    /**
     * 获取解锁进度
     * @param callback 回调
     */
    public void getDeblockingProgress(ApiCallback callback) {
        // Posts to the add-record endpoint and returns a DeblockingProgress, which may be null
        // even on success.
        getApi().requestConfig(callback);
    }
    // ==================== 数据管理方法 ====================
    
    /**
     * 获取设备ID
     * @return 设备ID
     */
    public String getDeviceId() {
        // A cached ID returns at once; the Android ID fallback below is never stored, so it is
        // read again on each call until deviceId gets a value.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        
        String oaid = getOaid();
        
        // Android 10及以上使用OAID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 on, no hardware ID is tried, so without an OAID deviceId stays empty
            // here.
            if (!TextUtils.isEmpty(oaid)) {
                deviceId = oaid;
            }
        } else {
            // Android 9及以下优先使用设备标识，其次OAID
            String hardwareId = AppUtils.getInstance().getDeviceId(Book.getInstance().getContext());
            // A hardware ID of "0" counts as absent. For example, on API 28 with hardware ID "0"
            // and no OAID, both branches are skipped and the Android ID is returned.
            if (!TextUtils.isEmpty(hardwareId) && !"0".equals(hardwareId)) {
                deviceId = hardwareId;
            } else if (!TextUtils.isEmpty(oaid)) {
                deviceId = oaid;
            }
        }
        
        // 如果都为空，使用Android ID（不缓存）
        if (TextUtils.isEmpty(deviceId)) {
            return getAndroidId(Book.getInstance().getApplicationContext());
        }
        return deviceId;
    }

    
    /**
     * 设置OAID
     * @param oaid OAID
     */
    public void setOaid(String oaid) {
        // Stored as given; placeholder filtering happens only when getOaid reads it.
        this.oaid = oaid;
        PrefsHelper.getInstance().putString("oaid", oaid);
    }
    
    /**
     * 获取OAID
     * @return OAID
     */
    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            // Preferences are read only when the cached value is empty, and the result stays
            // cached even when it is filtered out below.
            oaid = PrefsHelper.getInstance().getString("oaid");
        }
        // Empty, "0" or any value containing "0000" returns null. For example, "ab0000cd" is
        // rejected.
        if (TextUtils.isEmpty(oaid) || oaid.contains("0000") || "0".equals(oaid)) {
            return null;
        }
        return oaid;
    }
    
    /**
     * 获取Android ID
     * @param context 上下文
     * @return Android ID
     */
    public String getAndroidId(Context context) {
        // Reads the secure setting under the key android_id, so context must be non-null.
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }
    
    /**
     * 设置用户ID
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        // Memory and the userid preference are set together, so a later loadFromPrefs returns this
        // same value.
        this.userId = userId;
        PrefsHelper.getInstance().putString("userid", userId);
    }
    
    /**
     * 获取用户ID
     * @return 用户ID
     */
    public String getUserId() {
        // Empty, not only null, triggers a reload, so after clearUserInfo every call reads
        // preferences again until a new ID is set.
        if (TextUtils.isEmpty(userId)) {
            loadFromPrefs();
        }
        return userId;
    }
    
    /**
     * 设置昵称
     * @param nickname 昵称
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
        PrefsHelper.getInstance().putString("nickname", nickname);
    }
    
    /**
     * 获取昵称
     * @return 昵称
     */
    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            loadFromPrefs();
        }
        return nickname;
    }
    
    /**
     * 设置头像
     * @param avatar 头像URL
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
        PrefsHelper.getInstance().putString("avatar", avatar);
    }
    
    /**
     * 获取头像
     * @return 头像URL
     */
    public String getAvatar() {
        if (TextUtils.isEmpty(avatar)) {
            loadFromPrefs();
        }
        return avatar;
    }


    
    /**
     * 设置VIP状态
     * @param vipStatus VIP状态
     */
    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }
    
    /**
     * 获取VIP状态
     * @return VIP状态
     */
    public String getVipStatus() {
        return vipStatus;
    }
    
    /**
     * 设置配置信息
     * @param config 配置信息
     */
    public void setConfig(String config) {
        this.config = config;
    }
    
    /**
     * 获取配置信息
     * @return 配置信息
     */
    public String getConfig() {
        return config;
    }
    
    /**
     * 设置VIP信息
     * @param vip VIP信息
     */
    public void setVip(String vip) {
        this.vip = vip;
    }
    
    /**
     * 获取VIP信息
     * @return VIP信息
     */
    public String getVip() {
        return vip;
    }


    
    /**
     * 从UserInfo对象更新所有信息
     * @param userInfo 用户信息对象
     */
    public void updateFromUserInfo(UserInfo userInfo) {
        // A null UserInfo leaves every field unchanged.
        if (userInfo == null) {
            return;
        }
        
        // The three identity fields are always overwritten and persisted, even when the server
        // sends null or empty values.
        setUserId(userInfo.getUserid()); // UserInfo中是userid!!
        setNickname(userInfo.getNickname());
        setAvatar(userInfo.getAvatar());
        
        // These fields change only for non-empty values, so an empty is_vip keeps the previous VIP
        // status instead of clearing it.
        if (!TextUtils.isEmpty(userInfo.getIs_vip())) {
            setVipStatus(userInfo.getIs_vip());
        }
        
        if (!TextUtils.isEmpty(userInfo.getConfig())) {
            setConfig(userInfo.getConfig());
        }
        
        if (!TextUtils.isEmpty(userInfo.getVip())) {
            setVip(userInfo.getVip());
        }
    }
    
    /**
     * 重新从本地存储加载用户信息
     */
    public synchronized void reloadUserInfo() {
        // The lock only orders calls to this method; the getters call loadFromPrefs without it.
        loadFromPrefs();
    }
    
    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        // OAID, device ID, VIP status, VIP info and config are left as they are.
        userId = null;
        nickname = null;
        avatar = null;
        PrefsHelper.getInstance().putString("userid", "");
        PrefsHelper.getInstance().putString("nickname", "");
        PrefsHelper.getInstance().putString("avatar", "");
    }
    
    /**
     * 获取额外的API请求参数（返回空表）
     */
    public Map<String, String> getExtraParams() {
        // A new map is returned on each call, so callers can add entries without affecting each
        // other.
        return new HashMap<>();
    }
    
    // ==================== ActionBaseView接口实现 ====================
    
    @Override
    public void showErrorView(int errorCode, String errorMsg) {
    }

    /**
     * 登录，同loginAndSync
     */
    public void login(ApiCallback callback) {
        loginAndSync(callback);
    }


    
    /**
     * 检查是否启用调试模式
     * @return 始终为false
     */
    public boolean isDebugMode() {
        // Fixed false, whatever the build.
        return false;
    }
}

/*
 * Builds the device and app parameters that BaseApiClient installs as SDK defaults before each
 * request. Each getDeviceParams call creates a new map from Build fields, UserManager, AppUtils
 * and the packaged ApkConfig. When no ApkConfig is found it falls back to the channel name from
 * manifest meta-data.
 */
package app.api;

import android.text.TextUtils;

import app.account.UserManager;
import app.appinfo.AppVersionManager;
import app.config2.AppUtils;

import com.solbeno.red.Book;
import com.solbeno.red.main.entity.ApkConfig;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoProvider {
    public static volatile DeviceInfoProvider instance;

    /**
     * Cached CHANNEL_NAME meta-data, loaded by the first getChannel call that finds no site id in
     * ApkConfig.
     */
    public String channel;

    public static DeviceInfoProvider getInstance() {
        synchronized (DeviceInfoProvider.class) {
            if (instance == null)
                instance = new DeviceInfoProvider();
        }
        return instance;
    }

    /**
     * Skips null and empty values, so those keys are left out of the map rather than sent blank.
     */
    private void putIfNotEmpty(Map<String, String> m, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            m.put(key, value);
        }
    }

    public String getChannel() {
        ApkConfig apkConfig = AppUtils.getInstance().getApkConfig(Book.getInstance().getContext());
        if (null != apkConfig && !TextUtils.isEmpty(apkConfig.getSite_id())) {
            return apkConfig.getSite_id();
        } else {
            if (TextUtils.isEmpty(channel)) {
                channel = AppUtils.getInstance().getMetaData(Book.getInstance().getContext(), "CHANNEL_NAME");
            }
            return channel;
        }
    }

    public Map<String, String> getDeviceParams() {
        Map<String, String> params = new HashMap<>();
        String device = "";
        // The brand is omitted when the model already contains it, and this check is
        // case-sensitive. Example: brand Foo, model Foo X1 and release 13 give Foo X1 13; model X1
        // also gives Foo X1 13.
        if (android.os.Build.MODEL.contains(android.os.Build.BRAND)) {
            device += android.os.Build.MODEL;// 手机型号
        } else {
            device += android.os.Build.BRAND;// 手机品牌
            device += " ";
            device += android.os.Build.MODEL; // 手机型号
        }
        device += " ";
        device += android.os.Build.VERSION.RELEASE;// 系统版本

        params.put("device_id", UserManager.getInstance().getDeviceId());
        params.put("package_name", AppUtils.getInstance().getPackageName());
        // device_id and imeil carry the same value.
        params.put("imeil", UserManager.getInstance().getDeviceId());
        params.put("sys_version", device);
        params.put("app_version", AppUtils.getInstance().getVersionCode() + "");

        ApkConfig apkConfig = AppUtils.getInstance().getApkConfig(Book.getInstance().getContext());
        if (apkConfig != null) {
            putIfNotEmpty(params, "site_id", apkConfig.getSite_id());
            putIfNotEmpty(params, "soft_id", apkConfig.getSoft_id());
            putIfNotEmpty(params, "node_id", apkConfig.getNode_id());
            putIfNotEmpty(params, "node_url", apkConfig.getNode_url());
        } else {
            // Without ApkConfig, site_id comes from the channel and soft_id is fixed at 0, while
            // node_id and node_url are left out.
            putIfNotEmpty(params, "site_id", getChannel());
            params.put("soft_id", "0");
        }
        params.put("app_name", AppVersionManager.getInstance().getAppName());
        params.put("androidosv", "" + android.os.Build.VERSION.SDK_INT);
        params.put("msaoaid",UserManager.getInstance().getOaid());

        return params;
    }
}

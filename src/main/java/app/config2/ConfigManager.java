/*
 * Saves the server configuration as Gson JSON under one preference key and reads it back. Saving
 * ignores a null config. Loading returns null when nothing is stored, when the stored string is
 * empty, or when parsing throws; the exception is printed and not rethrown.
 */
package app.config2;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solbeno.red.main.entity.AppConfig;

/**
 * 服务端配置的保存与读取（PrefsHelper 中的 JSON）
 */
public class ConfigManager {

    public static final String KEY_APP_CONFIG = "app_config";
    public static volatile ConfigManager instance;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void saveConfig(Context context, AppConfig config) {
        if (config != null) {
            PrefsHelper.getInstance().putString(KEY_APP_CONFIG, new Gson().toJson(config));
        }
    }

    public AppConfig loadConfig(Context context) {
        try {
            String json = PrefsHelper.getInstance().getString(KEY_APP_CONFIG, null);
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, AppConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Holds the shared insert-ad scene and window app info in one instance, and passes each new
 * AppConfig both to AppUtils and to the ad configuration store.
 */
package app.appinfo;

import ad.manager.AdConfigManager;
import app.config2.AppUtils;

import com.solbeno.red.main.entity.AppConfig;
import com.solbeno.red.main.entity.ConfigAdScene;
import com.solbeno.red.mode.data.WindowAppInfo;

public class AppConfigManager {

    public ConfigAdScene adScene;
    public WindowAppInfo windowAppInfo;
    public volatile static AppConfigManager instance;

    public static AppConfigManager getInstance() {
        synchronized (AppConfigManager.class) {
            if (instance == null) {
                instance = new AppConfigManager();
            }
            return instance;
        }
    }

    public WindowAppInfo getWindowAppInfo() {
        return windowAppInfo;
    }

    public ConfigAdScene getAdScene() {
        // Resolved only once. After the first call the cached scene is returned even when
        // applyConfig later stores a new AppConfig, unless setAdScene replaces it.
        if (adScene == null) {
            adScene = AppUtils.getInstance().getAppConfig().getInsert_ad_scene();
        }

        // Falls back to an empty ConfigAdScene, so this method never returns null.
        if (adScene == null) {
            adScene = new ConfigAdScene();
        }
        return adScene;
    }

    public void applyConfig(AppConfig appConfig) {
        AppUtils.getInstance().setAppConfig(appConfig);
        AdConfigManager.getInstance().saveAdvConfig(appConfig.getAd_code_config());
    }

    public void updateConfig(AppConfig appConfig) {
        applyConfig(appConfig);
    }

    public void setWindowAppInfo(WindowAppInfo windowAppInfo) {
        this.windowAppInfo = windowAppInfo;
    }

    public void setAdScene(ConfigAdScene adScene) {
        this.adScene = adScene;
    }
}

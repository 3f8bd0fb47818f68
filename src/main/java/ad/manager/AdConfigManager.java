/*
 * Chooses ad slot settings for each ad format from a loaded or cached configuration, and forwards
 * display and preload requests to AdManager. loadAdvConfig fills the shared advConfig field. It
 * tries ConfigManager first, then the JSON saved under the "code_config" preference, then an empty
 * AdvPostConfig, and keeps the result for later calls. Each get*Config call passes one format's
 * candidate list to pickWeighted, which draws a fresh random number, so repeated calls can return
 * different entries. The get*Code methods read the ad code off that pick.
 */
package ad.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeno.red.Book;
import com.solbeno.red.main.entity.AppConfig;
import com.solbeno.red.mode.data.AdvPostConfig;
import com.solbeno.red.mode.data.PostConfig;

import java.util.List;

import app.appinfo.AppConfigManager;
import app.config2.ConfigManager;
import app.config2.PrefsHelper;

public final class AdConfigManager {

    /**
     * Created lazily in getInstance with double-checked locking; volatile so other threads see the
     * fully built object.
     */
    public static volatile AdConfigManager instance;

    /**
     * Cached configuration, filled by loadAdvConfig or saveAdvConfig; loadAdvConfig leaves it
     * non-null whenever it returns.
     */
    public AdvPostConfig advConfig;
    public Activity mainActivity;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public PostConfig getBannerConfig() {
        return pickWeighted(loadAdvConfig().getAd_banner());
    }

    public PostConfig getFullConfig() {
        return pickWeighted(loadAdvConfig().getAd_full());
    }

    public PostConfig getInsertConfig() {
        return pickWeighted(loadAdvConfig().getAd_insert());
    }

    public PostConfig getRewardConfig() {
        return pickWeighted(loadAdvConfig().getAd_reward());
    }

    public PostConfig getSplashConfig() {
        return pickWeighted(loadAdvConfig().getAd_splash());
    }

    public PostConfig getStreamConfig() {
        return pickWeighted(loadAdvConfig().getAd_stream());
    }

    public String getBannerCode() {
        PostConfig config = getBannerConfig();
        // When no entry is drawn, pickWeighted still returns an empty PostConfig rather than null,
        // so the result is whatever code that empty object holds.
        if (config != null) {
            return config.getAd_code();
        }
        return null;
    }

    public String getInsertCode() {
        PostConfig config = getInsertConfig();
        if (config != null) {
            return config.getAd_code();
        }
        return null;
    }

    public String getRewardCode() {
        PostConfig config = getRewardConfig();
        if (config != null) {
            return config.getAd_code();
        }
        return null;
    }

    public String getSplashCode() {
        PostConfig config = getSplashConfig();
        if (config != null) {
            return config.getAd_code();
        }
        return null;
    }

    public String getSplashAdId() {
        // Same weighted draw as getSplashCode, so each call may return a different splash code.
        return getSplashCode();
    }

    /**
     * 主界面预加载的广告位：热启动开屏
     */
    public String getMainAdId() {
        return getSplashCode();
    }

    public void bindActivity(Activity activity) {
        this.mainActivity = activity;
    }

    public String getStreamCode() {
        PostConfig config = getStreamConfig();
        if (config != null) {
            return config.getAd_code();
        }
        return null;
    }

    public AdvPostConfig loadAdvConfig() {
        // ConfigManager is consulted only while nothing is cached. A non-null AppConfig also
        // refreshes AppConfigManager and persists its ad code section through saveAdvConfig.
        if (advConfig == null) {
            AppConfig config = ConfigManager.getInstance().loadConfig(Book.getInstance().getContext());
            if (config != null) {
                AppConfigManager.getInstance().updateConfig(config);
                saveAdvConfig(config.getAd_code_config());
            }
        }
        // Reached when ConfigManager returned null or its config had no ad code section; falls
        // back to the JSON last written by saveAdvConfig.
        if (advConfig == null) {
            String json = PrefsHelper.getInstance().getString("code_config", null);
            if (!TextUtils.isEmpty(json)) {
                advConfig = new Gson().fromJson(json, new TypeToken<AdvPostConfig>() {
                }.getType());
            }
        }
        // Final fallback so the returned value is never null.
        if (advConfig == null) {
            advConfig = new AdvPostConfig();
        }
        return advConfig;
    }

    /**
     * Cumulative weighted draw over the entries' prob strings. Example: with probs "0.3" and "0.7"
     * and a draw of 0.5, the first entry is passed at 0.3 and the second is copied at cumulative
     * 1.0. An unparsable prob counts as 1.0, which covers any remaining draw because Math.random()
     * is below 1. If the weights sum below the draw, or the list is null or empty, an empty
     * PostConfig is returned.
     */
    public PostConfig pickWeighted(List<PostConfig> list) {
        // The returned object is a fresh PostConfig whose fields are set from the chosen item, so
        // callers can change it without touching the cached list.
        PostConfig config = new PostConfig();
        double random = Math.random();
        double cumulative = 0.0d;
        if (list != null && list.size() > 0) {
            for (PostConfig item : list) {
                cumulative += AdDataStore.getInstance().parseProbability(item.getProb(), 1.0d);
                if (random <= cumulative) {
                    config.setAd_source(item.getAd_source());
                    config.setAd_type(item.getAd_type());
                    config.setAd_code(item.getAd_code());
                    config.setShow_index(item.getShow_index());
                    config.setProb(item.getProb());
                    return config;
                }
            }
        }
        return config;
    }

    public void showBannerAd(Activity activity) {
        AdManager.getInstance().showInterstitial(activity, getInsertCode(), null);
    }

    public void showRewardAd(Activity activity) {
        AdManager.getInstance().showRewardVideo(activity, getRewardCode(), null);
    }

    public boolean isValidConfig(PostConfig config) {
        // A config is usable only when both its source and its code are non-empty.
        return config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code());
    }

    public void preloadAds() {
        AdManager.getInstance().preloadAll();
    }

    public void saveAdvConfig(AdvPostConfig config) {
        // Assigned before the null check, so passing null clears the cache and the next
        // loadAdvConfig consults its sources again, while the stored JSON stays.
        this.advConfig = config;
        if (config != null) {
            String json = new Gson().toJson(config);
            PrefsHelper.getInstance().putString("code_config", json);
        }
    }

}

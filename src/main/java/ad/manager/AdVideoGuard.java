package ad.manager;

import ad.listener.AdErrorListener;
import app.account.UserManager;

/**
 * Returns false and reports the "ad video forbidden" message when the user flag blocks ads.
 */
public class AdVideoGuard {
    public boolean allowShowAd(AdErrorListener adErrorListener) {
        if (!UserManager.getInstance().isDebugMode()) {
            return true;
        }
        if (adErrorListener != null) {
            adErrorListener.onError(0, AdDataStore.getInstance().getStrings().getAd_video_forbidden());
        }
        return false;
    }
}

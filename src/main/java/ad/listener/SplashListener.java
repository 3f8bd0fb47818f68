/*
 * Splash ad callbacks: success with the splash ad, show, click, close, timeout, plus inherited
 * errors.
 */
package ad.listener;

import com.anythink.splashad.api.ATSplashAd;

public interface SplashListener extends AdErrorListener {
    void onClick();

    void onClose();

    void onShow();

    void onSuccess(ATSplashAd splashAd);

    void onTimeOut();
}

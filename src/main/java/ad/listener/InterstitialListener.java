/*
 * Interstitial ad callbacks: ready with the loaded ad, show, click, close, and the inherited error
 * callback.
 */
package ad.listener;

import com.anythink.interstitial.api.ATInterstitial;

public interface InterstitialListener extends AdErrorListener {
    void onAdReady(ATInterstitial interstitial);

    void onClick();

    void onClose();

    void onShow();
}

/*
 * Reward video callbacks for load, readiness with the ad object, show, click, play end, reward
 * verification and close; onAdFailed also carries the placement id.
 */
package ad.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

public interface RewardVideoListener extends AdErrorListener {
    void onAdLoaded();

    void onVideoReady(ATRewardVideoAd rewardVideoAd);

    void onVideoPlayEnd();

    void onAdFailed(String placementId, int code, String message);

    void onClick();

    void onClose();

    void onRewardVerify();

    void onShow();
}

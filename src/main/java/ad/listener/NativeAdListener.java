/*
 * Callbacks that deliver a loaded native loader or a banner view, a close event, and inherited
 * error reports.
 */
package ad.listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;

public interface NativeAdListener extends AdErrorListener {
    void onNativeLoaded(ATNative nativeLoader);

    void onBannerLoaded(ATBannerView bannerView);

    void onClose();
}

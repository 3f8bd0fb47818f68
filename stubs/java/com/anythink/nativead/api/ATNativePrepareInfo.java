// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ExpressAdView):
// what NativeAd.prepare() binds; the stand-in binds the whole rendered view.
package com.anythink.nativead.api;

public class ATNativePrepareInfo {
}

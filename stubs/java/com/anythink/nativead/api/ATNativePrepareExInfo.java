// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ExpressAdView).
package com.anythink.nativead.api;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
}

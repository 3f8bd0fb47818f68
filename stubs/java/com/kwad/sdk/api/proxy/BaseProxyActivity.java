// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.*), written from its callers (RewardActivity checks
// `instanceof` to find the activity that plays a Kuaishou video): the SDK's proxy activity. The stand-in
// ads play no video, so nothing starts it.
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}

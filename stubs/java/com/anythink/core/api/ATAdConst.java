// Stand-in for the AnyThink (TopOn) ad SDK (com.anythink.*), written from its callers (ad.manager.AdManager):
// keys of the local extra map (ad size in px).
package com.anythink.core.api;

public class ATAdConst {

    public static class KEY {
        public static final String AD_WIDTH = "key_width";
        public static final String AD_HEIGHT = "key_height";
    }
}

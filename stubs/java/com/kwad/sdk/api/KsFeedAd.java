// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.*), written from its callers (entity fields only:
// BookCategory, CartoonInfo, IndexDatatItem): a feed ad; nothing calls a member of it.
package com.kwad.sdk.api;

public interface KsFeedAd {
}

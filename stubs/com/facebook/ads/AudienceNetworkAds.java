// Stand-in for the Audience Network ad SDK (see README): it has no ad server and never shows an ad.
package com.facebook.ads;

import android.content.Context;

/** Starts the SDK; here there is nothing to start. */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * The body is empty, whereas the SDK's initialize sets up Audience Network.
     */
    public static void initialize(Context context) {
    }
}

// Stand-in for the Audience Network ad SDK (see README): it has no ad server and never shows an ad.
package com.facebook.ads;

/** Why an ad did not load. */
public class AdError {
    /** No ad was there to show: what every load answers here. */
    public static final AdError NO_FILL = new AdError();

    /**
     * Unlike the SDK's AdError, this one carries no error code or message.
     */
    private AdError() {
    }
}

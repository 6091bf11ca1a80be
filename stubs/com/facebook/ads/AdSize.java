// Stand-in for the Audience Network ad SDK (see README): it has no ad server and never shows an ad.
package com.facebook.ads;

/** The size of a banner. */
public final class AdSize {
    /**
     * Unlike the SDK's AdSize, this one holds no width or height.
     */
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}

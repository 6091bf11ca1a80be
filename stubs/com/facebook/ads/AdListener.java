// Stand-in for the Audience Network ad SDK (see README): it has no ad server and never shows an ad.
package com.facebook.ads;

/** The callbacks of an ad's life. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}

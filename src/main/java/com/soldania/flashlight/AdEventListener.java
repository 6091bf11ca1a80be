/*
 * Receives the ad view's error, load, click and impression callbacks; every one of them is empty,
 * so ad events leave the activity unchanged.
 */
package com.soldania.flashlight;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class AdEventListener implements AdListener {
    final MainActivity activity;

    AdEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

}

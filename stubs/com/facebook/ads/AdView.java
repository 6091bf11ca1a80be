// Stand-in for the Audience Network ad SDK (see README): it has no ad server and never shows an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view, since no ad is ever loaded into it. */
public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        // placementId and adSize are ignored here, while the SDK's banner uses them to request and
        // size an ad.
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** There is no ad server: a listener that is set is told that no ad was there. */
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Drops the listener, the only thing that this banner holds. */
    public void destroy() {
        listener = null;
    }
}

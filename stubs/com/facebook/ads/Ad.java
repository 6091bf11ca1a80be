// Stand-in for the Audience Network ad SDK (see README): it has no ad server and never shows an ad.
package com.facebook.ads;

/** An ad unit, as handed to an {@link AdListener}. */
public interface Ad {
}

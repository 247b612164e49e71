// Stand-in for Facebook Audience Network's ad listener base class; the stand-in ads never call it.
package com.facebook.ads;

public abstract class AbstractAdListener {

    public void onAdLoaded(Ad ad) {
    }

    public void onError(Ad ad, AdError adError) {
    }
}

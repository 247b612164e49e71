// Stand-in for Facebook Audience Network's native ad listener; the stand-in ads never call it.
package com.facebook.ads;

public interface NativeAdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void e(Ad ad);
}

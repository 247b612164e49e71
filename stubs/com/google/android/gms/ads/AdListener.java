// Stand-in for Google Mobile Ads' ad listener; the stand-in ads never call it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void onAdLoaded() {
    }
}

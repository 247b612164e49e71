// Stand-in for Google Mobile Ads' interstitial: it never loads, so nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike Google's after an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

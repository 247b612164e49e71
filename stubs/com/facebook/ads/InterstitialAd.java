// Stand-in for Facebook Audience Network's interstitial: a() (load) serves no ad, b() (show) shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AbstractAdListener listener) {
    }

    public void a() {
    }

    public void b() {
    }
}

// Stand-in for Facebook Audience Network's native ad: it never loads, so no listener is called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd {

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    /** Serves no ad. */
    public void loadAd() {
    }

    public void destroy() {
    }

    /**
     * Always null; Facebook's NativeAd returns the loaded ad's title.
     */
    public String getAdTitle() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public void registerViewForInteraction(View container, MediaView mediaView, AdIconView iconView,
            List<View> clickableViews) {
    }
}

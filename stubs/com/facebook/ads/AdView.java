// Stand-in for Facebook Audience Network's banner view: an empty view that never receives an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Serves no ad. */
    public void loadAd() {
    }

    public void destroy() {
    }
}

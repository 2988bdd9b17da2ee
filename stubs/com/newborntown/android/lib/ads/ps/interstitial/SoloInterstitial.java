// Stand-in for the ad SDK, which no registry serves: ad services are not rebuilt here. An ad
// counts as loaded at once, so the callers' show paths run; show() displays nothing.
package com.newborntown.android.lib.ads.ps.interstitial;

import android.content.Context;

public class SoloInterstitial {

    public static SoloInterstitial getInstance() {
        return new SoloInterstitial();
    }

    public void loadAds(Context context, String placementId, SoloInterstitialListener listener) {
        listener.onAdsLoaded();
    }

    public void show() {
    }

    public void destroy() {
    }
}

// Stand-in for the ad SDK, which no registry serves: ad services are not rebuilt here.
package com.newborntown.android.lib.ads.ps.interstitial;

public interface SoloInterstitialListener {
    void onAdsLoaded();

    void onAdsClosed();

    void onLoadAdsError(String error);

    void onAdsClick();
}

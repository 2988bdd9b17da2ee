// Stand-in for the ad SDK, which no registry serves: ad services are not rebuilt here.
package com.newborntown.android.lib.ads.ps;

import android.content.Context;

public final class SoloAds {

    private SoloAds() {
    }

    /** The real SDK registers the app id with its ad service; the stand-in has none to reach. */
    public static void init(Context context, String appId) {
    }
}

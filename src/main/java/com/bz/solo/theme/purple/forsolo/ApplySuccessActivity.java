/*
 * Shows the screen that follows a theme apply. onCreate inflates the layout, caches its views and
 * reads a header dimension. It then requests an interstitial ad that is shown as soon as it
 * finishes loading. A tap on the stars view opens the store listing for the launcher package, with
 * a toast when no app can handle the store link. The interstitial obtained in showAds is released
 * in onDestroy, and a Home key press calls into ThemeUtils to start the launcher when it reports
 * the launcher running.
 */
package com.bz.solo.theme.purple.forsolo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bz.solo.theme.purple.R;
import com.bz.solo.theme.purple.utils.ThemeUtils;
import com.bz.solo.theme.purple.view.AnimatedTopLayout;
import com.bz.solo.theme.purple.view.MyScrollView;
import com.newborntown.android.lib.ads.ps.interstitial.SoloInterstitial;
import com.newborntown.android.lib.ads.ps.interstitial.SoloInterstitialListener;

public class ApplySuccessActivity extends FragmentActivity implements View.OnClickListener {
    private MyScrollView mHomePageScrollView;
    private ImageView mSuccessImg;
    private TextView mResultView;
    private int mTempScrollY;
    private int mMinHeaderTranslation;
    private AnimatedTopLayout mResultTopLayout;
    private LinearLayout mNativeAdContainer;
    private LinearLayout mMutilAdsContainer;
    private View nativeAdView;
    private boolean isAdLoad;
    private ImageView mAdImage;
    private SoloInterstitial soloInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform throws once
        // content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_apply_success);
        initView();
        initData();
        // The ad is requested last, after every view has been looked up.
        showAds();
    }

    private void showAds() {
        // The instance comes from getInstance, and this same field is destroyed in onDestroy, so
        // this activity handles its teardown.
        soloInterstitial = SoloInterstitial.getInstance();
        // Only onAdsLoaded acts, and it shows the ad at once, so load errors, closes and clicks
        // leave the screen unchanged.
        soloInterstitial.loadAds(this, "YOUR_APPLY_SUCCESS_INTERSTITIAL_ID", new SoloInterstitialListener() {
            @Override
            public void onAdsLoaded() {
                soloInterstitial.show();
            }

            @Override
            public void onAdsClosed() {

            }

            @Override
            public void onLoadAdsError(String error) {

            }

            @Override
            public void onAdsClick() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys go straight to super, and a Home press is also passed on after the launcher
        // call, so default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            if (ThemeUtils.isSoloLauncherRunning(this)) {
                ThemeUtils.startSoloLauncher(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        mResultTopLayout = findViewById(R.id.resultpage_top_diy_layout);
        mSuccessImg = findViewById(R.id.animated_logo);
        mHomePageScrollView = findViewById(R.id.homepage_scrollView);
        // The result text is looked up inside the top layout rather than the whole window.
        mResultView = mResultTopLayout.findViewById(R.id.animated_text);
        mNativeAdContainer = findViewById(R.id.native_ad_container);
        mMutilAdsContainer = findViewById(R.id.mutil_native_ads_container);
        // Inflated with no parent, so the view stays detached and the root's XML layout params are
        // not applied.
        nativeAdView = LayoutInflater.from(this).inflate(R.layout.shuffle_ad_layout, null);
        mAdImage = nativeAdView.findViewById(R.id.ad_image);

        findViewById(R.id.stars).setOnClickListener(this);
    }

    private void initData() {
        // Pixel size of the header height, taken from the dimension resource.
        mMinHeaderTranslation = getResources().getDimensionPixelSize(R.dimen.animated_top_layout_height);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stars:
                try {
                    // A market: link needs a store app to handle it. When none is installed,
                    // startActivity throws ActivityNotFoundException, which is caught below and
                    // turned into a toast.
                    Uri u = Uri.parse("market://details?id=home.solo.launcher.free");
                    Intent market = new Intent(Intent.ACTION_VIEW, u);
                    startActivity(market);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, R.string.market_not_found, Toast.LENGTH_SHORT).show();
                }
                break;
            default: {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after destroy drops the reference, and a repeated call then skips the
        // block.
        if (null != soloInterstitial) {
            soloInterstitial.destroy();
            soloInterstitial = null;
        }
    }
}

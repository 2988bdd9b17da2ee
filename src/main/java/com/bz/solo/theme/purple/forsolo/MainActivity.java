/*
 * Presents the theme's home screen: a two-page preview pager with page indicators, plus share,
 * shuffle, search and apply controls wired to one click handler. onCreate initialises the ad SDK,
 * builds the views and starts loading an interstitial. The loaded state is remembered in isLoaded
 * and checked when back is pressed. Applying first checks that the launcher component resolves. It
 * then shows a progress layout, starts the launcher through ThemeUtils if it isn't running,
 * broadcasts the apply request after 500 ms and opens ApplySuccessActivity after 1000 ms. When
 * that activity returns, this one finishes.
 */
package com.bz.solo.theme.purple.forsolo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bz.solo.theme.purple.R;
import com.bz.solo.theme.purple.utils.ThemeUtils;
import com.bz.solo.theme.purple.view.DownloadDialog;
import com.bz.solo.theme.purple.view.MultiViewPager;
import com.bz.solo.theme.purple.view.ShareDialog;
import com.bz.solo.theme.purple.view.ShuffleDialog;
import com.newborntown.android.lib.ads.ps.SoloAds;
import com.newborntown.android.lib.ads.ps.interstitial.SoloInterstitial;
import com.newborntown.android.lib.ads.ps.interstitial.SoloInterstitialListener;
import com.solo.familylibrary.familyview.FamilyActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    public static String THEMEURL = "http://api1.theme-config.example/v0/theme/configuration?version_code=";
    /**
     * Request code that ties onActivityResult back to the success screen launched in applyTheme.
     */
    private final static int APPLY_REQUEST_CODE = 100;
    private PreviewAdapter mPreviewAdapter;
    private LinearLayout mShareLayout;
    private Button mApplyBtn;
    private LinearLayout mApplyingLayout;
    private MultiViewPager mViewPager;
    private ImageView mIndicator1View;
    private ImageView mIndicator2View;

    private boolean isBannerShow;
    private ImageView mShuffleBtn;
    private ImageView mSearchBtn;
    private View mBannerView;
    private boolean isSoloRunning;

    /**
     * Both flags are passed unchanged into each new ShuffleDialog created on a shuffle tap.
     */
    private boolean mShuffDialogAtTop;
    private boolean mShuffDialogBackKeyValid;

    private boolean mShareInterstAd;
    private boolean mIsShareLoadAd;
    private SoloInterstitial soloInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ad SDK is initialised before initData requests an interstitial.
        SoloAds.init(this, "YOUR_SOLO_ADS_APP_ID");
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress overlay whenever the activity leaves the foreground, such as when the
        // launcher or the success screen comes up, so it is not still showing if the user returns.
        if (mApplyingLayout.getVisibility() == View.VISIBLE) {
            mApplyingLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != soloInterstitial) {
            soloInterstitial.destroy();
            soloInterstitial = null;
        }
    }


    /**
     * Set only by the interstitial's load callback. onBackPressed checks it, so show is only
     * called once an ad has loaded.
     */
    private boolean isLoaded = false;

    private void initView() {
        mShareLayout = findViewById(R.id.theme_share_layout);

        mViewPager = findViewById(R.id.preview_pager);
        mApplyBtn = findViewById(R.id.theme_apply_btn);
        mApplyingLayout = findViewById(R.id.applying_progress_layout);
        mIndicator1View = findViewById(R.id.indicator_first);
        mIndicator2View = findViewById(R.id.indicator_second);
        mShuffleBtn = findViewById(R.id.shuffle_button);
        mSearchBtn = findViewById(R.id.home_search);

        mPreviewAdapter = new PreviewAdapter();
        mViewPager.setAdapter(mPreviewAdapter);

        mShareLayout.setOnClickListener(this);
        mApplyBtn.setOnClickListener(this);
        mShuffleBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        // Each button gets an animation keyed by the string name passed to ThemeUtils.
        ThemeUtils.animateShuffleView(this, mShuffleBtn, "shuffle_button");
        ThemeUtils.animateShuffleView(this, mSearchBtn, "home_search_button");

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {

                // Resets both indicators, then marks one. Page 0 lights the first indicator and
                // any other index lights the second, which matches the two-page adapter.
                mIndicator1View.setImageResource(R.drawable.theme_indicator_unselected);
                mIndicator2View.setImageResource(R.drawable.theme_indicator_unselected);
                if (index == 0) {
                    mIndicator1View.setImageResource(R.drawable.theme_indicator_selected);
                } else {
                    mIndicator2View.setImageResource(R.drawable.theme_indicator_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initData() {

        //全局插屏
        soloInterstitial = SoloInterstitial.getInstance();
        // Unlike ApplySuccessActivity, this listener does not show the ad on load. It only sets
        // the flag, and display waits for a back press.
        soloInterstitial.loadAds(this, "YOUR_MAIN_INTERSTITIAL_ID", new SoloInterstitialListener() {
            @Override
            public void onAdsLoaded() {
                isLoaded = true;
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


        // The share image is written out only when ThemeUtils reports it missing, so repeat
        // launches skip the write.
        if (!ThemeUtils.isShareImagePath(this)) {
            ThemeUtils.saveShareImageToSDCard(this);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.theme_share_layout: {
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.show();
                break;
            }
            case R.id.shuffle_button:
                // A fresh dialog is created on each tap, carrying the current values of the two
                // shuffle flags.
                ShuffleDialog dialog = new ShuffleDialog(this, mShuffDialogAtTop, mShuffDialogBackKeyValid);
                dialog.show();
                break;
            case R.id.home_search:
                FamilyActivity.start(this);
                break;
            case R.id.theme_apply_btn: {
                // If the launcher component doesn't resolve, a download dialog appears instead of
                // an apply attempt.
                if (installedSoloLauncher()) {
                    applyTheme();
                } else {
                    DownloadDialog downloadDialog = new DownloadDialog(this);
                    downloadDialog.show();
                }
                break;
            }
            default:
                break;
        }
    }


    private void applyTheme() {

        // The progress overlay stays visible until onPause hides it.
        mApplyingLayout.setVisibility(View.VISIBLE);
        ThemeUtils.inactiveApplyThemeFlag(this);

        isSoloRunning = ThemeUtils.isSoloLauncherRunning(this);
        if (!isSoloRunning) {
            ThemeUtils.startSoloLauncher(this);
        }
        // Both delays run on one handler tied to the main thread's looper and are measured from
        // the same moment. The broadcast fires at 500 ms and the success screen opens at 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The broadcast carries this package's name and its app_name string.
                ThemeUtils.sendApplyThemeBroadcast(MainActivity.this, getPackageName(), getResources().getString(R.string.app_name));
            }
        }, 500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MainActivity.this, ApplySuccessActivity.class);
                // Started for a result so that onActivityResult can close this screen when the
                // user comes back.
                startActivityForResult(intent, APPLY_REQUEST_CODE);
            }
        }, 1000);
    }

    private boolean installedSoloLauncher() {
        Intent intent = new Intent();
        PackageManager pm = getPackageManager();
        // Explicit component: the query returns a match only when that exact launcher activity is
        // installed. The method returns true for a non-empty list.
        intent.setClassName("home.solo.launcher.free", "home.solo.launcher.free.Launcher");
        return pm.queryIntentActivities(intent, 0).size() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APPLY_REQUEST_CODE) {
            // Any result for this request code, including a cancel, closes the main screen.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first and normally finishes the activity. The interstitial is then shown if
        // it has loaded.
        super.onBackPressed();
        if (isLoaded) {
            soloInterstitial.show();
        }
    }

    private class PreviewAdapter extends PagerAdapter {

        /**
         * Drawable IDs in page order. getCount returns this array's length, 2.
         */
        private final int PREVIEWS[]
                = new int[]{
                R.drawable.theme_preview1,
                R.drawable.theme_preview2};

        /**
         * Collects each view that instantiateItem creates. destroyItem looks views up here by
         * position.
         */
        private List<View> mViews = new ArrayList<View>();
        private int mHeight;

        public PreviewAdapter() {
            // Screen height in pixels, read once when the adapter is built, is the base for every
            // page's size.
            mHeight = getResources().getDisplayMetrics().heightPixels;
        }

        @Override
        public int getCount() {
            return PREVIEWS.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat each item as changed on notifyDataSetChanged, so
            // it rebuilds the pages instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, final int position) {

            // Inflated with no parent. The pager container adds the view further down.
            View tempView = LayoutInflater.from(MainActivity.this).inflate(R.layout.theme_preview_item, null);
            ImageView image = tempView.findViewById(R.id.page_item_img);
            FrameLayout pageLayout = tempView.findViewById(R.id.page_layout);
            image.setImageResource(PREVIEWS[position]);

            // Page takes 75% of the available height with a 9:16 width ratio
            ViewGroup.LayoutParams layoutParams = pageLayout.getLayoutParams();
            // This branch subtracts the banner height before scaling.
            if (isBannerShow && mBannerView != null) {
                layoutParams.height = (int) ((mHeight - getResources().getDimension(R.dimen.banner_height)) * 0.75);
                layoutParams.width = (int) ((mHeight - getResources().getDimension(R.dimen.banner_height)) * 0.75 * 0.5625);

            } else {
                // Example: on a 1920 px tall screen the page is 1440 px high and 810 px wide (1440
                // × 0.5625). The int cast truncates any fraction.
                layoutParams.height = (int) (mHeight * 0.75);
                layoutParams.width = (int) (mHeight * 0.75 * 0.5625);
            }

            pageLayout.setLayoutParams(layoutParams);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, ThemePreviewActivity.class);
                    // The tapped page index goes to the full-screen preview, so it opens on the
                    // same image.
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
            mViews.add(tempView);
            viewGroup.addView(tempView);
            return tempView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The items are the views themselves, so an identity comparison is enough.
            return view == object;
        }
    }
}

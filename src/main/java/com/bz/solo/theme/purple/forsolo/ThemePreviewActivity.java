/*
 * Shows the same two preview drawables full-screen in a ViewPager, starting at the page index
 * passed in the "index" extra. Each page is an inflated image that closes the activity when
 * tapped. Pages are added to and removed from the pager directly as views, so the view itself is
 * the key object.
 */
package com.bz.solo.theme.purple.forsolo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bz.solo.theme.purple.R;

public class ThemePreviewActivity extends Activity {

    private ViewPager mViewPager;
    private PreviewAdapter mPreviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme_preview);
        mViewPager = findViewById(R.id.theme_pager);
        mPreviewAdapter = new PreviewAdapter();
        mViewPager.setAdapter(mPreviewAdapter);
        // A missing extra falls back to 0, which opens the first page.
        mViewPager.setCurrentItem(getIntent().getIntExtra("index",0));

    }

    private class PreviewAdapter extends PagerAdapter {

        private final int PREVIEWS[]
                = new int[]{
                R.drawable.theme_preview1,
                R.drawable.theme_preview2};
        @Override
        public int getCount() {
            return PREVIEWS.length;
        }

        /**
         * This overload takes a plain View and casts it to ViewPager. The pager reaches it through
         * PagerAdapter's default ViewGroup version.
         */
        @Override
        public Object instantiateItem(View collection, int position) {
            View tempView = LayoutInflater.from(ThemePreviewActivity.this).inflate(R.layout.theme_preview, null);
            ImageView image = tempView.findViewById(R.id.page_preview_item_img);
            image.setImageResource(PREVIEWS[position]);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image ends the preview and returns to the caller.
                    finish();
                }
            });
            ((ViewPager) collection).addView(tempView);
            return tempView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the view itself, so the object can be removed directly.
            container.removeView((View) object);
        }
    }
}
